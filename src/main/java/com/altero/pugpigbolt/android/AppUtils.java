package com.altero.pugpigbolt.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.app.BuildConfig;
import com.altero.pugpigbolt.ui.BaseActivity;

public final class AppUtils {

    private static final String CHANNEL_ID = "push";

    public static boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }

    public static void showNotification(Context context, int id, String title, String body, Bitmap largeIcon, PendingIntent intent) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating an existing channel changes nothing.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(id, new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(body)
                .setLargeIcon(largeIcon)
                .setContentIntent(intent)
                .build());
    }

    public static PendingIntent getNotificationPendingIntent(Uri deepLink, String campaign) {
        Context context = App.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, deepLink, context, BaseActivity.class).putExtra("campaign", campaign);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
