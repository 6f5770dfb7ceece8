/*
 * Broadcast receiver that, on every intent, rechecks whether Wi-Fi or mobile data is connected or
 * connecting and passes that flag to each listener in the static mListeners list. The list is
 * shared by all instances, and callers add and remove listeners themselves. Any exception raised
 * during the check or the notification is logged and swallowed.
 */
package org.calderel.mobile.android.utils.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NetworkChangeReceiver extends BroadcastReceiver {
	private static final String TAG = NetworkChangeReceiver.class.getName();

	@Override
	public void onReceive(final Context context, final Intent intent) {
		sendMessage(context);
	}

	private void sendMessage(Context context) {
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			boolean status = false;
			// connected if either wifi or mobile is up
			if (((wifi != null) && wifi.isConnectedOrConnecting()) || ((null != mobile) && mobile.isConnectedOrConnecting())) {
				status = true;
			}

			for(NetworkListener listener : mListeners) {
				listener.onStatusChange(status);
			}

		} catch (Exception _ex) {
			Log.e(TAG, _ex.getLocalizedMessage(), _ex);
		}
	}

	public static List<NetworkListener> mListeners = new ArrayList<NetworkListener>();

	public interface NetworkListener{
		void onStatusChange(boolean status);
	}
}
