package com.altero.pugpigbolt;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.altero.pugpigbolt.domain.BoltConfig;
import com.altero.pugpigbolt.net.analytics.AnalyticsAdobe;
import com.altero.pugpigbolt.net.analytics.AnalyticsProvider;
import com.altero.pugpigbolt.net.analytics.AnalyticsPushly;
import com.altero.pugpigbolt.net.auth.Auth;
import com.altero.pugpigbolt.ui.BaseActivity;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    private static App instance;
    private static final Logger log = new Logger();

    private final Auth auth = new Auth();
    private final List<AnalyticsProvider> providers = new ArrayList<>();
    private BaseActivity topmostActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        BoltConfig config;
        try (InputStream in = getAssets().open("settings.json")) {
            config = new BoltConfig(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            log.w("App: settings unreadable %s", e);
            return;
        }
        boolean isUserOptIn = getSharedPreferences("app", MODE_PRIVATE).getBoolean("analytics_opt_in", true);
        if (config.adobe != null) {
            providers.add(new AnalyticsAdobe(config.adobe, isUserOptIn));
        }
        if (config.pushly != null) {
            providers.add(new AnalyticsPushly(config.pushly, isUserOptIn));
        }
    }

    public static Context getContext() {
        return instance;
    }

    public static Logger getLog() {
        return log;
    }

    public static Auth getAuth() {
        return instance.auth;
    }

    public static List<AnalyticsProvider> getProviders() {
        return instance.providers;
    }

    public static BaseActivity topmostActivity() {
        return instance.topmostActivity;
    }

    public static void setTopmostActivity(BaseActivity activity) {
        instance.topmostActivity = activity;
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void handleDeepLink(Context context, Uri uri, DeepLinkSource source, boolean isAppContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri, context, BaseActivity.class).putExtra("source", source.name);
        if (isAppContext) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class DeepLinkSource {
        public final String name;

        public DeepLinkSource(String name) {
            this.name = name;
        }
    }

    public static class Logger {
        private static final String TAG = "Bolt";

        public void i(String format, Object... args) {
            Log.i(TAG, String.format(format, args));
        }

        public void d(String format, Object... args) {
            Log.d(TAG, String.format(format, args));
        }

        public void w(String format, Object... args) {
            Log.w(TAG, String.format(format, args));
        }
    }
}
