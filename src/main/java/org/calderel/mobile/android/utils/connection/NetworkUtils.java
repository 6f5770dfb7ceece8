/*
 * Static checks against a ConnectivityManager: each looks up one network type and requires it to
 * be fully connected, and isConnected accepts either Wi-Fi or mobile. No other network type is
 * checked.
 */
package org.calderel.mobile.android.utils.connection;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	public static boolean isConnectedWifi(ConnectivityManager cm) {
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return ni != null && ni.isConnected();
	}

	public static boolean isConnected3G(ConnectivityManager cm) {
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return ni != null && ni.isConnected();
	}

	public static boolean isConnected(ConnectivityManager cm) {
		return isConnectedWifi(cm) || isConnected3G(cm);
	}
}
