package com.altero.pugpigbolt.net.analytics;

import android.net.Uri;
import android.os.Bundle;

import com.altero.pugpigbolt.ui.BaseActivity;
import com.google.firebase.messaging.RemoteMessage;

/** A provider that takes the app's push tokens and messages. */
public interface Push {

    void onNewToken(String token);

    void onMessageReceived(RemoteMessage remoteMessage);

    Uri getDeeplinkfromBundle(Bundle bundle);

    String getPushIdentifier();

    String retrieveValueFromPayload(RemoteMessage remoteMessage, String keyname);

    void requestPermission(BaseActivity activity);
}
