// Stand-in for the Pushly SDK.
package com.pushly.android.callbacks;

import com.pushly.android.models.PNNotificationInteraction;

public interface PNNotificationLifecycleCallbacks {
    boolean onPushSDKDidReceiveNotificationDestination(String urlString, PNNotificationInteraction interaction);
}
