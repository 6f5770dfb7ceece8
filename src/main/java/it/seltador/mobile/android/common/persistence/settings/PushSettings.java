/*
 * Persists a push registration ID together with the app version it was saved under, and returns
 * the ID only while that version still matches. Storing writes both values together. Getting
 * returns an empty string when the ID is missing or the version differs, and resetting clears
 * both.
 */
package it.seltador.mobile.android.common.persistence.settings;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.calderel.mobile.android.utils.persistence.BaseSettings;

public class PushSettings extends BaseSettings {

    private static final String REGISTRATION_ID = "registration_id";
    /**
     * Changing this value makes every previously stored registration ID read as empty until
     * storeRegistrationId runs again.
     */
    private static final Integer APP_VERSION_VALUE = 3;
    private static final String APP_VERSION = "appVersion";
    private static final String TAG = PushSettings.class.getName();

    public PushSettings(Context context) {
        super(context);
    }

    /**
     * Stores the registration ID and the app version.
     *
     * @param regId registration ID
     */
    public void storeRegistrationId(String regId) {
        int appVersion = getAppVersion();
        Log.i(TAG, "Saving regId on app version " + appVersion);
        Map<String, String> values = new HashMap<String, String>();
        values.put(REGISTRATION_ID, regId);
        values.put(APP_VERSION, String.valueOf(appVersion));
        // Both entries are added in one call from a single map, so the ID and its version are
        // always written together.
        this.add(values);
    }

    /**
     * Gets the current registration ID, if there is one.
     * <p>
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing
     *         registration ID.
     */
    public String getRegistrationId() {
        String registrationId = this.get(REGISTRATION_ID);
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        String registeredVersion = this.get(APP_VERSION);
        int currentVersion = getAppVersion();
        // Versions are compared as strings, so a stored "3" matches String.valueOf(3). A different
        // value returns an empty string but leaves the stored ID in place.
        if (!registeredVersion.equals(String.valueOf(currentVersion))) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Forces reset of registration Id.
     */
    public void resetRegistrationId() {
        this.clear(REGISTRATION_ID);
        this.clear(APP_VERSION);
    }

    /**
     * @return fixed application version used to validate the stored registration ID.
     */
    private int getAppVersion() {
        return APP_VERSION_VALUE;
    }
}
