/*
 * Hosts the places-facilities fragment in the shared container layout and defines the extra keys
 * and result code used around it.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.search.places.PlacesFacilitiesFragment;

public class PlacesFacilitiesActivity extends UserBaseActivity {

    /**
     * Extra keys and request code tied to this screen; PLACE_FACILITY_RESULT has the same value as
     * PHONE_VERIFY_CODE.
     */
    public static final String FACILITY_KEY = "facility";
    public static final String PLACES_KEY = "places";

    public static final Integer PLACE_FACILITY_RESULT = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        stack.push(PlacesFacilitiesFragment.class, PlacesFacilitiesFragment.TAG);
        stack.commit();
    }
}
