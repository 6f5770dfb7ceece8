package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics (Fabric): no report is sent anywhere; the message goes to the log.
 */
public class Crashlytics {

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
