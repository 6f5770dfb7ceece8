/*
 * Robolectric tests of the home search: choosing where (facility, geocoded place, device position
 * or the app-for-you list), choosing when, and the results screen. Each test starts the app into
 * the shared home field. The where screen is built from the intent home started for a result, and
 * its result is handed back with giveResult. Results rows mix Facility headers with the Field rows
 * under them, and the tests read names from both kinds.
 */
package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.model.Place;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Issue 6: choose where and when, search, see and re-sort the results.
 */
public class SearchTest extends AppRunner {

    /**
     * Set by each test before the helpers run, because openWhere, backFrom and pickWhen all act on
     * it.
     */
    private MainActivity home;

    private Activity openWhere(Class<? extends Activity> screen) {
        home.findViewById(R.id.where).performClick();
        // The tap is also recorded in the plain started-activity queue; this drains it so later
        // checks of that queue see only newer starts.
        shadowOf(home).getNextStartedActivity();
        // The screen class comes from the caller, so a subclass such as
        // AppForYouPlacesFacilitiesActivity can stand in for the one home asked for.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Waits for the where screen to finish and hands its result to the home screen. */
    private void backFrom(final Activity where) {
        waitFor(where::isFinishing);
        giveResult(home, where);
        // Gives home time to apply the result before the caller reads its fields.
        settle(100);
    }

    private static void tapRow(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // The position is passed as the id too; the activities under test get the same number
        // either way.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Opens the where screen and types there, until the list shows what was found. */
    private Activity typeWhere(String typed, final int listId) {
        final Activity where = openWhere(PlacesFacilitiesActivity.class);
        ((TextView) where.findViewById(R.id.autocomplete)).setText(typed);
        // The list turns visible only once the search results have arrived.
        waitFor(() -> where.findViewById(listId).getVisibility() == View.VISIBLE);
        return where;
    }

    /** Types on the where screen, picks the first row found and goes back with it. */
    private Activity pickFirst(String typed, int listId) {
        Activity where = typeWhere(typed, listId);
        // Row 0 is the section header (the first test sees "Strutture" there), so row 1 is the
        // first match.
        tapRow(where, listId, 1);
        backFrom(where);
        return where;
    }

    @Test
    public void pickedFacilityShowsItsSportsAndIsRemembered() {
        home = startApp();
        Activity where = typeWhere("Navigli", R.id.facilities);
        assertEquals(Arrays.asList("Strutture", "Centro Sportivo Navigli", "Via Ludovico il Moro 12, Milano"),
                texts(where.findViewById(R.id.facilities)));
        tapRow(where, R.id.facilities, 1);
        backFrom(where);
        assertEquals("Centro Sportivo Navigli", text(home, R.id.where));
        assertEquals(Arrays.asList("Calcio a 5", "Tennis"), sports(home));

        // A fresh start shows the stored choice and its sports again without any new pick.
        home = startApp();
        assertEquals("Centro Sportivo Navigli", text(home, R.id.where));
        assertEquals(Arrays.asList("Calcio a 5", "Tennis"), sports(home));
    }

    @Test
    public void pickedFacilityWithoutSportsKeepsEverySport() {
        home = startApp();
        pickFirst("Busto", R.id.facilities);
        assertEquals("Arena Busto", text(home, R.id.where));
        // This facility has no sports of its own, so the spinner keeps all five sports the server
        // lists.
        assertEquals(5, sports(home).size());

        home = startApp();
        // After the restart the five sports are waited for rather than asserted at once.
        waitFor(() -> sports(home).size() == 5);
    }

    @Test
    public void pickedPlaceIsGeocoded() {
        home = startApp();
        Activity where = pickFirst("Duomo", R.id.cities);
        assertEquals("Piazza del Duomo, Milano", text(home, R.id.where));
        // The place goes back under the "places" extra, with latitude and longitude as strings.
        Place place = (Place) shadowOf(where).getResultIntent().getSerializableExtra("places");
        assertEquals("45.4641", place.getLatitude());
        assertEquals("9.1919", place.getLongitude());
    }

    @Test
    public void aPlaceErasedBeforeItsGeocodeArrivesIsDropped() {
        home = startApp();
        Activity where = typeWhere("Duomo", R.id.cities);
        tapRow(where, R.id.cities, 1);
        ((TextView) where.findViewById(R.id.autocomplete)).setText("");
        settle(1000);
        // The late geocode reply must not close the screen with a place the user has already
        // erased.
        assertFalse(where.isFinishing());
    }

    /** The where screen of the app-for-you flavour (its app_for_you setting is "true"). */
    public static class AppForYouPlacesFacilitiesActivity extends PlacesFacilitiesActivity {
        private Resources resources;

        @Override
        public Resources getResources() {
            // Built once and cached, so every call returns the same wrapped Resources.
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only app_for_you is overridden; every other string comes from the real
                        // resources.
                        return id == R.string.app_for_you ? "true" : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void appForYouListsEveryFacility() {
        home = startApp();
        final Activity where = openWhere(AppForYouPlacesFacilitiesActivity.class);
        // In this flavour there is no search field, and the screen loads the whole facility list
        // itself.
        assertEquals(View.GONE, where.findViewById(R.id.autocomplete).getVisibility());
        waitFor(() -> where.findViewById(R.id.facilities).getVisibility() == View.VISIBLE);
        assertTrue(texts(where.findViewById(R.id.facilities)).containsAll(Arrays.asList("Centro Sportivo Navigli", "Sporting Sesto H24")));
        tapRow(where, R.id.facilities, 2);
        backFrom(where);
        assertEquals("Sporting Sesto H24", text(home, R.id.where));
    }

    @Test
    public void myPositionReturnsTheDeviceLocation() {
        home = startApp();
        // Network location on, GPS off.
        LocationManager locationManager = location(true, false);
        Activity where = openWhere(PlacesFacilitiesActivity.class);
        where.findViewById(R.id.myLocation).performClick();
        // With GPS off, the first tap only shows a dialog and no fix is taken.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        settle(100);
        // After GPS is switched on, a second tap asks for a fix, which is answered from the
        // network provider.
        myPositionFrom(where, locationManager, LocationManager.NETWORK_PROVIDER);
    }

    @Test
    public void myPositionWithTheNetworkLocationOffComesFromGps() {
        home = startApp();
        LocationManager locationManager = location(false, true);
        myPositionFrom(openWhere(PlacesFacilitiesActivity.class), locationManager, LocationManager.GPS_PROVIDER);
    }

    /** Location allowed, with the network and GPS providers on or off as given. */
    private static LocationManager location(boolean network, boolean gps) {
        // Permissions are granted first, so the where screen can ask for location without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        return locationManager;
    }

    /** Taps "my position" on the where screen; the provider gives a fix, which goes back as the place. */
    private void myPositionFrom(Activity where, LocationManager locationManager, String provider) {
        where.findViewById(R.id.myLocation).performClick();
        Location location = new Location(provider);
        location.setLatitude(45.46);
        location.setLongitude(9.19);
        shadowOf(locationManager).simulateLocation(location);
        backFrom(where);
        // A device fix shows this fixed label instead of an address.
        assertEquals("La mia posizione", text(home, R.id.where));
    }

    @Test
    public void whenRefusesAPastTime() {
        home = startApp();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Half-hour index 1 is :30, so this picks tomorrow at 20:30.
        pickWhen(tomorrow, 20, 1);
        assertEquals(String.format("%1$td/%1$tm/%1$tY 20:30", tomorrow), text(home, R.id.when));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Index 0 is :00; yesterday at 20:00 is in the past, so it is refused with the ask_doc
        // toast and the shown time stays tomorrow's.
        pickWhen(yesterday, 20, 0);
        assertEquals(home.getString(R.string.ask_doc), toast());
        assertEquals(String.format("%1$td/%1$tm/%1$tY 20:30", tomorrow), text(home, R.id.when));
        // The refused time is not kept: the picker opens again on the time shown.
        home.findViewById(R.id.when).performClick();
        settle(100);
        DatePicker day = (DatePicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.datePicker);
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), day.getDayOfMonth());
    }

    /**
     * Opens the when dialog, sets the day, the hour and the half-hour index, then confirms with
     * the positive button.
     */
    private void pickWhen(Calendar day, int hour, int halfHour) {
        home.findViewById(R.id.when).performClick();
        settle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((NumberPicker) dialog.findViewById(R.id.hoursPicker)).setValue(hour);
        ((NumberPicker) dialog.findViewById(R.id.minutesPicker)).setValue(halfHour);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void searchWithoutWhereIsRefused() {
        home = startApp();
        home.findViewById(R.id.findAction).performClick();
        // An empty where puts the required error on that field.
        assertEquals(home.getString(R.string.required), ((TextView) home.findViewById(R.id.where)).getError().toString());
        settle(500);
        // Even after waiting, no results screen has been started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void resultsPinTheirFacilityAndResortOnDemand() {
        home = startAtDuomo();
        Activity results = search(home);
        ListView list = (ListView) results.findViewById(R.id.results);
        // Each facility header is followed by its fields; names reads both kinds of row.
        assertEquals(Arrays.asList("Centro Sportivo Navigli", "Calcetto 1", "Calcetto 2", "Sporting Sesto H24", "Campo A"), names(list));
        // Non-breaking spaces and runs of spaces are folded to single spaces, so only the wording
        // is compared.
        assertEquals("h. 19:00 / 60 minuti", text(results, R.id.bookingTime).replace('\u00a0', ' ').replaceAll(" +", " "));

        // Scrolled past its header, a field still shows its facility on top; a tap there opens it.
        list.setSelection(2);
        settle(100);
        tap(list, 10, 10);
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(FacilityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Centro Sportivo Navigli", ((Facility) detail.getSerializableExtra("facility")).getName());

        // The search menu item shows the order panel instead of starting a new search.
        assertTrue(shadowOf(results).clickMenuItem(R.id.action_search));
        assertEquals(View.VISIBLE, results.findViewById(R.id.orderPanel).getVisibility());
        results.findViewById(R.id.costOrder).performClick();
        // The sort is waited for. Sorting by cost moves the Sporting Sesto H24 group, with its
        // field, ahead of the Navigli group.
        waitFor(() -> names(list).get(0).equals("Sporting Sesto H24"));
        assertEquals(Arrays.asList("Sporting Sesto H24", "Campo A", "Centro Sportivo Navigli", "Calcetto 1", "Calcetto 2"), names(list));
    }

    @Test
    public void aRecycledResultRowShowsItsOwnPayAtFieldLabel() {
        home = startAtDuomo();
        ((Spinner) home.findViewById(R.id.what)).setSelection(1);
        Activity results = search(home);
        ListView list = (ListView) results.findViewById(R.id.results);
        assertEquals(Arrays.asList("Sporting Sesto H24", "Campo B", "Campo C"), names(list));
        // A null convertView makes the adapter build a fresh row for position 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Pagamento al campo non disponibile", text(row, R.id.lastMinute));
        // The same row is reused for position 2, so its label text and colour must both be set
        // again for that item.
        row = list.getAdapter().getView(2, row, list);
        assertEquals("Last minute", text(row, R.id.lastMinute));
        assertEquals(results.getResources().getColor(R.color.secondary), ((TextView) row.findViewById(R.id.lastMinute)).getCurrentTextColor());
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // A row that is neither a Facility nor a Field would fail the cast.
            names.add(item instanceof Facility ? ((Facility) item).getName() : ((it.seltador.mobile.android.common.model.field.Field) item).getName());
        }
        return names;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point, sent straight to the view, make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void noResultsOffersToSuggestAField() {
        home = startAtDuomo();
        ((Spinner) home.findViewById(R.id.what)).setSelection(4);
        Activity results = search(home);
        // With nothing found, the results list is not in the layout at all.
        assertNull(results.findViewById(R.id.results));
        results.findViewById(R.id.suggest_field).performClick();
        assertEquals(SuggestFieldActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }
}
