package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Play services' signed-in account: only the id token a test handed in.
 */
public class GoogleSignInAccount {

    private String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
