package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result: only the SUCCESS code the stand-ins report.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
