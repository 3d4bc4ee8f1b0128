// Stand-in for the Adobe Mobile SDK: calls are only logged.
package com.adobe.marketing.mobile;

public class Analytics extends Extension {
    public static final Class<? extends Extension> EXTENSION = Analytics.class;
}
