package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token: set by a login that a test let through, cleared by
 * LoginManager.logOut.
 */
public class AccessToken {

    /**
     * Held only in memory for this process, whereas the SDK also keeps the current token in shared
     * preferences.
     */
    private static AccessToken current;

    private String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
