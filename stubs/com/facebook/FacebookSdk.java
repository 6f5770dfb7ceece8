package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook Android SDK entry point: nothing to connect to, it only logs; owns the
 * request code of the stand-in login screen.
 */
public final class FacebookSdk {

    /**
     * Request code of the login screen started by LoginManager (fits the 16 bits a support
     * Fragment allows).
     */
    public static final int LOGIN_REQUEST_CODE = 0xFB01;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "sdkInitialize: stand-in, no Facebook service");
    }

    /**
     * The SDK accepts a whole range of request codes; this stub accepts only LOGIN_REQUEST_CODE.
     */
    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode == LOGIN_REQUEST_CODE;
    }
}
