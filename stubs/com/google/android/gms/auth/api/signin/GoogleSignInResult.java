package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Play services' sign-in result: a success only when an account came back.
 */
public class GoogleSignInResult {

    private GoogleSignInAccount account;

    GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
