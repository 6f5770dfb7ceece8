package com.facebook.login;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager: holds no accounts. A login starts the stand-in
 * FacebookLoginActivity, which comes back cancelled unless a test has handed in a token.
 */
public class LoginManager {

    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.login.accessToken";

    private static final LoginManager INSTANCE = new LoginManager();

    static String tokenForTest = null;

    /**
     * Test switch: the access token every later login returns; null (the default) makes logins end
     * cancelled. It stays until set again.
     */
    public static void setAccessTokenForTest(String token) {
        tokenForTest = token;
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    /**
     * The permissions are ignored, whereas the SDK asks the user to grant them.
     */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), FacebookLoginActivity.class), FacebookSdk.LOGIN_REQUEST_CODE);
    }

    /**
     * Only the token is cleared; the SDK also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
