/*
 * Robolectric tests of app start-up against the replacement backend. They cover the home screen's
 * sports, default time, credit and version, and the anonymous and logged-in drawers. They also
 * cover the offline screen, releasing a destroyed home screen, and the error code for a reply that
 * is not JSON. Most tests start the app into the shared main field, which drawerTitles and
 * tapDrawer read.
 */
package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.greenrobot.event.EventBus;

import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.menu.RowItem;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.calderel.mobile.android.utils.fragment.BaseFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Issue 5: the app starts as a user meets it, against the replacement backend.
 */
public class StartTest extends AppRunner {

    private MainActivity main;

    private List<String> drawerTitles() {
        ListAdapter adapter = ((ListView) main.findViewById(R.id.left_drawer)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows that are not RowItem entries are skipped, so only the titled voices are
            // compared with the menu arrays.
            if (adapter.getItem(i) instanceof RowItem) {
                titles.add(((RowItem) adapter.getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** Taps the drawer's row at the position; the name of the activity it starts. */
    private String tapDrawer(int position) {
        menu(main, position);
        // Takes the next started activity, so each tap must be read before the next one.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsTheHomeScreenWithTheSportsOfTheServer() {
        main = startApp();
        assertEquals(Arrays.asList("Calcio a 5", "Calcio a 7", "Tennis", "Padel", "Beach volley"), sports(main));
        // The default time is always on a whole hour.
        assertTrue(text(main, R.id.when).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:00"));
        // Anonymous users see no credit amount.
        assertEquals("Credito: --", text(main, R.id.credit));
        assertEquals("1.0.0", text(main, R.id.text_version));
    }

    @Test
    public void anonymousDrawerOpensItsScreens() {
        main = startApp();
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.anonymous_menu_voices)), drawerTitles());
        assertEquals(SuggestFieldActivity.class.getName(), tapDrawer(1));
        assertEquals(ManagerSlidesActivity.class.getName(), tapDrawer(2));
        assertEquals(FacilityActivity.class.getName(), tapDrawer(3));
        assertEquals(LoginActivity.class.getName(), tapDrawer(4));
        assertEquals(MainActivity.class.getName(), tapDrawer(0));
    }

    @Test
    public void loggedInUserGetsTheUserMenuAndTheCredit() {
        // The login is stored before start, so the app comes up already logged in.
        storeLogin("mario.rossi@example.com", "calcetto1");
        main = startApp();
        // The credit arrives after start-up, so it is waited for; a non-breaking space comes
        // before the euro sign.
        waitFor(() -> text(main, R.id.credit).equals("Credito: 12,50\u00a0€"));
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.user_menu_voices)), drawerTitles());
        assertEquals(MyBookingsActivity.class.getName(), tapDrawer(1));
        assertEquals(WalletsActivity.class.getName(), tapDrawer(2));
        assertEquals(FeedsActivity.class.getName(), tapDrawer(5));
    }

    @Test
    public void withoutNetworkTheOfflineScreenShowsInstead() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With neither mobile nor Wi-Fi network info, the device counts as offline.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        main = launch();
        // The home content is never built; the error activity is started instead.
        assertNull(main.findViewById(R.id.what));
        Activity error = next(main, ErrorActivity.class);
        assertTrue(texts(error.getWindow().getDecorView()).contains(error.getString(R.string.offline_title)));
    }

    @Test
    public void aDestroyedHomeScreenIsLetGo() throws IllegalAccessException {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main = home.get();
        // Captured before destroy, so its event-bus registration can be checked afterwards.
        Fragment search = main.getSupportFragmentManager().findFragmentById(R.id.container);
        home.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(main));
        assertFalse(EventBus.getDefault().isRegistered(search));
        // None of BaseFragment's static fields may still hold the destroyed activity.
        for (Field field : BaseFragment.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                assertNotSame(main, field.get(null));
            }
        }
    }

    @Test
    public void aReplyThatIsNotJsonFailsWithCode10() {
        Context app = RuntimeEnvironment.getApplication();
        // the website's address answers with an HTML page
        assertEquals(10, ((ErrorData) reply(notification -> HttpManager.deleteBooking(app, notification, app.getString(R.string.seltador_url), true))).getCode());
    }
}
