/*
 * Sets up the whole process before any activity runs. It stores a static instance, applies the
 * theme, starts the Google Analytics tracker and initializes the Facebook SDK with app event
 * logging. getInstance returns null until onCreate has run.
 */
package it.seltador.mobile.android.utente.app;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import it.seltador.mobile.android.common.analytics.GAAnalytics;
import it.seltador.mobile.android.utente.R;

public class SeltadorApplication extends Application {

    private static SeltadorApplication _INSTANCE = null;
    /**
     * Read only once, in onCreate, so changing it later does not re-theme the application.
     */
    public static int THEME = R.style.Theme_Seltador;

    public static SeltadorApplication getInstance() {
        return _INSTANCE;
    }

    private static final String TAG = SeltadorApplication.class.getName();
    public static final String LOG_TAG = TAG + "_Logs";

    @Override
    public void onCreate() {
        super.onCreate();
        setTheme(THEME);

        // Set after setTheme but before the SDK setup, so getInstance is valid for any code those
        // calls run.
        _INSTANCE = this;
        GAAnalytics.init(this, getString(R.string.ga_tracker_id));

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
