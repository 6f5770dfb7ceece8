/*
 * Home screen that hosts a navigation drawer whose rows depend on two things: whether stored
 * authorization exists, and whether the app_for_you string resource is "true". buildMenu uses
 * these to pick one of four icon/label array pairs, fill the drawer and recreate the drawer
 * toggle. It runs from onPostCreate when online, on every resume and on every AuthEvent. A row
 * click goes back through the same four-way split and becomes an activity launch, the login screen
 * or a logout. Logout goes through HttpManager, which answers via onSuccess or onFail. On success,
 * local auth is cleared, Facebook, Google and GCM are signed out, and an AuthEvent is posted so
 * the menu is rebuilt.
 */
package it.seltador.mobile.android.utente.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.greenrobot.event.EventBus;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.persistence.settings.AuthSettings;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.event.AuthEvent;
import it.seltador.mobile.android.utente.app.fragments.home.HomeFragment;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.SessionManager;
import it.seltador.mobile.android.utente.app.http.dto.logout.LogoutData;
import it.seltador.mobile.android.utente.app.menu.MenuListViewAdapter;
import it.seltador.mobile.android.utente.app.menu.RowItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.calderel.mobile.android.utils.app.helper.ActivityHelper;
import org.calderel.mobile.android.utils.connection.NetworkUtils;

public class MainActivity extends UserBaseActivity implements HttpNotification {

    private static final String TAG = MainActivity.class.getName();

    /******************************************************************************************************************
     * Layout Stuff
     *****************************************************************************************************************/
    private static final int OUR_FIELDS_POSITION_A4Y = 1;
    /**
     * Row indices for the A4Y menus (isAppForYou true). OUR_FIELDS_POSITION_A4Y and
     * LOGIN_MENU_POSITION_A4Y serve the anonymous menu, while FEEDS and LOGOUT here serve the
     * logged-in one. Each value must match its row's index in the matching string array.
     */
    private static final int LOGIN_MENU_POSITION_A4Y = 2;
    private static final int FEEDS_MENU_POSITION_A4Y = 4;
    private static final int LOGOUT_MENU_POSITION_A4Y = 5;

    /**
     * Row indices for the standard menus, some of which the A4Y menus share. BOOK_FIELD 0 appears
     * in all four menus, and BOOKINGS, WALLETS and OUR_FIELDS_LOGGED serve both logged-in menus.
     */
    private static final int BOOK_FIELD_MENU_POSITION = 0;
    private static final int BOOKINGS_MENU_POSITION = 1;
    private static final int OUR_FIELDS_POSITION = 3;
    private static final int FEEDS_MENU_POSITION = 5;
    /**
     * Values repeat across menus: 4 is login when anonymous and suggest field when logged in. This
     * works because each switch in onUserMenuItemClick uses only one menu's set.
     */
    private static final int SUGGEST_FIELD_MENU = 1;
    private static final int MANAGER_SLIDE_MENU = 2;
    private static final int LOGIN_MENU_POSITION = 4;
    private static final int SUGGEST_FIELD_LOGGED_MENU = 4;
    private static final int WALLETS = 2;
    private static final int LOGOUT_MENU_POSITION = 6;
    private static final int OUR_FIELDS_LOGGED_MENU_POSITION = 3;


    /******************************************************************************************************************
     * Extra Fields
     *****************************************************************************************************************/
    private boolean isAppForYou;
    /**
     * Built anew by every buildMenu call and null until the first one, which
     * onConfigurationChanged and onOptionsItemSelected rely on having run.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Auto-managed by this activity; onSuccess uses it for Google sign-out, and only while it is
     * connected.
     */
    private GoogleApiClient mGoogleApiClient;

    /******************************************************************************************************************
     * View Injector
     *****************************************************************************************************************/
    @InjectView(R.id.drawer_layout)
    protected DrawerLayout drawerLayout;

    /**
     * Injected fields are protected, not private, so MainActivity$$ViewInjector in the same
     * package can assign them during ButterKnife.inject.
     */
    @InjectView(R.id.text_version)
    protected TextView text_version;

    @InjectView(R.id.left_drawer)
    protected ListView drawerList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home screen: back asks for a second press before closing the app.
        getIntent().addCategory(ActivityHelper.HOME_CATEGORY);
        setContentView(R.layout.activity_main);
        // Keeps the soft keyboard hidden whenever this window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must run before buildMenu, which dereferences drawerLayout, drawerList and text_version.
        ButterKnife.inject(this);
        // onEvent(AuthEvent) depends on this registration, which onDestroy undoes.
        EventBus.getDefault().register(this);

        // Requests an ID token for the client id in gp_login_code plus the account email. Within
        // this class the client built below is used only for sign-out.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.gp_login_code))
                .requestEmail()
                .build();

        // enableAutoManage ties connect and disconnect to this activity's lifecycle. Failures
        // reach an empty listener and leave the client unconnected, so onSuccess then skips Google
        // sign-out.
        mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .enableAutoManage(this /* FragmentActivity */, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the drawer on each resume so it reflects a login or logout done in another
        // activity. When the app started offline, this is the first place drawerToggle is created.
        initMenu();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        boolean isConnected = NetworkUtils.isConnected(cm);

        // When offline, ErrorActivity is opened on top and no home fragment is pushed; this
        // activity itself is not finished.
        if (!isConnected) {
            Intent intent = new Intent(this, ErrorActivity.class);
            startActivity(intent);
        } else {
            // onPostCreate runs before onResume, so on an online start the menu is built twice,
            // here and in onResume.
            initMenu();
            stack.push(HomeFragment.class, HomeFragment.TAG);
            stack.commit();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the toggle's indicator in step after a configuration change this activity handles
        // itself.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button press to open or close the drawer; any other item
        // falls through to the superclass.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public void onEvent(AuthEvent event) {
        buildMenu();
    }

    /******************************************************************************************************************
     * View Injection
     *****************************************************************************************************************/
    @OnItemClick(R.id.left_drawer)
    protected void onUserMenuItemClick(int position) {

        // Uses the same two tests as buildMenu, isAppForYou and stored authorization, so a
        // position means different things per menu. For example, position 1 opens bookings when
        // logged in, suggest field when anonymous, and our fields when anonymous with A4Y. A
        // position with no matching case does nothing.
        AuthSettings authSettings = new AuthSettings(this);

        if (!isAppForYou) {
            if (authSettings.hasAuthorization()) {
                switch (position) {
                    case BOOK_FIELD_MENU_POSITION: {
                        gotoBookField();
                        break;
                    }
                    case BOOKINGS_MENU_POSITION: {
                        gotoBookings();
                        break;
                    }
                    case OUR_FIELDS_LOGGED_MENU_POSITION: {
                        gotoOurFields();
                        break;
                    }
                    case SUGGEST_FIELD_LOGGED_MENU: {
                        gotoSuggestField();
                        break;
                    }
                    case WALLETS:{
                        goToWallets();
                        break;
                    }
                    case FEEDS_MENU_POSITION: {
                        gotoFeeds();
                        break;
                    }
                    case LOGOUT_MENU_POSITION: {
                        logout();
                        break;
                    }
                }
            } else {
                switch (position) {
                    case BOOK_FIELD_MENU_POSITION: {
                        gotoBookField();
                        break;
                    }
                    case SUGGEST_FIELD_MENU: {
                        gotoSuggestField();
                        break;
                    }
                   case MANAGER_SLIDE_MENU: {
                        gotoManagerSlides();
                        break;
                    }
                    case OUR_FIELDS_POSITION: {
                        gotoOurFields();
                        break;
                    }
                    case LOGIN_MENU_POSITION: {
                        login();
                        break;
                    }
                }
            }
        } else {
            if (authSettings.hasAuthorization()) {
                switch (position) {
                    case BOOK_FIELD_MENU_POSITION: {
                        gotoBookField();
                        break;
                    }
                    case BOOKINGS_MENU_POSITION: {
                        gotoBookings();
                        break;
                    }
                    case OUR_FIELDS_LOGGED_MENU_POSITION: {
                        gotoOurFields();
                        break;
                    }
                    case WALLETS:{
                        goToWallets();
                        break;
                    }
                    case FEEDS_MENU_POSITION_A4Y: {
                        gotoFeeds();
                        break;
                    }
                    case LOGOUT_MENU_POSITION_A4Y: {
                        logout();
                        break;
                    }
                }
            } else {
                switch (position) {
                    case BOOK_FIELD_MENU_POSITION: {
                        gotoBookField();
                        break;
                    }
                    case OUR_FIELDS_POSITION_A4Y: {
                        gotoOurFields();
                        break;
                    }
                    case LOGIN_MENU_POSITION_A4Y: {
                        login();
                        break;
                    }
                }
            }
        }
    }

    private void gotoBookField() {
        // Every navigation helper closes the drawer first, so it is shut when the user comes back
        // here.
        closeMenu();
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing MainActivity in the
        // task, instead of stacking another home screen on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void gotoSuggestField() {
        closeMenu();
        Intent intent = new Intent(this, SuggestFieldActivity.class);
        startActivity(intent);
    }

    private void gotoFeeds() {
        closeMenu();
        Intent intent = new Intent(this, FeedsActivity.class);
        startActivity(intent);
    }

    private void gotoBookings() {
        closeMenu();
        Intent intent = new Intent(this, MyBookingsActivity.class);
        startActivity(intent);
    }

    private void gotoManagerSlides() {
        closeMenu();
        Intent intent = new Intent(this, ManagerSlidesActivity.class);
        startActivity(intent);
    }

    private void login() {
        closeMenu();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void gotoOurFields() {
        closeMenu();
        Intent intent = new Intent(this, FacilityActivity.class);
        startActivity(intent);
    }

    private void logout() {
        closeMenu();
        // This activity is both the context and the HttpNotification, so the reply arrives in
        // onSuccess or onFail. Nothing local is cleared until the server reply succeeds.
        HttpManager.logout(this, this);
    }

    private void goToWallets() {
        closeMenu();
        Intent intent = new Intent(this, WalletsActivity.class);
        startActivity(intent);
    }


    @Override
    public void onSuccess(final Object data) {
        // Only a LogoutData result is acted on; any other payload is ignored.
        if (data instanceof LogoutData) {
            // Local auth and the session user are cleared first, so the menu rebuild triggered by
            // the AuthEvent at the end sees an anonymous user.
            AuthSettings authSettings = new AuthSettings(this);
            authSettings.resetAuthorization();

            SessionManager sessionManager = SessionManager.getInstance();
            sessionManager.resetCurrentUser();

            // Disconnetto facebook
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }

            // Disconnetto google
            if (mGoogleApiClient.isConnected()) {
                // The Status callback is empty, so the rebuild does not wait for Google sign-out
                // to finish.
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                        new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status status) {
                            }
                        });
            }

            // GCM unregister blocks on the network and refuses the main thread, so it runs in an
            // AsyncTask.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                        Log.d(TAG, "Calling unregister() to gcm");
                        // A failure here is only logged; logout still completes locally.
                        gcm.unregister();
                    } catch (IOException ex) {
                        Log.d(TAG, ex.getMessage());
                    }
                    return null;
                }
            }.execute();

            // Chiudo il drawer
            drawerLayout.closeDrawer(Gravity.START);

            // Posted last, after all state is cleared. With EventBus's default delivery, onEvent
            // runs buildMenu on this same thread before post returns.
            EventBus.getDefault().post(new AuthEvent());
        }

    }

    @Override
    public void onFail(final ErrorData errorData) {
        // Shows the error's friendly description; stored auth is untouched, so the user stays
        // logged in locally.
        MessageHelper.errorMessage(this,errorData.getFriendlyDescription());
    }


    /******************************************************************************************************************
     * Private Utils
     *****************************************************************************************************************/
    private void initMenu() {
        buildMenu();
    }

    private void closeMenu() {
        // Skips closing when drawerLayout has not been injected or has been reset to null, and
        // when the drawer is already shut.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    private void buildMenu() {

        // Only the exact string "true" selects the A4Y menus; any other value, such as "True",
        // gives the standard ones. The value is kept in the field so click handling uses the same
        // choice.
        isAppForYou = getResources().getString(R.string.app_for_you).equals("true");

        // Each rebuild creates a new toggle and replaces the drawer listener with it; the previous
        // toggle is dropped.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Forces the options menu to be rebuilt each time the drawer finishes closing or
                // opening.
                MainActivity.this.invalidateOptionsMenu();
            }

            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                MainActivity.this.invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // Sets the indicator to the drawer's current open or closed state, which matters when a
        // rebuild happens while the drawer is open.
        drawerToggle.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        AuthSettings authSettings = new AuthSettings(this);

        // Definisco icone
        int menuIconsId;
        // Definisco voci
        int menuVoicesId;

        // Picks one of four array pairs: logged-in standard, logged-in A4Y, anonymous standard or
        // anonymous A4Y. The position constants used in onUserMenuItemClick assume this same split
        // and each array's row order.
        if (authSettings.hasAuthorization()) {
            Log.d(TAG, "## Logged user isApp4You: " + isAppForYou);

            if (!isAppForYou) {
                menuIconsId = R.array.user_menu_icons;
            } else {
                menuIconsId = R.array.user_menu_a4y_icons;
            }

            if (!isAppForYou) {
                menuVoicesId = R.array.user_menu_voices;
            } else {
                menuVoicesId = R.array.user_menu_a4y_voices;
            }
        } else {

            Log.d(TAG, "## Anonymous user isApp4You: " + isAppForYou);

           // Definisco icone
            if (!isAppForYou) {
                menuIconsId = R.array.anonymous_menu_icons;
            } else {
                menuIconsId = R.array.anonymous_a4y_menu_icons;
            }

            if (!isAppForYou) {
                menuVoicesId = R.array.anonymous_menu_voices;
            } else {
                menuVoicesId = R.array.anonymous_a4y_menu_voices;
            }
        }

        List<RowItem> rowItems = new ArrayList<RowItem>();

        TypedArray menuIcons = getResources().obtainTypedArray(menuIconsId);
        String[] menuVoices = getResources().getStringArray(menuVoicesId);

        // Icon ids are copied into a plain array so the TypedArray can be recycled; getResourceId
        // yields -1 for an entry that is not a resource reference.
        int[] menuIconsRes = new int[menuIcons.length()];

        for (int i = 0; i < menuIconsRes.length; i++) {
            menuIconsRes[i] = menuIcons.getResourceId(i, -1);
        }
        // Must come after the last read from menuIcons.
        menuIcons.recycle();

        // The row count follows the labels array and indexes icons in step with it. The icon array
        // therefore needs at least as many entries, or menuIconsRes[i] throws; extra icons are
        // ignored. For example, seven labels give rows 0 to 6, the range the logged-in standard
        // menu needs to reach logout at 6.
        int menuVoicesLen = menuVoices.length;
        for (int i = 0; i < menuVoicesLen; i++) {
            RowItem rowItem = new RowItem(menuVoices[i], menuIconsRes[i]);
            rowItems.add(rowItem);
        }

        try {
            // An exception while setting the adapter or adding the footer is only logged, so the
            // version text below is still set.
            MenuListViewAdapter menuListViewAdapter = new MenuListViewAdapter(getApplicationContext(), R.layout.menu_list_item, rowItems);
            drawerList.setAdapter(menuListViewAdapter);

            // The menu is rebuilt on every resume and auth change: add the footer only once
            if (drawerList.getFooterViewsCount() == 0) {
                final View footer = getLayoutInflater().inflate(R.layout.fragment_comments, null);
                drawerList.addFooterView(footer);
            }
        } catch (Exception ex) {
            Log.d(TAG, "eccezione");
        }

        // Visualizzo la versione
        String versionName = "1.0.0";
        // Shows the fixed string above rather than a value read from the package.
        text_version.setText(versionName);
    }

}
