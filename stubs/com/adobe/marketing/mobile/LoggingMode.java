// Stand-in for the Adobe Mobile SDK: calls are only logged.
package com.adobe.marketing.mobile;

public enum LoggingMode { VERBOSE }
