package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.SessionManager;
import it.seltador.mobile.android.utente.app.menu.RowItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 5: the app starts as a user meets it, against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppRunner.startBackend();
        SessionManager.getInstance().resetCurrentUser();
    }

    private void start() throws Exception {
        main = AppRunner.launch();
        AppRunner.waitFor(() -> ((Spinner) main.findViewById(R.id.what)).getAdapter() != null);
    }

    private List<String> drawerTitles() {
        ListAdapter adapter = ((ListView) main.findViewById(R.id.left_drawer)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof RowItem) {
                titles.add(((RowItem) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** Opens the drawer and taps its row at the position, as a finger would. */
    private Class<?> tapDrawer(int position) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        AppRunner.settle(100);
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        return classOf(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startShowsTheHomeScreenWithTheSportsOfTheServer() throws Exception {
        start();
        assertEquals(Arrays.asList("Calcio a 5", "Calcio a 7", "Tennis", "Padel", "Beach volley"), AppRunner.sports(main));
        assertTrue(((TextView) main.findViewById(R.id.when)).getText().toString().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:00"));
        assertEquals("Credito: --", ((TextView) main.findViewById(R.id.credit)).getText().toString());
        assertEquals("1.0.0", ((TextView) main.findViewById(R.id.text_version)).getText().toString());
    }

    @Test
    public void anonymousDrawerOpensItsScreens() throws Exception {
        start();
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.anonymous_menu_voices)), drawerTitles());
        assertEquals(SuggestFieldActivity.class, tapDrawer(1));
        assertEquals(ManagerSlidesActivity.class, tapDrawer(2));
        assertEquals(FacilityActivity.class, tapDrawer(3));
        assertEquals(LoginActivity.class, tapDrawer(4));
        assertEquals(MainActivity.class, tapDrawer(0));
    }

    @Test
    public void loggedInUserGetsTheUserMenuAndTheCredit() throws Exception {
        AppRunner.login("mario.rossi@example.com", "calcetto1");
        start();
        final TextView credit = (TextView) main.findViewById(R.id.credit);
        AppRunner.waitFor(() -> credit.getText().toString().equals("Credito: 12,50\u00a0€"));
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.user_menu_voices)), drawerTitles());
        assertEquals(MyBookingsActivity.class, tapDrawer(1));
        assertEquals(WalletsActivity.class, tapDrawer(2));
        assertEquals(FeedsActivity.class, tapDrawer(5));
    }

    @Test
    public void withoutNetworkTheOfflineScreenShowsInstead() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        main = AppRunner.launch();
        assertNull(main.findViewById(R.id.what));
        Activity error = Robolectric.buildActivity(ErrorActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(AppRunner.texts(error.getWindow().getDecorView()).contains(error.getString(R.string.offline_title)));
    }
}
