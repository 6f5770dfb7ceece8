package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Play services' sign-in options: built as the app asks and not read, since
 * the stand-in holds no accounts.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        /**
         * Ignored here; the id token comes only from GoogleSignInApi.setIdTokenForTest.
         */
        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
