// Stand-in for the Adobe Mobile SDK: calls are only logged.
package com.adobe.marketing.mobile;

public class Campaign extends Extension {
    public static final Class<? extends Extension> EXTENSION = Campaign.class;
}
