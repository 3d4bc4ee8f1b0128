/*
 * Connects the app's analytics and push interfaces to the Adobe mobile SDK. The constructor
 * registers the SDK extensions and, once registration completes, applies the app ID and attaches
 * activity callbacks that start and pause SDK lifecycle sessions. Events and screens become
 * trackAction and trackState calls after mapDimensions rewrites attribute keys into short, escaped
 * names. User info is split between identity sync for the user ID and profile attributes for
 * everything else. Incoming FCM messages are parsed for title, body, deep link and delivery
 * identifiers; they are tracked when both identifiers exist and then shown as a local
 * notification.
 */
package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.adobe.marketing.mobile.Campaign;
import com.adobe.marketing.mobile.Extension;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.MobilePrivacyStatus;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;
import com.adobe.marketing.mobile.VisitorID;
import com.google.firebase.messaging.RemoteMessage;
import com.altero.pugpigbolt.App;
import com.altero.pugpigbolt.android.AppUtils;
import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsAdobe extends AnalyticsProvider
        implements Push, AnalyticsUserInfo, Application.ActivityLifecycleCallbacks {

    /**
     * Cast from the app-wide context; the SDK setup and the activity-callback registration both
     * use this one Application instance.
     */
    final Application application = (Application) App.getContext();

    public AnalyticsAdobe(BoltConfig.AdobeConfig thirdPartyAdobe, boolean isUserOptIn) {
        super(thirdPartyAdobe, isUserOptIn);

        // The SDK receives its application before the extensions are registered below.
        MobileCore.setApplication(application);
        if (AppUtils.isDebugMode()) {
            MobileCore.setLogLevel(LoggingMode.VERBOSE);
        }

        List<Class<? extends Extension>> extensions = new ArrayList<>();
        extensions.add(Campaign.EXTENSION);
        extensions.add(UserProfile.EXTENSION);
        extensions.add(Identity.EXTENSION);
        extensions.add(Lifecycle.EXTENSION);
        extensions.add(Signal.EXTENSION);
        extensions.add(com.adobe.marketing.mobile.Analytics.EXTENSION);

        // The app ID is applied and the activity callbacks are attached only after all six
        // extensions have registered, so the lifecycle calls in onActivityResumed and
        // onActivityPaused cannot run before then.
        MobileCore.registerExtensions(extensions, o -> {
            MobileCore.configureWithAppID(thirdPartyAdobe.appId);
            application.registerActivityLifecycleCallbacks(this);
            App.getLog().i("Adobe started successfully");
        });
    }

    @Override
    public void sendEvent(String name, String eventCategory, String eventAction, Map<String, String> attributes) {
        // eventAction is a key into attributes, not the action itself: with eventAction "article"
        // and attributes {article: "Home"} the tracked param is "Home". A null eventAction leaves
        // no param.
        String action = eventAction != null ? attributes.get(eventAction) : null;
        Map<String, String> mappedAttrs = mapDimensions(eventCategory, action, attributes);

        MobileCore.trackAction(name, mappedAttrs);
    }

    @Override
    public void setScreen(Activity activity, String screenName, Map<String, String> attributes) {
        Map<String, String> mappedAttrs = mapDimensions(null, screenName, attributes);

        MobileCore.trackState(screenName, mappedAttrs);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        MobileCore.setPrivacyStatus(isEnabled ? MobilePrivacyStatus.OPT_IN : MobilePrivacyStatus.OPT_OUT);
    }

    @Override
    public void setUserInfo(Map<String, String> userInfo, Map<String, List<String>> userInfoLists) {
        String userId = AnalyticsUserInfo.UserDimension.userID(userInfo);
        if (!TextUtils.isEmpty(userId)) {
            boolean isLoggedIn = App.getAuth().isLoggedIn();
            // The identity is synced under the fixed type "userId" and marked authenticated or
            // logged out from the current auth state.
            Identity.syncIdentifier("userId", userId, isLoggedIn ? VisitorID.AuthenticationState.AUTHENTICATED : VisitorID.AuthenticationState.LOGGED_OUT);
            App.getLog().i("Adobe explicit identity %s, logged %s", userId, isLoggedIn ? "in" : "out");
        }

        // Every user info entry except the user ID key becomes a profile attribute with a
        // shortened, escaped name; the ID itself is sent only through the identity sync above.
        Map<String, String> mappedAttrs = new HashMap<>();
        for (Map.Entry<String, String> entry : userInfo.entrySet()) {
            if (!"http://schema.pugpig.com/user/id".equals(entry.getKey())) {
                String key = AnalyticsUserInfo.UserDimension.shortDimensionFor(entry.getKey());
                mappedAttrs.put(escapedKey(key), entry.getValue());
            }
        }

        UserProfile.updateUserAttributes(mappedAttrs);
    }

    /**
     * FCM
     */

    @Override
    public void onNewToken(String token) {
        MobileCore.setPushIdentifier(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String title = null;
        String body = null;
        String uri = null;
        String campaign = null;
        String deliveryId = null;
        String messageId = null;

        // Data fields are read first. Delivery and message IDs fall back from the short keys _dId
        // and _mId to deliveryId and broadlogId when the short keys are empty.
        if (remoteMessage.getData().size() > 0) {
            App.getLog().d("Adobe Experience Platform: Message payload: %s" , remoteMessage.getData());
            title = remoteMessage.getData().get("title");
            body = remoteMessage.getData().get("body");
            uri = remoteMessage.getData().get("uri");
            campaign = remoteMessage.getData().get("PPCampaign");
            deliveryId = remoteMessage.getData().get("_dId");
            if (TextUtils.isEmpty(deliveryId))
                deliveryId = remoteMessage.getData().get("deliveryId");
            messageId = remoteMessage.getData().get("_mId");
            if (TextUtils.isEmpty(messageId))
                messageId = remoteMessage.getData().get("broadlogId");
        }
        // A notification payload overrides any title and body taken from the data fields.
        if(remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
        }
        // Nothing is tracked or shown unless both title and body are present.
        if (title != null && body != null) {
            Bundle data = new Bundle();
            if(!TextUtils.isEmpty(deliveryId) && !TextUtils.isEmpty(messageId)) {
                data.putString("deliveryId", deliveryId);
                data.putString("broadlogId", messageId);
                // The IDs are stored under the fallback keys, which trackAction reads after it
                // finds no _dId or _mId in this bundle.
                trackAction("7",data);
            }
            sendNotification(title, body, uri != null ? Uri.parse(uri) : null, campaign);
        }
    }

    private void sendNotification(String title, String body, Uri deepLink, String campaign) {
        AppUtils.showNotification(App.getContext(), 101, title, body, null, AppUtils.getNotificationPendingIntent(deepLink, campaign));
    }

    @Override
    public Uri getDeeplinkfromBundle(Bundle bundle){
        // Returns the bundle's uri extra as a Uri, or null when the bundle or that extra is
        // missing.
        if (bundle != null) {
            String dString = bundle.getString("uri");
            if (dString != null) {
                return Uri.parse(dString);
            }
        }
        return null;
    }

    @Override
    public String getPushIdentifier() {
        // Returns null; the FCM token is handed to MobileCore in onNewToken rather than kept here.
        return null;
    }

    @Override
    public String retrieveValueFromPayload(RemoteMessage remoteMessage, String keyname) {
        return remoteMessage.getData().get(keyname);
    }

    @Override
    public void requestPermission(BaseActivity activity) {
        activity.askNotificationPermission();
    }

    /**
     * Sends a "tracking" action carrying the delivery ID, message ID and action code, but only
     * when both IDs are non-empty after the same key fallback used for incoming messages.
     */
    private void trackAction(String action, Bundle bundle) {
        String deliveryId = bundle.getString("_dId");
        if(TextUtils.isEmpty(deliveryId)) {
            deliveryId = bundle.getString("deliveryId");
        }
        String messageId = bundle.getString("_mId");
        if(TextUtils.isEmpty(messageId)) {
            messageId = bundle.getString("broadlogId");
        }
        if(!TextUtils.isEmpty(deliveryId) && !TextUtils.isEmpty(messageId)) {
            App.getLog().i("Adobe Experience Platform tracking push action %s: delivery id %s, message id %s", action, deliveryId, messageId);
            Map<String, String> params = new HashMap<>();
            params.put("deliveryId", deliveryId);
            params.put("broadlogId", messageId);
            params.put("action", action);
            MobileCore.trackAction("tracking", params);
        }
    }

    /**
     * Application activities behaviour handler
     */

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume sets the application again before starting a lifecycle session, and
        // onActivityPaused pauses it, so moving between activities pauses and restarts the
        // session.
        MobileCore.setApplication(application);
        MobileCore.lifecycleStart(null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MobileCore.lifecyclePause();
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    /**
     * Analytics Dimensions mapping
     */

    private static Map<String, String> mapDimensions(String category, String action, Map<String, String> attributes) {
        // category and param are added first, so an attribute whose escaped key is also category
        // or param replaces them.
        Map<String, String> mapped = new HashMap<>();
        if (!TextUtils.isEmpty(category)) mapped.put("category", category);
        if (!TextUtils.isEmpty(action)) mapped.put("param", action);
        attributes.forEach((key, value) -> {
            // Custom tags keep only the part after their prefix
            if (key.startsWith("http://schema.pugpig.com/custom_tags/")) {
                key = key.substring(37);
            } else {
                key = Analytics.Dimension.shortDimensionFor(key);
            }
            // Two attributes that reduce to the same escaped key collide, and whichever is
            // iterated later wins.
            mapped.put(escapedKey(key), value);
        });

        return mapped;
    }

    /**
     * Analytics Dimensions escaping
     */

    private static String escapedKey(String key) {
        // Keeps only letters, digits, dots and underscores: "user-type name" becomes
        // "usertypename", and a key made only of other characters becomes an empty string.
        StringBuilder cleanedKey = new StringBuilder();

        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '.' || c == '_') {
                cleanedKey.append(c);
            }
        }
        return cleanedKey.toString();
    }
}
