/*
 * Shows a message as a long Toast built on the application context, and errorMessage and
 * infoMessage do this the same way. An empty message shows nothing, and a null message throws from
 * isEmpty.
 */
package it.seltador.mobile.android.common.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class MessageHelper {

	public static final void errorMessage(Activity activity, String msg) {
		if(!msg.isEmpty()) {
			Context context = activity.getApplicationContext();
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, msg, duration);
			toast.show();
		}
	}
	
	public static final void infoMessage(Activity activity, String msg) {
		if(!msg.isEmpty()) {
			Context context = activity.getApplicationContext();
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(context, msg, duration);
			toast.show();
		}
	}
}
