package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook login screen: finishes RESULT_CANCELED, or RESULT_OK with the token a
 * test handed to LoginManager.setAccessTokenForTest.
 */
public class FacebookLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LoginManager.tokenForTest != null) {
            setResult(RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, LoginManager.tokenForTest));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
