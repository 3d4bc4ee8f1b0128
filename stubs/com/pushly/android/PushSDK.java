// Stand-in for the Pushly SDK (served by no registry): it keeps what it is given, logs each call, and
// treats a received message as shown and opened, its "url" going to each registered callback.
package com.pushly.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.pushly.android.callbacks.PNNotificationLifecycleCallbacks;
import com.pushly.android.enums.PNLogLevel;
import com.pushly.android.models.PNNotificationInteraction;

import java.util.ArrayList;
import java.util.List;

public final class PushSDK {
    private static final String TAG = "PushSDK";
    private static final List<PNNotificationLifecycleCallbacks> callbacks = new ArrayList<>();
    private static String appKey;
    private static Context context;
    private static String token;

    public interface PermissionCallback {
        Object invoke(boolean granted, String permissionResponse, Throwable error);
    }

    public static void setLogLevel(PNLogLevel level) {
        Log.i(TAG, "setLogLevel " + level);
    }

    /** A new configuration starts afresh: no callbacks and no token yet. */
    public static void setConfiguration(String key, Context appContext) {
        Log.i(TAG, "setConfiguration " + key);
        appKey = key;
        context = appContext;
        token = null;
        callbacks.clear();
    }

    public static void registerNotificationLifecycleCallbacks(PNNotificationLifecycleCallbacks lifecycleCallbacks) {
        Log.i(TAG, "registerNotificationLifecycleCallbacks");
        callbacks.add(lifecycleCallbacks);
    }

    public static void handleOnNewToken(String newToken) {
        Log.i(TAG, "handleOnNewToken " + newToken);
        token = newToken;
    }

    public static void handleOnMessageReceived(RemoteMessage message) {
        Log.i(TAG, "handleOnMessageReceived " + message.getData() + " for " + appKey);
        String url = message.getData().get("url");
        if (url != null) {
            for (PNNotificationLifecycleCallbacks lifecycleCallbacks : callbacks) {
                lifecycleCallbacks.onPushSDKDidReceiveNotificationDestination(url, new PNNotificationInteraction());
            }
        }
    }

    public static void showNativeNotificationPermissionPrompt(PermissionCallback callback) {
        boolean granted = context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        Log.i(TAG, "showNativeNotificationPermissionPrompt " + granted);
        callback.invoke(granted, granted ? "granted" : "denied", null);
    }

    public static final class UserProfile {
        public static String getToken() {
            return token;
        }
    }
}
