// Stand-in for the Adobe Mobile SDK: calls are only logged.
package com.adobe.marketing.mobile;

public class Identity extends Extension {
    public static final Class<? extends Extension> EXTENSION = Identity.class;

    public static void syncIdentifier(String identifierType, String identifier, VisitorID.AuthenticationState authenticationState) {
        MobileCore.log("syncIdentifier", identifierType, identifier, authenticationState);
    }
}
