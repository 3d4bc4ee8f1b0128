package com.altero.pugpigbolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.altero.pugpigbolt.android.PushMessagingService;
import com.altero.pugpigbolt.net.analytics.AnalyticsAdobe;
import com.altero.pugpigbolt.net.analytics.AnalyticsPushly;
import com.altero.pugpigbolt.ui.BaseActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application application = (Application) App.getContext();
    private final AnalyticsAdobe adobe = (AnalyticsAdobe) App.getProviders().get(0);
    private final AnalyticsPushly pushly = (AnalyticsPushly) App.getProviders().get(1);

    private static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg + "\n").collect(Collectors.joining());
    }

    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void startBuildsBothProvidersFromTheShippedSettings() {
        assertEquals(2, App.getProviders().size());
        String adobeLog = logs("AdobeSDK");
        int registered = adobeLog.indexOf("registerExtensions [[class com.adobe.marketing.mobile.Campaign");
        assertTrue(registered >= 0 && registered < adobeLog.indexOf("configureWithAppID [launch-EN0123456789abcdef-development]"));
        assertTrue(adobeLog.contains("setPrivacyStatus [OPT_IN]"));
        assertEquals("setLogLevel WARN\nsetConfiguration pushly-app-key\nregisterNotificationLifecycleCallbacks\n", logs("PushSDK"));
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(BaseActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Robolectric.buildActivity(BaseActivity.class, launch).setup().get(), App.topmostActivity());
    }

    @Test
    public void fcmMessagesAndTokensReachThePushProviders() {
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        service.onMessageReceived(message("title", "Hello", "body", "World", "uri", "bolt://story/1", "_dId", "d-1", "_mId", "m-1"));
        Intent opened = shadowOf(shadowOf(application.getSystemService(NotificationManager.class)).getNotification(101).contentIntent).getSavedIntent();
        assertEquals(Uri.parse("bolt://story/1"), opened.getData());
        assertEquals(BaseActivity.class.getName(), opened.getComponent().getClassName());
        String tracked = logs("AdobeSDK");
        assertTrue(tracked.contains("trackAction [tracking, {") && tracked.contains("action=7"));
        assertTrue(tracked.contains("deliveryId=d-1") && tracked.contains("broadlogId=m-1"));
        assertTrue(logs("PushSDK").contains("handleOnMessageReceived {"));

        service.onNewToken("fcm-token");
        assertEquals("fcm-token", pushly.getPushIdentifier());
        assertTrue(logs("AdobeSDK").endsWith("setPushIdentifier [fcm-token]\n"));
    }

    @Test
    public void adobeTracksEventsAndScreensWithMappedDimensions() {
        adobe.sendEvent("Read", "Story", "action", Map.of("action", "open",
                "http://schema.pugpig.com/custom_tags/my-tag", "red", "http://schema.pugpig.com/edition/name", "May"));
        String tracked = logs("AdobeSDK");
        assertTrue(tracked.contains("trackAction [Read, {"));
        for (String pair : new String[]{"category=Story", "param=open", "action=open", "mytag=red", "edition_name=May"}) {
            assertTrue(pair, tracked.contains(pair));
        }

        adobe.setScreen(null, "Home", Map.of());
        assertTrue(logs("AdobeSDK").endsWith("trackState [Home, {param=Home}]\n"));
    }

    @Test
    public void adobeSetEnabledSetsThePrivacyStatus() {
        adobe.setEnabled(false);
        assertTrue(logs("AdobeSDK").endsWith("setPrivacyStatus [OPT_OUT]\n"));
    }

    @Test
    public void adobeSyncsUserIdByAuthStateAndLeavesItOutOfTheProfile() {
        Map<String, String> userInfo = Map.of("http://schema.pugpig.com/user/id", "u-1", "http://schema.pugpig.com/user/plan", "gold");
        adobe.setUserInfo(userInfo, Map.of());
        assertTrue(logs("AdobeSDK").endsWith("syncIdentifier [userId, u-1, LOGGED_OUT]\nupdateUserAttributes [{user_plan=gold}]\n"));

        App.getAuth().setLoggedIn(true);
        adobe.setUserInfo(userInfo, Map.of());
        assertTrue(logs("AdobeSDK").contains("syncIdentifier [userId, u-1, AUTHENTICATED]"));
    }

    @Test
    public void adobePostsNothingWithoutBodyAndReadsBundleUri() {
        adobe.onMessageReceived(message("title", "No body", "_dId", "d-2", "_mId", "m-2"));
        assertEquals(0, shadowOf(application.getSystemService(NotificationManager.class)).size());
        assertFalse(logs("AdobeSDK").contains("tracking"));

        Bundle bundle = new Bundle();
        bundle.putString("uri", "bolt://story/4");
        assertEquals(Uri.parse("bolt://story/4"), adobe.getDeeplinkfromBundle(bundle));
    }

    @Test
    public void adobeLifecycleFollowsActivityResumeAndPause() {
        var controller = Robolectric.buildActivity(BaseActivity.class).setup();
        assertTrue(logs("AdobeSDK").endsWith("lifecycleStart [null]\n"));
        controller.pause();
        assertTrue(logs("AdobeSDK").endsWith("lifecyclePause []\n"));
    }

    @Test
    public void adobeRequestPermissionAsksForPostNotifications() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        adobe.requestPermission(activity);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    private int pushlyDeepLinkOpenedFor(String url) {
        pushly.onMessageReceived(message("url", url));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(Uri.parse(url), started.getData());
        assertEquals("PushlyMessage", started.getStringExtra("source"));
        assertEquals(BaseActivity.class.getName(), started.getComponent().getClassName());
        return started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK;
    }

    @Test
    public void pushlyDestinationOpensFromTopmostActivityOrAsNewTask() {
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, pushlyDeepLinkOpenedFor("bolt://story/5"));
        Robolectric.buildActivity(BaseActivity.class).setup();
        assertEquals(0, pushlyDeepLinkOpenedFor("bolt://story/6"));
    }

    @Test
    public void pushlyPermissionPromptAnswerIsLogged() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        pushly.requestPermission(activity);
        assertTrue(logs("Bolt").endsWith("push permission response denied\n"));

        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        pushly.requestPermission(activity);
        assertTrue(logs("Bolt").endsWith("push permission response granted\n"));
    }

    @Test
    public void bothProvidersReadPayloadValues() {
        assertEquals("v", adobe.retrieveValueFromPayload(message("k", "v"), "k"));
        assertEquals("v", pushly.retrieveValueFromPayload(message("k", "v"), "k"));
    }
}
