package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import backend.BackendServer;

import it.seltador.mobile.android.utente.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app from its start against the replacement backend: the home screen, the drawer, the
 * activities it starts, and waiting for the replies of the HTTP calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class G5FlowTest {

	@Before
	public void freshBackend() {
		BackendServer.reset();
	}

	/**
	 * Runs what the test left posted, e.g. the re-enabling of ButterKnife's click debouncer (a
	 * static flag): dropped at the sandbox's reset, it would swallow the next test's first click.
	 */
	@After
	public void runPosted() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (HTTP replies come from a background task). */
	protected static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	protected static MainActivity startApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Clicks the drawer entry at this position. */
	protected static void menu(MainActivity main, int position) {
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		shadowOf(drawer).performItemClick(position);
	}

	/** Runs the activity that the host started last, which must be of this class. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity host, Class<T> expected) {
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(expected, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return next;
	}

	/** Logs in through the drawer's Login entry (anonymous menu, position 4); back on the logged menu. */
	protected static void login(MainActivity main, String email, String password) {
		menu(main, 4);
		final LoginActivity login = follow(main, LoginActivity.class);
		type(login, R.id.email, email);
		type(login, R.id.password, password);
		login.findViewById(R.id.loginButton).performClick();
		waitFor(login::isFinishing);
		main.onResume();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static View view(Activity activity, int id) {
		return activity.findViewById(id);
	}
}
