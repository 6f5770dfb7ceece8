package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.crypt.Encryption;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.http.dto.login.LoginData;
import it.seltador.mobile.android.common.persistence.settings.AuthSettings;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.SessionManager;
import it.seltador.mobile.android.utente.app.menu.RowItem;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shared steps of the G4 job tests: the backend, a logged-in user, the drawer, waiting for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class G4TestBase {

	@Before
	public void startBackend() {
		BackendServer.start();
		BackendServer.reset();
	}

	/**
	 * Waits until the condition holds, letting the app's clock run too (Picasso delivers its
	 * images in delayed batches); fails after about 10 s.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Logs in as LoginFragment does: requestToken with the encrypted password, then user and authorization stored. */
	protected void login(String email, String password) throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Object[] reply = new Object[1];
		HashMap<String, String> params = new HashMap<>();
		params.put("email", email);
		params.put("password", new Encryption(activity).encrypt(password));
		HttpManager.requestToken(activity, new HttpNotification() {
			public void onSuccess(Object data) { reply[0] = data; }
			public void onFail(ErrorData errorData) { reply[0] = errorData; }
		}, params);
		waitFor(() -> reply[0] != null);
		LoginData login = (LoginData) reply[0];
		SessionManager.getInstance().setCurrentUser(login.getUser());
		new AuthSettings(activity).setAuthorization(login.getAuth(activity));
	}

	/** Starts the app and taps the drawer row with this text; returns the activity it starts. */
	protected <T extends Activity> T fromDrawer(String voice, Class<T> expected) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		int position = -1;
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			Object item = drawer.getAdapter().getItem(i);
			if (item instanceof RowItem && voice.equals(((RowItem) item).getTitle())) position = i;
		}
		assertTrue("no drawer row " + voice, position >= 0);
		drawer.performItemClick(null, position, position);
		return next(main, expected);
	}

	/** Builds the activity that the given one started, as Android would. */
	protected <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Waits until the list shows at least `count` rows. */
	protected static void waitForRows(final AdapterView<?> list, final int count) throws Exception {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
