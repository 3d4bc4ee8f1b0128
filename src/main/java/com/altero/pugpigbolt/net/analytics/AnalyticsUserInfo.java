package com.altero.pugpigbolt.net.analytics;

import java.util.List;
import java.util.Map;

public interface AnalyticsUserInfo {

    void setUserInfo(Map<String, String> userInfo, Map<String, List<String>> userInfoLists);

    class UserDimension {
        public static String userID(Map<String, String> userInfo) {
            return userInfo.get("http://schema.pugpig.com/user/id");
        }

        public static String shortDimensionFor(String key) {
            return Analytics.Dimension.shortDimensionFor(key);
        }
    }
}
