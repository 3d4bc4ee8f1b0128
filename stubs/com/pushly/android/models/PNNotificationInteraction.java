// Stand-in for the Pushly SDK.
package com.pushly.android.models;

public class PNNotificationInteraction {
}
