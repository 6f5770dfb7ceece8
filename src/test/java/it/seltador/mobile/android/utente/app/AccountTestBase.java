package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import de.greenrobot.event.EventBus;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app against the in-process backend: drives activities as the app starts them, waits for replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {

	private final List<Object> started = new ArrayList<>();

	@Before
	public void resetBackend() {
		BackendServer.reset();
		// a device has an ANDROID_ID (the push registration sends it as udid); Robolectric has none
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	@After
	public void clean() {
		SessionManager.getInstance().resetCurrentUser();
		LoginManager.setAccessTokenForTest(null);
		GoogleSignInApi.setIdTokenForTest(null);
		for (Object o : started)
			if (EventBus.getDefault().isRegistered(o))
				EventBus.getDefault().unregister(o);
	}

	protected MainActivity startApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		started.add(main);
		idle();
		return main;
	}

	/** Opens the login from the drawer and logs in by email. */
	protected MainActivity loggedIn(String email, String password) {
		MainActivity main = startApp();
		clickMenu(main, 4);
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.email, email);
		type(login, R.id.password, password);
		click(login, R.id.loginButton);
		await(login::isFinishing);
		return main;
	}

	/** The drawer's entries, without its footer. */
	protected int menuSize(MainActivity main) {
		ListView list = main.findViewById(R.id.left_drawer);
		return list.getCount() - list.getFooterViewsCount();
	}

	/** Starts the activity host asked for last, as the system would. */
	protected <T extends Activity> T next(Activity host, Class<T> cls) {
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity host started for a result; giveResult hands its result back later. */
	protected <T extends Activity> T startedForResult(Activity host, Class<T> cls) {
		Intent intent = shadowOf(host).peekNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands the result of a finished activity back to the host that started it. */
	protected void giveResult(Activity host, Activity finished) {
		Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
		shadowOf(host).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		idle();
	}

	protected void clickMenu(MainActivity main, int position) {
		ListView list = main.findViewById(R.id.left_drawer);
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	protected void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (HTTP replies come from a background thread). */
	protected static void await(BooleanSupplier condition) {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			idle();
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}
}
