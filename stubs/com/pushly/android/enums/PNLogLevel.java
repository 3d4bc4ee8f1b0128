// Stand-in for the Pushly SDK.
package com.pushly.android.enums;

public enum PNLogLevel { VERBOSE, WARN }
