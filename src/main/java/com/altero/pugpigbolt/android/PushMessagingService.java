package com.altero.pugpigbolt.android;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.net.analytics.AnalyticsProvider;
import com.altero.pugpigbolt.net.analytics.Push;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/** Hands FCM's tokens and messages to each push provider that the app created. */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        for (AnalyticsProvider provider : App.getProviders()) {
            if (provider instanceof Push push) push.onNewToken(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        for (AnalyticsProvider provider : App.getProviders()) {
            if (provider instanceof Push push) push.onMessageReceived(remoteMessage);
        }
    }
}
