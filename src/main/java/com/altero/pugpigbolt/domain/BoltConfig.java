package com.altero.pugpigbolt.domain;

import org.json.JSONObject;

/** The app's settings, read from its settings file. */
public class BoltConfig {

    public static class ThirdPartyConfig {
    }

    public static class AdobeConfig extends ThirdPartyConfig {
        public String appId;
    }

    public static class PushlyConfig extends ThirdPartyConfig {
        public String key;
    }

    public AdobeConfig adobe;
    public PushlyConfig pushly;

    public BoltConfig(JSONObject json) {
        if (json.has("adobe")) {
            adobe = new AdobeConfig();
            adobe.appId = json.optJSONObject("adobe").optString("appId");
        }
        if (json.has("pushly")) {
            pushly = new PushlyConfig();
            pushly.key = json.optJSONObject("pushly").optString("key");
        }
    }
}
