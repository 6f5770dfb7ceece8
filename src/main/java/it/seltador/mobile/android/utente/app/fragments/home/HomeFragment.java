/*
 * Runs the main search screen: the user picks a place or facility, a date-time and a sport, and
 * findAction sends a search whose results open in ResultActivity. Every HttpManager call reports
 * back to this fragment, and onSuccess branches on the reply type: version check, sports list,
 * search results or current user. The last place or facility and the preferred sport are kept in
 * shared preferences and restored in onViewCreated. There, avoidRefreshSports stops the later
 * sports reply from replacing a restored facility's sports. onAttach comes first in the lifecycle
 * and sets mPrefs, activity and isAppForYou for everything else.
 */
package it.seltador.mobile.android.utente.app.fragments.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.model.User;
import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.common.model.field.Sport;
import it.seltador.mobile.android.common.persistence.settings.AuthSettings;
import it.seltador.mobile.android.common.widget.datetime.DateTime;
import it.seltador.mobile.android.common.widget.datetime.DateTimePicker;
import it.seltador.mobile.android.common.widget.datetime.SimpleDateTimePicker;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.PlacesFacilitiesActivity;
import it.seltador.mobile.android.utente.app.ResultActivity;
import it.seltador.mobile.android.utente.app.UserSlidesActivity;
import it.seltador.mobile.android.utente.app.event.AuthEvent;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.SessionManager;
import it.seltador.mobile.android.utente.app.http.dto.ResultData;
import it.seltador.mobile.android.utente.app.http.dto.ResultsData;
import it.seltador.mobile.android.utente.app.http.dto.SportsData;
import it.seltador.mobile.android.utente.app.http.dto.VersionData;
import it.seltador.mobile.android.utente.app.model.Place;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class HomeFragment extends BaseFragment implements HttpNotification, DateTimePicker.OnDateTimeSetListener {

    public final static String TAG = HomeFragment.class.getName();
    /**
     * Name of the private preferences file that holds the last place, the last facility and the
     * preferred sport.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    private static final String SHARED_PREF_FACILITY_KEY = "Facility";
    private static final String SHARED_PREF_FACILITY_SPORTS_KEY = "FacilitySports";
    private static final String SHARED_PREF_PLACE_KEY = "Place";
    private static final String SHARED_PREF_PREFERRED_SPORT_KEY = "preferredSport";
    @InjectView(R.id.credit_panel)
    protected RelativeLayout creditPanel;
    @InjectView(R.id.credit)
    protected TextView creditTextView;
    /**
     * FormValidator checks this field in findAction, and order puts where before when.
     */
    @NotEmpty(messageId = R.string.required, order = 1)
    @InjectView(R.id.where)
    protected EditText whereEditText;
    @NotEmpty(messageId = R.string.required, order = 2)
    @InjectView(R.id.when)
    protected EditText whenEditText;
    @InjectView(R.id.what)
    protected Spinner selectWhatSpinner;
    @InjectView(R.id.fuzzy)
    protected CheckBox fuzzy;
    /**
     * onActivityResult sets one of currentFacility and currentPlace and clears the other.
     * getLatitude and getLongitude prefer currentPlace.
     */
    private Facility currentFacility;
    private Place currentPlace;
    /**
     * Selected search date-time. It starts at getWhenDateTime's suggestion and changes only when
     * the picker returns a time that is not in the past.
     */
    private DateTime dateTime;
    /**
     * True when the app_for_you string resource is "true". It changes the where hint, the version
     * check and the powered-by link.
     */
    private boolean isAppForYou;
    /**
     * Last sports reply. It is null until the reply arrives, and onActivityResult refuses a pick
     * while it is null.
     */
    private SportsData sportsData;
    private SharedPreferences mPrefs;
    private Activity activity;
    /**
     * Set in onViewCreated when a stored facility has sports. While it is true, a sports reply is
     * kept but not shown.
     */
    private boolean avoidRefreshSports;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for onEvent(AuthEvent), until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so that no AuthEvent reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.inject(this, view);

        // The field starts at the suggested time, e.g. 19:00 today when opened at 14:35.
        dateTime = new DateTime(getWhenDateTime().getTime());
        whenEditText.setText(dateTime.getDateString());
        if (isAppForYou) {
            whereEditText.setHint(getString(R.string.facilities_choice));
        }

        AuthSettings authSettings = new AuthSettings(getActivity());
        // The user is fetched only when an authorization is stored, and the reply arrives in
        // onSuccess as a User.
        if (authSettings.hasAuthorization()) {
            HttpManager.me(getActivity(), this);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.search_field_title);

        //retrieve sports
        HttpManager.sports(getActivity(), this);

        //show user credit on panel
        showUserCreditPanel();

        avoidRefreshSports = false;
        //if a facility is stored, auto-select this
        Gson gson = new Gson();
        // A missing key gives an empty string, which Gson turns into null, so no facility is
        // restored.
        String json = mPrefs.getString(SHARED_PREF_FACILITY_KEY, "");
        Facility f = gson.fromJson(json, Facility.class);

        if (f != null) {
            currentFacility = f;
            whereEditText.setText(f.getName());

            String sports = mPrefs.getString(SHARED_PREF_FACILITY_SPORTS_KEY, "");
            Type type = new TypeToken<List<Sport>>() {}.getType();
            List<Sport> facilitySports = gson.fromJson(sports, type);
            // Must be set before the sports reply arrives, or onSuccess overwrites this list. A
            // facility without sports lets the full list in, as in onActivityResult.
            avoidRefreshSports = facilitySports.size() > 0;
            this.fillSportSelect(facilitySports);
        }

        // The place is read after the facility, so if both were stored the place label is what
        // whereEditText shows. storeSelectedPlace and storeSelectedFacility each remove the other
        // key, so normally only one exists.
        json = mPrefs.getString(SHARED_PREF_PLACE_KEY, "");
        Place p = gson.fromJson(json, Place.class);
        if (p != null) {
            currentPlace = p;
            whereEditText.setText(currentPlace.getLabel());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick from PlacesFacilitiesActivity is handled here, and any other
        // result goes to super only.
        if (resultCode == Activity.RESULT_OK && requestCode == PlacesFacilitiesActivity.PLACE_FACILITY_RESULT) {
            // Without the sports list the pick can't be applied. The choice is dropped, an error
            // is shown and sports are requested again, so the user has to pick again.
            if (sportsData == null) {
                MessageHelper.errorMessage(getActivity(), getString(R.string.http_error));
                //retrieve sports
                HttpManager.sports(getActivity(), this);
            } else {
                List<Sport> sports;
                // A places extra means a place was chosen, and otherwise the facility extra is
                // read. The other selection is cleared and the choice is stored, which removes the
                // other stored key.
                if (data.getExtras().containsKey("places")) {
                    currentFacility = null;
                    currentPlace = (Place) data.getSerializableExtra("places");
                    whereEditText.setText(currentPlace.getLabel());
                    //reset sports
                    sports = sportsData.getSports();
                    this.storeSelectedPlace(currentPlace);
                } else {
                    currentPlace = null;
                    // A facility with an empty sports list falls back to the full list from
                    // sportsData.
                    currentFacility = (Facility) data.getSerializableExtra("facility");
                    whereEditText.setText(currentFacility.getName());
                    //reset sports
                    sports = currentFacility.getSports().size() > 0 ? currentFacility.getSports() : sportsData.getSports();
                    this.storeSelectedFacility(currentFacility);
                }
                this.fillSportSelect(sports);
                // Clears the not-empty error that FormValidator may have left on the field.
                whereEditText.setError(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. The VersionData reply shows an update toast when its error text is
        // not empty.
        HttpManager.checkAppVersion(getActivity(), this, isAppForYou);
    }

    @OnClick(R.id.info)
    public void info() {
        Intent intent = new Intent(getActivity(), UserSlidesActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.when)
    public void selectWhenAction() {
        // The picker opens at the current dateTime and reports back through DateTimeSet.
        SimpleDateTimePicker simpleDateTimePicker = SimpleDateTimePicker.make("", dateTime.getDate(), this, getActivity().getSupportFragmentManager());
        simpleDateTimePicker.show();
    }

    @OnClick(R.id.where)
    public void selectWhereAction() {
        Intent intent = new Intent(getActivity(), PlacesFacilitiesActivity.class);
        // REORDER_TO_FRONT brings an existing PlacesFacilitiesActivity forward instead of starting
        // a new one, and the pick returns in onActivityResult.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, PlacesFacilitiesActivity.PLACE_FACILITY_RESULT);
    }

    @OnClick(R.id.findAction)
    public void findAction() {
        // Checks the @NotEmpty where and when fields and shows popups for failures. No request is
        // sent unless both pass.
        boolean validFields = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity()));
        if (validFields) {
            HashMap<String, String> params = new HashMap<>();
            // Any exception while the params are built is logged and shown as a generic error, and
            // no search is sent.
            try {
                params.put("date", getWhen());
                // getSport also stores the chosen sport as preferred, so the next fillSportSelect
                // selects it.
                params.put("sport", getSport());
                params.put("fuzzy", this.getFuzzy());
                params.put("lat", this.getLatitude());
                params.put("lon", this.getLongitude());
                // A chosen facility is sent as a JSON array holding one id, e.g. id 42 gives [42].
                if (currentFacility != null) {
                    int[] facilitiesArray = {currentFacility.getId()};
                    Gson gson = new Gson();
                    String priorityFacilities = gson.toJson(facilitiesArray);
                    params.put("priority_facilities", priorityFacilities);
                }
                HttpManager.search(getActivity(), this, params);
            } catch (Exception e) {
                Log.d(TAG, "onFind: " + e.getMessage());
                MessageHelper.errorMessage(getActivity(), "ops");
            }
        }
    }

    @OnClick(R.id.powered_by)
    public void gotoappAction() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Opens one of two site URLs in a browser, chosen by isAppForYou.
        String href = isAppForYou ? getString(R.string.app_seltador_url) : getString(R.string.seltador_url);
        intent.setData(Uri.parse(href));
        startActivity(intent);
    }

    @Override
    public void DateTimeSet(Date date) {
        DateTime picked = new DateTime(date);

        //check if it is in future
        if (picked.getCalendar().getTimeInMillis() < System.currentTimeMillis()) {
            MessageHelper.errorMessage(getActivity(), getString(R.string.ask_doc));
        } else {
            dateTime = picked;
            whenEditText.setText(dateTime.getDateString());
        }
    }

    private void fillSportSelect(List<Sport> sports) {
        // The sport to select is the stored preferred id if it is positive, else sportsData's
        // preferred id, else 1. For example, with nothing stored and no sports reply yet the key
        // is 1, and with ids [3, 1, 5] index 1 is selected.
        Integer preferred = mPrefs.getInt(SHARED_PREF_PREFERRED_SPORT_KEY, 0);
        Integer preferredKey = preferred > 0 ? preferred.intValue() : (sportsData != null ? sportsData.getPreferred().intValue() : 1);

        SportsAdapter sportsAdapter = new SportsAdapter(getActivity(), sports);
        selectWhatSpinner.setAdapter(sportsAdapter);

        // Index 0 stays selected when no sport matches the key, and the loop stops at the first
        // match.
        selectWhatSpinner.setSelection(0); // default sport
        int sportsLen = sports.size();
        for (int i = 0; i < sportsLen; i++) {
            Sport sport = sports.get(i);
            if (sport.getId().equals(preferredKey)) {
                selectWhatSpinner.setSelection(i);
                break;
            }
        }

    }

    @Override
    public void onSuccess(Object data) {
        // All HttpManager calls share this callback, so the reply type decides the branch. Replies
        // of any other type are ignored.
        if (data instanceof VersionData) {
            VersionData versionData = (VersionData) data;
            String error = versionData.getError();
            if (!error.isEmpty()) {
                Toast.makeText(getContext(), getActivity().getString(R.string.update_app), Toast.LENGTH_LONG).show();
            }

        } else if (data instanceof SportsData) {
            // Stored even when it is not shown, so onActivityResult and the fallback in
            // fillSportSelect can use it later.
            sportsData = (SportsData) data;
            if (!avoidRefreshSports) {
                List<Sport> sports = sportsData.getSports();
                this.fillSportSelect(sports);
            }
        } else if (data instanceof ResultsData) {

            ResultsData resultsData = (ResultsData) data;
            // Copied into an ArrayList so the results go into the intent as one serializable
            // extra. The search inputs go along too, read again from the widgets, and reading the
            // sport stores it once more.
            ArrayList<ResultData> results = new ArrayList<>(resultsData.getResults());
            Intent intent = new Intent(activity, ResultActivity.class);
            intent.putExtra("results", results);
            intent.putExtra("dateTime", dateTime);
            intent.putExtra("date", getWhen());
            intent.putExtra("sport", getSport());
            intent.putExtra("latitude", getLatitude());
            intent.putExtra("longitude", getLongitude());
            intent.putExtra("fuzzy", getFuzzy());
            startActivity(intent);
            // A custom window animation replaces the default transition into ResultActivity.
            activity.overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
        } else if (data instanceof User) {
            AuthSettings authSettings = new AuthSettings(getActivity());
            // Authorization is checked again, so a user reply that arrives after the authorization
            // is gone does not enter the session.
            if (authSettings.hasAuthorization()) {
                User currentUser = (User) data;
                SessionManager.getInstance().setCurrentUser(currentUser);
                showUserCreditPanel();
            }
        }
    }

    @Override
    public void onFail(ErrorData errorData) {
        // Each failure is logged locally, sent to Crashlytics and shown to the user.
        Log.e(TAG, "onFail: " + errorData.getFriendlyDescription());
        Crashlytics.log(Log.ERROR, TAG, errorData.getFriendlyDescription());
        MessageHelper.errorMessage(activity, errorData.getFriendlyDescription());
    }

    /**
     * Called by the event bus for an AuthEvent, with registration done in onCreate. The panel
     * reads the session user again.
     */
    public void onEvent(AuthEvent event) {
        showUserCreditPanel();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for onSuccess and onFail. This runs before onCreateView, so mPrefs and
        // isAppForYou are ready there and in onViewCreated.
        this.activity = activity;
        isAppForYou = getActivity().getResources().getString(R.string.app_for_you).equals("true");

        mPrefs = this.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void showUserCreditPanel() {
        // Does nothing while the fragment is not added, since event and HTTP callbacks can arrive
        // then and getString needs the activity.
        if (isAdded()) {
            // With booking payment off the panel is hidden. Otherwise it shows the credit, or --
            // while the session has no user.
            if (getActivity().getResources().getString(R.string.allow_booking_payment).equals("false")) {
                creditPanel.setVisibility(View.GONE);
            } else {
                creditPanel.setVisibility(View.VISIBLE);
                SessionManager sessionManager = SessionManager.getInstance();
                User user = sessionManager.getCurrentUser();
                if (user != null) {
                    // German currency format, e.g. 12.5 is shown as 12,50 €.
                    NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.GERMANY);
                    String creditLabel = String.format(getString(R.string.credito_label), numberFormat.format(user.getCredit()));
                    creditTextView.setText(creditLabel);
                } else {
                    String creditLabel = String.format(getString(R.string.credito_label), "--");
                    creditTextView.setText(creditLabel);
                }
            }
        }
    }

    /**
     * Stores the facility and its sports as JSON and removes any stored place, so onViewCreated
     * restores only this facility.
     */
    private void storeSelectedFacility(Facility f) {
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(f);
        String sports = gson.toJson(f.getSports());
        prefsEditor.putString(SHARED_PREF_FACILITY_KEY, json);
        prefsEditor.putString(SHARED_PREF_FACILITY_SPORTS_KEY, sports);
        prefsEditor.remove(SHARED_PREF_PLACE_KEY);
        prefsEditor.apply();
    }

    /**
     * Stores the place as JSON and removes the facility and its sports, the reverse of
     * storeSelectedFacility.
     */
    private void storeSelectedPlace(Place p) {
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(p);
        prefsEditor.putString(SHARED_PREF_PLACE_KEY, json);
        prefsEditor.remove(SHARED_PREF_FACILITY_KEY);
        prefsEditor.remove(SHARED_PREF_FACILITY_SPORTS_KEY);
        prefsEditor.apply();
    }

    private void storeSelectedSport(int sport_id) {
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putInt(SHARED_PREF_PREFERRED_SPORT_KEY, sport_id);
        prefsEditor.apply();
    }

    /**
     * currentPlace comes first. Otherwise currentFacility is used, and its geo is read directly.
     */
    private String getLongitude() {
        return currentPlace != null ? currentPlace.getLongitude() : currentFacility.getGeo().getLon();
    }

    private String getLatitude() {
        return currentPlace != null ? currentPlace.getLatitude() : currentFacility.getGeo().getLat();
    }

    /**
     * Suggests a start time. Before 19:00 it gives 19:00 today, and from 19:00 on it gives the
     * next full hour: 20:35 gives 21:00, and 23:10 gives 00:00 the next day. Seconds and
     * milliseconds are left unchanged.
     */
    private Calendar getWhenDateTime() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.MINUTE, 0);
        if (today.get(Calendar.HOUR_OF_DAY) < 19) {
            // ore 19
            today.set(Calendar.HOUR_OF_DAY, 19);
        } else {
            // un'ora dopo quella attuale
            today.add(Calendar.HOUR_OF_DAY, 1);
        }

        return today;
    }

    /**
     * Side effect: each read saves the selected sport's id as the preferred one.
     */
    private String getSport() {
        Sport sport = ((Sport) selectWhatSpinner.getSelectedItem());
        this.storeSelectedSport(sport.getId().intValue());
        return sport.getId().toString();
    }

    private String getFuzzy() {
        Log.d(TAG, "fuzzy " + this.fuzzy.isChecked());
        // Sent as the string 1 or 0.
        return this.fuzzy.isChecked() ? "1" : "0";
    }

    /**
     * Returns the field text as shown, which is the date string set from dateTime.
     */
    private String getWhen() {
        return whenEditText.getText().toString();
    }
}
