// Stand-in for the Adobe Mobile SDK: calls are only logged.
package com.adobe.marketing.mobile;

public class VisitorID {
    public enum AuthenticationState { AUTHENTICATED, LOGGED_OUT }
}
