package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' Google sign-in API: holds no accounts. The sign-in intent
 * opens the stand-in GoogleSignInActivity, which brings back no account unless a test has handed
 * in an id token.
 */
public class GoogleSignInApi {

    static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.idToken";

    static String idTokenForTest = null;

    /**
     * Test switch: the id token every later sign-in returns; null (the default) makes sign-ins end
     * with no account. It stays until set again.
     */
    public static void setIdTokenForTest(String idToken) {
        idTokenForTest = idToken;
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), GoogleSignInActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        return new GoogleSignInResult(idToken == null ? null : new GoogleSignInAccount(idToken));
    }

    /**
     * Nothing is cleared: a test id token stays, so the next sign-in still succeeds, unlike the
     * library's sign-out.
     */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status());
    }
}
