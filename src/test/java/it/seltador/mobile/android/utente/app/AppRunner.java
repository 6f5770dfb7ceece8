/*
 * Base class for tests that run the whole app: each test gets a reset backend, cleared library
 * statics and an ANDROID_ID, then drives activities only through intents the app itself fires.
 * Helpers chain into flows: storeLogin or login sets up a session, openBooking goes home, results,
 * booking, and confirmBox opens the booking flow. next and nextForResult take an intent an
 * activity queued and build its target, giveResult returns a result the way the system would, and
 * waitFor and settle keep idling the main looper while network replies come back on other threads.
 */
package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.squareup.picasso.Picasso;
import com.stripe.android.Stripe;

import de.greenrobot.event.EventBus;

import io.card.payment.CardIOActivity;

import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.crypt.Encryption;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.http.dto.login.LoginData;
import it.seltador.mobile.android.common.model.field.Sport;
import it.seltador.mobile.android.common.persistence.settings.AuthSettings;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.home.HomeFragment;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.SessionManager;
import it.seltador.mobile.android.utente.app.model.CustomField;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.ForType;

/**
 * The app as Android runs it, against the replacement backend: activities started as the app asks,
 * real views clicked, and the main looper idled while the replies of the network (which come back on
 * other threads and are posted to the main looper) arrive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRunner.ResourceNames.class)
public abstract class AppRunner {

	/**
	 * Android's getIdentifier drops a leading '@' ("@drawable/brand_visa", as CreditCardAdapter asks);
	 * Robolectric's resource table does not, so it is dropped here first.
	 */
	@Implements(Resources.class)
	public static class ResourceNames extends ShadowResources {
		/**
		 * The shadowed Resources; calls go to it through Direct so the real method runs and this
		 * shadow is not entered again.
		 */
		@RealObject private Resources real;

		@Implementation
		protected int getIdentifier(String name, String defType, String defPackage) {
			// For example "@drawable/brand_visa" is looked up as "drawable/brand_visa"; names
			// without '@' pass unchanged.
			return reflector(Direct.class, real).getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
		}

		@ForType(Resources.class)
		interface Direct {
			@org.robolectric.util.reflector.Direct
			int getIdentifier(String name, String defType, String defPackage);
		}
	}

	/**
	 * A fresh backend and stand-ins. Statics outlive a test in the same sandbox: ButterKnife's clicks
	 * stay off after a click until a posted runnable runs, EventBus keeps every activity registered, and
	 * Picasso keeps an image still loading when a test ends, which the next test's load of it then waits on.
	 */
	@Before
	public void freshApp() throws ReflectiveOperationException {
		BackendServer.start();
		BackendServer.reset();
		setStatic(DebouncingOnClickListener.class, "enabled", true);
		setStatic(EventBus.class, "defaultInstance", null);
		setStatic(Picasso.class, "singleton", null);
		SessionManager.getInstance().resetCurrentUser();
		// The payment, card scan and social sign-in test hooks go back to their defaults, so an
		// outcome chosen by one test is not seen by the next.
		Stripe.setPaysForTest(false);
		PaymentActivity.setPaysForTest(false);
		CardIOActivity.setScanResultForTest(null);
		LoginManager.setAccessTokenForTest(null);
		GoogleSignInApi.setIdTokenForTest(null);
		// a device has an ANDROID_ID (the push registration sends it as udid); Robolectric has none
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	/** Runs what the test left posted, e.g. the re-enabling of ButterKnife's clicks. */
	@After
	public void runPosted() {
		idle();
	}

	/**
	 * Fields are found by name on the library classes, so a renamed field fails every test here
	 * with NoSuchFieldException; the target is null because the fields are static.
	 */
	private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	protected static void idle() {
		// Runs only tasks due now; delayed ones wait for the clock to move, as step() does.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what is due on the main looper with its clock 10 ms on (Picasso delivers in delayed batches), then sleeps 10 ms. */
	private static void step() {
		// idleFor moves the looper's clock so delayed tasks come due, while the sleep gives the
		// network threads real time to answer between rounds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Idles the main looper until the condition holds; fails after about 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		// The do-while steps at least once even if the condition already holds, and the final
		// assertion checks again, so a condition met right at the deadline still passes.
		long end = System.currentTimeMillis() + 10000;
		do {
			step();
		} while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Lets the requests under way come back: idles the main looper for about the given time. */
	protected static void settle(long millis) {
		// At least one step runs, so settle(0) still idles once.
		long end = System.currentTimeMillis() + millis;
		do {
			step();
		} while (System.currentTimeMillis() < end);
	}

	/** Sends a request of the app's HttpManager and waits for its reply: the data, or the ErrorData of a failure. */
	protected static Object reply(Consumer<HttpNotification> request) {
		final Object[] reply = new Object[1];
		request.accept(new HttpNotification() {
			public void onSuccess(Object data) { reply[0] = data; }
			public void onFail(ErrorData errorData) { reply[0] = errorData; }
		});
		// A failed request ends the wait too, since onFail stores an ErrorData.
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	/** Logs in as LoginFragment does: requestToken with the encrypted password, then user and authorization stored. */
	protected static void storeLogin(String email, String password) {
		Context app = RuntimeEnvironment.getApplication();
		HashMap<String, String> params = new HashMap<>();
		params.put("email", email);
		params.put("password", new Encryption(app).encrypt(password));
		// A failed login comes back as ErrorData and makes this cast throw ClassCastException.
		LoginData login = (LoginData) reply(notification -> HttpManager.requestToken(app, notification, params));
		SessionManager.getInstance().setCurrentUser(login.getUser());
		// The stored token is what signs later requests.
		new AuthSettings(app).setAuthorization(login.getAuth(app));
	}

	/** Builds the activity of this intent (which must name it) as Android would, and runs what it posted. */
	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Catches an intent for another activity; a null intent, when nothing was started, fails
		// here with NullPointerException.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start, post-create and resume and makes it
		// visible.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Starts the manifest's launcher activity as the launcher does. */
	protected static MainActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		// The intent comes from the manifest's launcher entry, so start's check fails if that
		// entry stops naming MainActivity.
		return start(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** The app started, once its home screen shows the server's sports. */
	protected static MainActivity startApp() {
		MainActivity main = launch();
		Spinner what = main.findViewById(R.id.what);
		// The spinner's adapter stays null until the sports request has returned.
		waitFor(() -> what.getAdapter() != null);
		return main;
	}

	/** The app started by a user whose last search was around Piazza del Duomo, Milano. */
	protected static MainActivity startAtDuomo() {
		// commit() writes synchronously, unlike apply(), so the saved place is already there when
		// the activity starts.
		RuntimeEnvironment.getApplication().getSharedPreferences(HomeFragment.PREFS_NAME, 0).edit()
				.putString("Place", "{\"label\":\"Piazza del Duomo, Milano\",\"latitude\":\"45.4641\",\"longitude\":\"9.1919\"}").commit();
		return startApp();
	}

	/** Runs the activity that the host started last, which must be of this class. */
	protected static <T extends Activity> T next(Activity host, Class<T> type) {
		// The intent is consumed, so calling again returns a different one or null.
		return start(type, shadowOf(host).getNextStartedActivity());
	}

	/** Runs the next activity started for a result of this class (Robolectric keeps one queue for all activities). */
	protected static <T extends Activity> T nextForResult(Activity host, Class<T> type) {
		IntentForResult started;
		do {
			// Intents for other classes are consumed and dropped on the way; when none matches,
			// the loop ends with null and the assertion below fails with the class name.
			started = shadowOf(host).getNextStartedActivityForResult();
		} while (started != null && !started.intent.getComponent().getClassName().equals(type.getName()));
		assertNotNull("not started: " + type.getName(), started);
		return start(type, started.intent);
	}

	/** Hands the result of a finished activity back to the one that started it. */
	protected static void giveResult(Activity host, Activity finished) {
		// finished.getIntent() is the intent it was started with, from which Robolectric finds the
		// request code to pass to onActivityResult.
		shadowOf(host).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		idle();
	}

	/** Taps the drawer entry at this position. */
	protected static void menu(MainActivity main, int position) {
		ListView drawer = main.findViewById(R.id.left_drawer);
		// getChildAt counts only rows laid out on screen, so the position must be among the
		// drawer's visible entries.
		drawer.performItemClick(drawer.getChildAt(position), position, drawer.getItemIdAtPosition(position));
		idle();
	}

	/** Logs in as a user does: the drawer's Login entry (anonymous menu, position 4), then the form. */
	protected static void login(MainActivity main, String email, String password) {
		menu(main, 4);
		LoginActivity login = next(main, LoginActivity.class);
		submitLogin(login, email, password);
		// The login activity finishes after the login reply, so it is waited for rather than
		// checked at once.
		waitFor(login::isFinishing);
	}

	protected static void submitLogin(LoginActivity login, String email, String password) {
		type(login, R.id.email, email);
		type(login, R.id.password, password);
		click(login, R.id.loginButton);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		// performClick returns false when no click listener is set, so a view that does nothing on
		// tap fails the test.
		assertTrue(activity.findViewById(id).performClick());
		idle();
	}

	/** Taps a button of the dialog shown last (its click reaches the listener through the main looper). */
	protected static void dialogButton(int which) {
		// The support and platform AlertDialog are unrelated classes, so each is cast separately;
		// any other dialog type throws ClassCastException.
		Dialog dialog = ShadowDialog.getLatestDialog();
		(dialog instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
				: ((AlertDialog) dialog).getButton(which)).performClick();
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the shown views under root, in layout order (an empty field's hint in brackets). */
	protected static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// GONE and INVISIBLE views are both skipped, together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			String text = textView.getText().length() > 0 ? textView.getText().toString() : "";
			// An empty field whose hint is "Email" gives "(Email)"; one with neither text nor hint
			// adds nothing.
			if (text.isEmpty() && textView.getHint() != null) {
				text = "(" + textView.getHint() + ")";
			}
			if (!text.isEmpty()) {
				texts.add(text);
			}
		}
		// Buttons and EditTexts are TextViews, so their texts are collected as well; containers
		// are walked child by child.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The names of the sports in the home screen's spinner. */
	protected static List<String> sports(MainActivity home) {
		Spinner what = home.findViewById(R.id.what);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < what.getCount(); i++) {
			// Every spinner item must be a Sport, or the cast throws.
			names.add(((Sport) what.getItemAtPosition(i)).getName());
		}
		return names;
	}

	/** Taps Cerca on the home screen and runs the results screen. */
	protected static ResultActivity search(MainActivity home) {
		click(home, R.id.findAction);
		// The click does not start the results screen within itself, so this waits until an intent
		// is queued before taking it.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		return next(home, ResultActivity.class);
	}

	/** From the app's start at the Duomo: the sport, tomorrow 18:00, Cerca, then the result row of the field tapped. */
	protected static BookingActivity openBooking(String sport, String fieldName) {
		MainActivity main = startAtDuomo();
		((Spinner) main.findViewById(R.id.what)).setSelection(sports(main).indexOf(sport));
		// Only hour and minute are set; seconds and milliseconds stay as they are now, and
		// Calendar.add rolls over month ends.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 18);
		tomorrow.set(Calendar.MINUTE, 0);
		// The date is handed straight to HomeFragment's DateTimeSet, so no picker dialog is
		// involved.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) ((HomeFragment) f).DateTimeSet(tomorrow.getTime());
		}
		ResultActivity results = search(main);
		ListView list = results.findViewById(R.id.results);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Rows that are not CustomField are passed over; the first field with the name wins.
			if (item instanceof CustomField && ((CustomField) item).getName().equals(fieldName)) {
				// The row's own click listener is what starts the booking; a fresh view from
				// getView is clicked, so the row need not be laid out in the list.
				adapter.getView(i, null, list).performClick();
				return next(results, BookingActivity.class);
			}
		}
		throw new AssertionError("no result row " + fieldName);
	}

	/** Taps a payment box of the booking summary, confirms, and runs the booking flow it asks for. */
	protected static BookingFlowActivity confirmBox(BookingActivity booking, int box) {
		click(booking, box);
		// The box asks for confirmation first; the positive button starts BookingFlowActivity for
		// a result.
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		return nextForResult(booking, BookingFlowActivity.class);
	}
}
