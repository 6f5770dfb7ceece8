/*
 * Checks signing in and out against the backend the tests run with: by email and password, through
 * the Facebook and Google sign-in results, and with an authorization already stored. Success is
 * read from three shared places. AuthSettings holds the authorization, the SessionManager
 * singleton holds the current user, and the drawer's entry count grows from five to seven. The
 * push tests watch the log and a private static field of GoogleCloudMessaging, so registration and
 * its removal at logout are seen without any hook in the app.
 */
package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.facebook.login.FacebookLoginActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import it.seltador.mobile.android.common.http.crypt.Authorization;
import it.seltador.mobile.android.common.http.dto.device.DeviceData;
import it.seltador.mobile.android.common.persistence.settings.AuthSettings;
import it.seltador.mobile.android.common.persistence.settings.PushSettings;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.SessionManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** J20–J23 and J28: logging in by email, Facebook and Google, the push registration, logging out. */
public class LoginTest extends AppRunner {

	/** The drawer's entries, without its footer. */
	private static int menuSize(MainActivity main) {
		ListView list = main.findViewById(R.id.left_drawer);
		// getCount includes footer views, so they are subtracted. The remainder is what the 5 and
		// 7 assertions compare: the anonymous menu against the logged-in one.
		return list.getCount() - list.getFooterViewsCount();
	}

	@Test
	public void logsInByEmailAndTheDrawerTurnsToTheUsersMenu() {
		MainActivity main = startApp();
		assertEquals(5, menuSize(main));

		login(main, "mario.rossi@example.com", "calcetto1");

		assertTrue(new AuthSettings(main).hasAuthorization());
		assertEquals("mario.rossi@example.com", SessionManager.getInstance().getCurrentUser().getEmail());
		assertEquals(7, menuSize(main));
	}

	@Test
	public void aWrongPasswordIsRefusedWithItsMessage() {
		MainActivity main = startApp();
		// Position 4 of the anonymous drawer opens the login form. It is reached here by hand so
		// the test holds the LoginActivity and can check that it stays open after the refusal.
		menu(main, 4);
		LoginActivity login = next(main, LoginActivity.class);
		submitLogin(login, "mario.rossi@example.com", "calcetto2");
		waitFor(() -> toast() != null);

		assertEquals("Email o password errati", toast());
		assertFalse(login.isFinishing());
		assertFalse(new AuthSettings(main).hasAuthorization());
	}

	@Test
	public void theFormWantsAnEmailOfRightShapeAndAPassword() {
		LoginActivity login = start(LoginActivity.class);
		EditText email = login.findViewById(R.id.email);
		EditText password = login.findViewById(R.id.password);

		// The three clicks follow the validation order: an empty email fails first, then a
		// malformed one, and only a well-formed email lets the empty password get its error. Each
		// click therefore shows one fault.
		click(login, R.id.loginButton);
		assertEquals("Campo obbligatorio", email.getError());

		type(login, R.id.email, "mario.rossi@example");
		click(login, R.id.loginButton);
		assertEquals("Inserisci un indirizzo email valido", email.getError());

		type(login, R.id.email, "mario.rossi@example.com");
		click(login, R.id.loginButton);
		assertEquals("Campo obbligatorio", password.getError());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aStoredAuthorizationSkipsTheFormUnlessItExpired() {
		AuthSettings auth = new AuthSettings(startApp());
		// An expiry long past makes the stored authorization stale. The form then stays open, a
		// toast says the session expired, and the authorization is removed. With an expiry far
		// ahead, the activity finishes at once.
		auth.setAuthorization(new Authorization("t", "s", "2001-01-01 00:00:00", "user"));
		LoginActivity login = start(LoginActivity.class);
		assertFalse(login.isFinishing());
		assertEquals("Sessione scaduta, accedi di nuovo", toast());
		assertFalse(auth.hasAuthorization());

		auth.setAuthorization(new Authorization("t", "s", "2099-01-01 00:00:00", "user"));
		assertTrue(start(LoginActivity.class).isFinishing());
	}

	@Test
	public void logsInWithAFacebookTokenAndANewAccountIsMade() {
		LoginManager.setAccessTokenForTest("fb-token-anna");
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.facebookLoginButton);
		// The button launches the Facebook login activity for a result. Handing that result back
		// to LoginActivity is what leads to the server login, and the activity finishing marks the
		// login as done.
		giveResult(login, nextForResult(login, FacebookLoginActivity.class));
		waitFor(login::isFinishing);

		assertEquals("anna.neri@example.com", SessionManager.getInstance().getCurrentUser().getEmail());
		assertTrue(new AuthSettings(login).hasAuthorization());
	}

	@Test
	public void logsInWithAGoogleIdToken() {
		GoogleSignInApi.setIdTokenForTest("gp-token-luca");
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.googleLoginButton);
		giveResult(login, nextForResult(login, GoogleSignInActivity.class));
		waitFor(login::isFinishing);

		assertEquals("luca.verdi@example.com", SessionManager.getInstance().getCurrentUser().getEmail());
	}

	@Test
	public void afterLoginTheDeviceIsRegisteredForPush() {
		MainActivity main = startApp();
		login(main, "luca.verdi@example.com", "tennis3");
		// the server answers the registration only when device_id, device_type and udid are all sent
		waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith(DeviceData.class.getName() + "@")));

		// Only the prefix of the registration id is fixed, so only the start is compared.
		assertTrue(new PushSettings(main).getRegistrationId().startsWith("gcm-100000000001-"));
	}

	@Test
	public void logsOutFromTheDrawer() throws ReflectiveOperationException {
		MainActivity main = startApp();
		login(main, "mario.rossi@example.com", "calcetto1");
		// The registration is read by reflection from a private static field. The test first waits
		// for it to be set, so that a null afterwards can only come from the logout.
		Field pushRegistration = GoogleCloudMessaging.class.getDeclaredField("registrationId");
		pushRegistration.setAccessible(true);
		waitFor(() -> get(pushRegistration) != null);
		// Position 6 in the logged-in drawer logs out. The drawer shrinking back to five entries
		// is the sign that the logout has been handled.
		menu(main, 6);
		waitFor(() -> menuSize(main) == 5);

		assertFalse(new AuthSettings(main).hasAuthorization());
		assertNull(SessionManager.getInstance().getCurrentUser());
		// Clearing the push registration is waited for rather than asserted at once, since it may
		// finish after the drawer has changed.
		waitFor(() -> get(pushRegistration) == null);
	}

	private static Object get(Field staticField) {
		try {
			// A null target reads a static field. The checked IllegalAccessException cannot escape
			// the lambdas passed to waitFor, so it is rethrown unchecked.
			return staticField.get(null);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
