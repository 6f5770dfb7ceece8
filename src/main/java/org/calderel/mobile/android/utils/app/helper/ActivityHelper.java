package org.calderel.mobile.android.utils.app.helper;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import org.calderel.mobile.android.utils.R;

public class ActivityHelper {

	private static final String EXTRA_WRAPPED_INTENT = "ActivityHelper_wrappedIntent";
	private static final long DOUBLE_PRESS_INTERVAL = 5000L;
	/**
	 * Static, so one back-press clock is shared by every activity. It starts at 0, so a first
	 * press never falls inside the interval.
	 */
	private static long lastPressTime;

	/**
	 * Derived from R's package, e.g. "org.calderel.mobile.android.utils.MAIN_ACTIVITY".
	 */
	public static final String HOME_CATEGORY = R.class.getPackage().getName() + ".MAIN_ACTIVITY";

	// method that creates an intent to start the pre-condition activity first,
	// then the original activity
	public static Intent createActivityIntent(Activity activity, Class preconditionActivityClazz) {
		Intent newIntent = new Intent();
		newIntent.setClass(activity, preconditionActivityClazz);

		// store the original intent
		newIntent.putExtra(EXTRA_WRAPPED_INTENT, activity.getIntent());
		return newIntent;
	}

	// method to start the original activity and finish the pre-condition
	// activity
	public static void startOriginalActivityAndFinish(Activity preconditionActivity) {
		// pull out the original intent and start that activity
		preconditionActivity.startActivity(preconditionActivity.getIntent().getParcelableExtra(
				EXTRA_WRAPPED_INTENT));
		preconditionActivity.finish();
		preconditionActivity.overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);

	}

	// option method to start a new activity and finish the calling activity
	public static void startNewActivityAndFinish(Activity activity, Intent activityIntent) {
		activity.startActivity(activityIntent);
		activity.overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
		activity.finish();
	}

    public static void startNewActivity(Activity activity, Intent activityIntent) {
        activity.startActivity(activityIntent);
		activity.overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
    }

    public static void startNewActivityForResult(Activity activity, Intent activityIntent, int requestCode) {
        activity.startActivityForResult(activityIntent, requestCode);
		activity.overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
    }


	/**
	 * In the case where back was pressed, twice -> exit
	 */
	public static void overrideOnBackPressed(Activity _activity) {
		if (_activity.getIntent() != null && _activity.getIntent().hasCategory(HOME_CATEGORY)) {
			Toast.makeText(_activity, R.string.close_app, Toast.LENGTH_LONG).show();
			long currentTime = System.currentTimeMillis();
			long timeElapsed = currentTime - lastPressTime;
			// Presses at t=1000 and t=4000 ms give 3000 ≤ 5000, so the activity finishes. A gap
			// over 5 s only restarts the clock.
			if (timeElapsed <= DOUBLE_PRESS_INTERVAL) {
				_activity.finish();
			}
			// Updated after the check, so each press is measured against the one before it.
			lastPressTime = currentTime;
		} else {
			_activity.finish();
		}

	}
}
