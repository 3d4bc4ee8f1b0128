// Stand-in for the app's sign-in service, which is not rebuilt: logged out unless a test sets it.
package com.altero.pugpigbolt.net.auth;

public class Auth {
    private boolean loggedIn;

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
