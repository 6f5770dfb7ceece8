/*
 * Logs screen views under a tracker id that init stores in a static field shared by all callers.
 * The id passes no further than the log text, so trackScreenView before init logs the tracker as
 * "null".
 */
package it.seltador.mobile.android.common.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Screen tracking. Nothing is sent anywhere: the tracker id and each screen view are only written
 * to the log (android.util.Log).
 */
public class GAAnalytics {

	private static final String TAG = GAAnalytics.class.getName();

	private static String trackerId;

	public static void init(Context context, String trackerId) {
		GAAnalytics.trackerId = trackerId;
		Log.d(TAG, "tracker " + trackerId);
	}

	public static void trackScreenView(String screenName) {
		Log.d(TAG, "screen view " + screenName + " (tracker " + trackerId + ")");
	}
}
