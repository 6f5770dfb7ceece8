/*
 * Shows search results by forwarding the launching extras unchanged to ResultFragment. When a
 * screen started with BOOKING_RESULT_CODE returns cancelled, it shows the generic HTTP error
 * message.
 */
package it.seltador.mobile.android.utente.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.search.results.ResultFragment;

public class ResultActivity extends UserBaseActivity {

    public static final String TAG = ResultActivity.class.getName();

    public static final Integer BOOKING_RESULT_CODE = 200;

    /**
     * Extra key names for search parameters; onCreate passes the whole extras bundle on to the
     * fragment without reading them here.
     */
    public static final String SPORT_KEY = "sport";
    public static final String DATE_KEY = "date";
    public static final String DATETIME_KEY = "dateTime";
    public static final String FUZZY_KEY = "fuzzy";
    public static final String RESULTS_KEY = "results";
    public static final String LAT_KEY = "latitude";
    public static final String LON_KEY = "longitude";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        Bundle args = getIntent().getExtras();
        stack.push(ResultFragment.class, ResultFragment.TAG, args);
        stack.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BOOKING_RESULT_CODE) {
            // Only a cancelled result shows the error; RESULT_OK and other codes pass silently.
            if (resultCode == RESULT_CANCELED) {
                Log.d(TAG, "###->onActivityResult: requestCode: " + requestCode);

                MessageHelper.errorMessage(this, getString(R.string.http_error));
            }
        }
    }
}
