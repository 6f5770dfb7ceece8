package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Google sign-in screen: finishes RESULT_CANCELED with no account, or RESULT_OK
 * with the id token a test handed to GoogleSignInApi.setIdTokenForTest.
 */
public class GoogleSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GoogleSignInApi.idTokenForTest != null) {
            setResult(RESULT_OK, new Intent().putExtra(GoogleSignInApi.EXTRA_ID_TOKEN, GoogleSignInApi.idTokenForTest));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
