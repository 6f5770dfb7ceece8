/*
 * Helpers around Google Play Services availability and the device identifier. Each availability
 * method asks GooglePlayServicesUtil for a fresh result code, so nothing is cached between calls.
 * The methods differ in how they treat a non-success code. checkPlayServices reports the problem
 * to the user, the two isPlayService methods only answer, and showPlayServiceInstallScreen always
 * shows the dialog.
 */
package it.seltador.mobile.android.common.push;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import it.seltador.mobile.android.common.helper.MessageHelper;

import org.calderel.mobile.android.utils.R;

public class PushUtils {
    private static final String TAG = PushUtils.class.getName();
    /**
     * Request code handed to every error dialog this class opens, so an activity can match the
     * dialog's result to this check.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Check the device to make sure it has the Google Play Services APK. If it
     * doesn't, display a dialog that allows users to download the APK from the
     * Google Play Store or enable it in the device's system settings.
     */
    public static boolean checkPlayServices(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        boolean installed= true;

        // Any code other than SUCCESS counts as unavailable and makes the method return false,
        // whether or not the user can repair it.
        if (resultCode != ConnectionResult.SUCCESS) {
            // Recoverable codes get the Play Services dialog that lets the user act; any other
            // code only gets a plain message that the device is unsupported.
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                MessageHelper.errorMessage(activity, activity.getString(R.string.push_device_not_supported));
            }

            installed = false;
        }

        return installed;
    }

    public static boolean isPlayServiceInstalled(Activity activity) {
        boolean installed= true;

        // Unlike checkPlayServices, shows nothing to the user on failure.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            installed = false;
        }

        return installed;
    }

    public static boolean isPlayServiceInstallable(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // True when Play Services is usable now or the user can make it usable, so a caller can
        // decide whether offering the install dialog makes sense.
        return resultCode == ConnectionResult.SUCCESS || GooglePlayServicesUtil.isUserRecoverableError(resultCode);
    }

    public static void showPlayServiceInstallScreen(Activity activity) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // The dialog is built for whatever code is current, with no check of that code first.
        GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
    }

    public static String getDeviceId(Context context) {
        // Reads the ANDROID_ID secure setting through the context's content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
