// Stand-in for the Adobe Mobile SDK: calls are only logged.
package com.adobe.marketing.mobile;

import java.util.Map;

public class UserProfile extends Extension {
    public static final Class<? extends Extension> EXTENSION = UserProfile.class;

    public static void updateUserAttributes(Map<String, String> attributeMap) {
        MobileCore.log("updateUserAttributes", attributeMap);
    }
}
