/*
 * Lets the user pick either a facility or a place, and returns the choice to the hosting activity
 * as the extra "facility" or "places" with RESULT_OK, then finishes it. The mode is fixed in
 * onAttach, before onCreate runs: in app-for-you mode the full facility list is loaded once and
 * search is hidden, otherwise each keystroke sends a facility search and a place prediction
 * request. Replies arrive in onSuccess and rebuild the list adapters. A chosen prediction is
 * geocoded before it is returned, and the location button returns the first device fix instead.
 * The fields places, facilities and currentPlace link the list clicks to these asynchronous
 * replies.
 */
package it.seltador.mobile.android.utente.app.fragments.search.places;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.facility.FacilityAdapter;
import it.seltador.mobile.android.utente.app.fragments.facility.FacilitySearchAdapter;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.dto.FacilitiesData;
import it.seltador.mobile.android.utente.app.http.dto.places.PlacesData;
import it.seltador.mobile.android.utente.app.http.dto.places.Prediction;
import it.seltador.mobile.android.utente.app.http.dto.places.geocode.GeocodeData;
import it.seltador.mobile.android.utente.app.model.Place;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class PlacesFacilitiesFragment extends BaseFragment implements HttpNotification {

    public final static String TAG = PlacesFacilitiesFragment.class.getName();

    /**
     * Kept from onAttach and used in onFail to show the error message.
     */
    private Activity activity;

    @InjectView(R.id.autocomplete)
    protected AutoCompleteTextView autoCompleteTextView;

    @InjectView(R.id.facilities)
    protected ListView facilitiesListView;
    private FacilityAdapter facilityAdapter;
    private FacilitySearchAdapter facilitySearchAdapter;
    /**
     * True only when the app_for_you string resource equals "true", it chooses between the fixed
     * facility list and the search UI.
     */
    private boolean isAppForYou;

    @InjectView(R.id.cities)
    protected ListView citiesListView;
    private PlacesAdapter placesAdapter;

    @InjectView(R.id.myLocation)
    protected ImageButton myLocationButton;
    private MyLocationListener locationListener;
    private LocationManager locationManager;
    /**
     * Last fix from the location listener, cleared when the search text is emptied.
     */
    private Location currentLocation;

    /**
     * Both lists back the adapters by index, and the click handlers read them with the header
     * offset applied.
     */
    private List<Place> places;
    private List<Facility> facilities;

    /**
     * The place waiting on a geocode reply or built from a location fix, and onSuccess ignores
     * GeocodeData while this is null.
     */
    private Place currentPlace;

    @Override
    public void onCreate(Bundle arguments) {
        super.onCreate(arguments);
        places = new ArrayList<>();
        facilities = new ArrayList<>();
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        locationListener = new MyLocationListener();
        // The action bar is titled and shown only in app-for-you mode, otherwise it is hidden so
        // the search field takes its place.
        ActionBar actionBar = getActionBar();
        if (isAppForYou) {
            actionBar.setTitle(getString(R.string.facilities_choice));
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_places_facilities, null);
        ButterKnife.inject(this, layout);

        ViewGroup listViewHeaderLayout;
        TextView headerLabelText;
        listViewHeaderLayout = (ViewGroup) inflater.inflate(R.layout.listview_header, null);
        headerLabelText = (TextView) listViewHeaderLayout.findViewById(R.id.label);
        headerLabelText.setText(getString(R.string.facilities));
        headerLabelText.setTextColor(getResources().getColor(R.color.primary));
        // Passing false makes the header non-selectable, but it still occupies position 0, so
        // every item position in this list is one higher than its index in facilities.
        facilitiesListView.addHeaderView(listViewHeaderLayout, null, false);

        // In app-for-you mode, typing and location are not used, and all facilities are requested
        // once with no query parameters. The reply fills the list in onSuccess.
        if (isAppForYou) {
            autoCompleteTextView.setVisibility(View.GONE);
            myLocationButton.setVisibility(View.GONE);
            HttpManager.facilities(getActivity(), this, null, true);
            facilityAdapter = new FacilityAdapter(getActivity(), facilities);
            facilitiesListView.setAdapter(facilityAdapter);
        } else {
            facilitySearchAdapter = new FacilitySearchAdapter(getActivity(), facilities);
            facilitiesListView.setAdapter(facilitySearchAdapter);
            // A second header is inflated because a view can have only one parent, so the
            // facilities header cannot be reused for the cities list.
            listViewHeaderLayout = (ViewGroup) inflater.inflate(R.layout.listview_header, null);
            headerLabelText = (TextView) listViewHeaderLayout.findViewById(R.id.label);
            headerLabelText.setText(getString(R.string.places));
            headerLabelText.setTextColor(getResources().getColor(R.color.primary));
            citiesListView.addHeaderView(listViewHeaderLayout, null, false);
            placesAdapter = new PlacesAdapter(getActivity(), places);
            citiesListView.setAdapter(placesAdapter);
        }

        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is requested 100 ms later through the field's message queue, so the call
        // runs after the resumed view has been posted rather than during onResume.
        autoCompleteTextView.postDelayed(new Runnable() {
        @Override public void run() {
            InputMethodManager imm = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(autoCompleteTextView, InputMethodManager.SHOW_FORCED);
         }
        }, 100);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping updates here keeps a fix from arriving while the fragment is not visible, and
        // the listener also unregisters itself after its first fix.
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // This is read here because onCreate and onCreateView both branch on it.
        isAppForYou = getActivity().getResources().getString(R.string.app_for_you).equals("true");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId =  item.getItemId();
        switch (itemId) {
            // The Up button hides the keyboard and closes the activity with RESULT_CANCELED and no
            // data.
            case android.R.id.home:
                // Hide keyboard
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);
                Activity activity = getActivity();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // HTTP REQUEST

    @OnTextChanged(R.id.autocomplete)
    protected void autocomplete(CharSequence text) {
        // Each change of non-empty text sends two requests, and their replies reach onSuccess
        // independently and in either order. For example, typing "Rom" sends three pairs, and the
        // last reply of each kind to arrive fills its list.
        if (text.length() > 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("q", text.toString());
            HttpManager.facilitiesSearch(getActivity(), this, params, false);
            HttpManager.places(getActivity(), this, text.toString());
        } else {
            // An empty field resets the selection state and hides both lists, so a reply that
            // arrives later for a dropped choice finds currentPlace null.
            currentLocation = null;
            currentPlace = null;
            places = new ArrayList<>();
            facilities = new ArrayList<>();
            facilitySearchAdapter.notifyDataSetChanged();
            placesAdapter.notifyDataSetChanged();
            citiesListView.invalidateViews();
            facilitiesListView.invalidateViews();
            facilitiesListView.setVisibility(View.GONE);
            citiesListView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.myLocation)
    protected void findMyLocation() {
        requestCurrentLocation();
    }

    @OnItemClick(R.id.cities)
    protected void onCitySelected(int position) {
        // The index is shifted by one for the header: a tap on the first place arrives as position
        // 1 and reads index 0. A place that already carries coordinates returns at once, while any
        // other is geocoded by its label and returned from onSuccess.
        currentPlace = places.get(position - 1);
        if (currentPlace.isMyPosition()) {
            exitWithResult(currentPlace);
        } else {
            HttpManager.geocode(getActivity(), this, currentPlace.getLabel());
        }
    }

    @OnItemClick(R.id.facilities)
    protected void onFacilitySelected(int position) {
        // Facilities need no further lookup, so the tapped one, found with the same header offset,
        // is returned directly.
        Facility facility = facilities.get(position - 1);
        exitWithResult(facility);
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof FacilitiesData) {
            // Search replies that land after the field was emptied are dropped. App-for-you mode
            // skips that check because its field is hidden and always empty.
            if (isAppForYou || autoCompleteTextView.getText().toString().length() > 0) {
                FacilitiesData facilitiesData = (FacilitiesData) data;
                facilities.clear();
                // The list object is replaced by the one from the reply, so a new adapter is built
                // over it, because the old adapter still refers to the previous list.
                facilities = facilitiesData.getFacilities();
                if (isAppForYou) {
                    facilityAdapter = new FacilityAdapter(getActivity(), facilities);
                    facilitiesListView.setAdapter(facilityAdapter);
                    facilityAdapter.notifyDataSetChanged();
                } else {
                    facilitySearchAdapter = new FacilitySearchAdapter(getActivity(), facilities);
                    facilitiesListView.setAdapter(facilitySearchAdapter);
                    facilitySearchAdapter.notifyDataSetChanged();
                }
                if (facilities.size() > 0) {
                    facilitiesListView.setVisibility(View.VISIBLE);
                } else {
                    facilitiesListView.setVisibility(View.GONE);
                }
            }
        } else if (data instanceof PlacesData) {
            if (autoCompleteTextView.getText().toString().length() > 0) {
                PlacesData placesData = (PlacesData) data;
                places.clear();
                List<Prediction> predictions = placesData.getPredictions();
                // Each prediction becomes a Place that holds only its description as its label.
                // Coordinates are filled in later by the geocode reply once the place is tapped.
                for (Prediction prediction : predictions) {
                    Place place = new Place();
                    place.setLabel(prediction.getDescription());
                    places.add(place);
                }
                if (predictions.size() > 0) {
                    citiesListView.setVisibility(View.VISIBLE);
                } else {
                    citiesListView.setVisibility(View.GONE);
                }
                placesAdapter = new PlacesAdapter(getActivity(), places);
                citiesListView.setAdapter(placesAdapter);
                placesAdapter.notifyDataSetChanged();
            }
        } else if (data instanceof GeocodeData && currentPlace != null) {
            GeocodeData geocodeData = (GeocodeData) data;
            // This fills in the place chosen in onCitySelected, then returns it. A reply that
            // arrives after the field was emptied, which dropped the choice, is dropped too.
            currentPlace.setLatitude(geocodeData.getLatitude());
            currentPlace.setLongitude(geocodeData.getLongitude());
            exitWithResult(currentPlace);
        }
    }

    @Override
    public void onFail(ErrorData errorData) {
        // Errors from any of the requests are logged and shown to the user, and the screen stays
        // open with its current lists.
        Log.e(TAG, errorData.getFriendlyDescription());
        MessageHelper.errorMessage(activity, errorData.getFriendlyDescription());
    }

    // INTERNAL

    private void requestCurrentLocation() {
        // With GPS off, the code only offers the location settings screen and starts no location
        // request, so the user has to tap the button again after enabling it.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(R.string.gps_not_enabled))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.gps_yes_enable), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(getString(R.string.gps_no_enable), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // The button spins half a turn per second around its own centre, repeating without
            // end, as a busy sign while the first fix is awaited.
            RotateAnimation rotate = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1000);
            rotate.setRepeatCount(RotateAnimation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            myLocationButton.startAnimation(rotate);
            // The network provider is preferred when it is on, with GPS as the fallback. Zero
            // time and distance ask for the first fix as soon as possible.
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            } else if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)){
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            }
        }
    }

    /**
     * Turns the first fix it receives into a "my position" Place and returns it. The status and
     * provider callbacks only log.
     */
    private class MyLocationListener implements LocationListener {
        public void onLocationChanged(Location location) {

            currentLocation = location;
            currentPlace = new Place();
            currentPlace.setLabel(getActivity().getString(R.string.my_position));
            // Coordinates are stored as strings built from the fix's doubles, matching the geocode
            // reply that is passed to the same setters.
            currentPlace.setLatitude(String.valueOf(currentLocation.getLatitude()));
            currentPlace.setLongitude(String.valueOf(currentLocation.getLongitude()));
            // Setting this flag makes a later tap on this place in onCitySelected skip geocoding.
            currentPlace.setMyPosition(true);
            // Unregistering before finishing keeps a second fix from calling exitWithResult again.
            locationManager.removeUpdates(locationListener);
            exitWithResult(currentPlace);
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d(TAG, "onStatusChanged");
        }
        public void onProviderEnabled(String provider) {
            Log.d(TAG, "onProviderEnabled");
        }
        public void onProviderDisabled(String provider) {
            Log.d(TAG, "onProviderDisabled");
        }
    }

    /**
     * The host activity must be a BaseActivity for this cast, and the caller reads the single
     * place under the key "places".
     */
    private void exitWithResult(Place place) {
        Intent intent = new Intent();
        intent.putExtra("places", place);
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.setResult(Activity.RESULT_OK, intent);
        baseActivity.finish();
    }

    /**
     * Same exit as for a place, with the result stored under the key "facility".
     */
    private void exitWithResult(Facility facility) {
        Intent intent = new Intent();
        intent.putExtra("facility", facility);
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.setResult(Activity.RESULT_OK, intent);
        baseActivity.finish();
    }

}
