// Stand-in for the Adobe Mobile SDK: calls are only logged.
package com.adobe.marketing.mobile;

import android.app.Application;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class MobileCore {

    static void log(String call, Object... args) {
        Log.i("AdobeSDK", call + " " + Arrays.deepToString(args));
    }

    public static void setApplication(Application application) {
        log("setApplication", application.getPackageName());
    }

    public static void setLogLevel(LoggingMode mode) {
        log("setLogLevel", mode);
    }

    public static void registerExtensions(List<Class<? extends Extension>> extensions, Consumer<Object> completionCallback) {
        log("registerExtensions", extensions);
        completionCallback.accept(null);
    }

    public static void configureWithAppID(String appId) {
        log("configureWithAppID", appId);
    }

    public static void trackAction(String action, Map<String, String> contextData) {
        log("trackAction", action, contextData);
    }

    public static void trackState(String state, Map<String, String> contextData) {
        log("trackState", state, contextData);
    }

    public static void setPrivacyStatus(MobilePrivacyStatus privacyStatus) {
        log("setPrivacyStatus", privacyStatus);
    }

    public static void setPushIdentifier(String pushIdentifier) {
        log("setPushIdentifier", pushIdentifier);
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
        log("lifecycleStart", additionalContextData);
    }

    public static void lifecyclePause() {
        log("lifecyclePause");
    }
}
