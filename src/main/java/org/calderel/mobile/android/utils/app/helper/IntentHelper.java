package org.calderel.mobile.android.utils.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentHelper {

	/**
	 * ctx must be an Activity, because of the cast below. A null uri throws.
	 */
	public static void openBrowserIntent(Context ctx, String uri, int requestCode ) {
		
		String usedUri = uri;		
		if( !uri.startsWith("https://") && !uri.startsWith("http://")) {
			usedUri = "http://".concat(uri);
		} 
		
	    Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(usedUri));
	    ((Activity) ctx).startActivityForResult(openUrlIntent, requestCode);
	}
	
}
