package com.altero.pugpigbolt.net.analytics;

import android.app.Activity;

import com.altero.pugpigbolt.domain.BoltConfig;

import java.util.Map;

public abstract class AnalyticsProvider {

    /** The user's opt-in takes effect at creation. */
    protected AnalyticsProvider(BoltConfig.ThirdPartyConfig config, boolean isUserOptIn) {
        setEnabled(isUserOptIn);
    }

    public abstract void sendEvent(String name, String eventCategory, String eventAction, Map<String, String> attributes);

    public abstract void setScreen(Activity activity, String screenName, Map<String, String> attributes);

    public abstract void setEnabled(boolean isEnabled);
}
