/*
 * Hands the app's push handling to the Pushly SDK. The constructor sets the log level, applies the
 * configured key and registers a callback that routes notification destinations into the app's
 * deep-link handling on the main thread. FCM tokens and messages are passed straight to the SDK,
 * and the push identifier is read back from the SDK's user profile. Event, screen and enable calls
 * do nothing in this provider.
 */
package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.android.AppUtils;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.ui.BaseActivity;
import com.pushly.android.PushSDK;
import com.pushly.android.callbacks.PNNotificationLifecycleCallbacks;
import com.pushly.android.enums.PNLogLevel;
import com.pushly.android.models.PNNotificationInteraction;

import java.util.Map;

public class AnalyticsPushly extends AnalyticsProvider implements Push {

    public AnalyticsPushly(BoltConfig.PushlyConfig pushly, boolean isUserOptIn) {
        super(pushly, isUserOptIn);

        // Debug builds get verbose SDK logging; other builds log warnings only.
        PushSDK.setLogLevel(AppUtils.isDebugMode() ? PNLogLevel.VERBOSE : PNLogLevel.WARN);
        PushSDK.setConfiguration(pushly.key, App.getContext());

        PushSDK.registerNotificationLifecycleCallbacks(new PNNotificationLifecycleCallbacks() {
            @Override
            public boolean onPushSDKDidReceiveNotificationDestination(String urlString, PNNotificationInteraction interaction) {
                final Uri uri = Uri.parse(urlString);
                App.getLog().d("AnalyticsPushly: deeplink %s", uri.toString());

                // Deep-link handling runs on the main thread. When no activity is on top, it uses
                // the application context and passes that choice as the last argument.
                App.runOnMainThread(() -> {
                    boolean useAppContext = App.topmostActivity() == null;
                    App.handleDeepLink(useAppContext ? App.getContext() : App.topmostActivity(), uri, new App.DeepLinkSource("PushlyMessage"), useAppContext);
                });

                return true;
            }
        });
        App.getLog().d("AnalyticsPushly: Set up complete");
    }

    @Override
    public void sendEvent(String name, String eventCategory, String eventAction, Map<String, String> attributes) {
    }

    @Override
    public void setScreen(Activity activity, String screenName, Map<String, String> attributes) {
    }

    @Override
    public void setEnabled(boolean isEnabled) {
    }

    @Override
    public void onNewToken(String token) {
        App.getLog().i("AnalyticsPushly: new token %s", token);
        PushSDK.handleOnNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        App.getLog().i("AnalyticsPushly: message received: %s" , remoteMessage.getData().toString());
        PushSDK.handleOnMessageReceived(remoteMessage);
    }

    @Override
    public Uri getDeeplinkfromBundle(Bundle bundle) {
        // Returns null; Pushly destinations reach the app through the callback registered in the
        // constructor.
        return null;
    }

    @Override
    public String retrieveValueFromPayload(RemoteMessage remoteMessage, String keyname) {
        return remoteMessage.getData().get(keyname);
    }

    @Override
    public String getPushIdentifier() {
        // Reads the current token from the Pushly SDK's user profile.
        return PushSDK.UserProfile.getToken();
    }

    @Override
    public void requestPermission(BaseActivity activity) {
        // The SDK shows the system permission prompt. A thrown error is logged as a warning;
        // otherwise the response is logged, or "unknown" when it is null. The callback returns
        // null as its value.
        PushSDK.showNativeNotificationPermissionPrompt((granted, permissionResponse, requestPermissionThrowable) -> {
            if (requestPermissionThrowable != null) {
                App.getLog().w("AnalyticsPushly: failed push permission request %s", requestPermissionThrowable);
            } else {
                App.getLog().d("AnalyticsPushly: push permission response %s", permissionResponse != null ? permissionResponse : "unknown");
            }
            return null;
        });
    }

}
