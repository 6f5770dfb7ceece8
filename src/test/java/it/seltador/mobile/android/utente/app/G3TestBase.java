package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;

import com.paypal.android.sdk.payments.PaymentActivity;
import com.stripe.android.Stripe;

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

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Callable;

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
import org.robolectric.util.reflector.ForType;

/** Shared steps of the G3 booking tests: backend, login, the search up to the booking summary, waiting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = G3TestBase.ResourceNames.class)
public abstract class G3TestBase {

	/**
	 * Android's getIdentifier drops a leading '@' ("@drawable/brand_visa", as CreditCardAdapter asks);
	 * Robolectric's resource table does not, so it is dropped here first.
	 */
	@Implements(Resources.class)
	public static class ResourceNames extends ShadowResources {
		@RealObject private Resources real;

		@Implementation
		protected int getIdentifier(String name, String defType, String defPackage) {
			return reflector(Direct.class, real).getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
		}

		@ForType(Resources.class)
		interface Direct {
			@org.robolectric.util.reflector.Direct
			int getIdentifier(String name, String defType, String defPackage);
		}
	}

	@Before
	public void startBackend() {
		BackendServer.start();
		BackendServer.reset();
	}

	@After
	public void resetStandIns() {
		SessionManager.getInstance().resetCurrentUser();
		Stripe.setPaysForTest(false);
		PaymentActivity.setPaysForTest(false);
		CardIOActivity.setScanResultForTest(null);
	}

	/** Runs the main looper until the condition holds; fails after about 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/** Logs in as LoginFragment does: requestToken with the encrypted password, then user and authorization stored. */
	protected static void login(String email, String password) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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

	/**
	 * From the app's start: a place kept from an earlier search (Milano), tomorrow 18:00 picked, the sport
	 * chosen, Cerca, then the result row of the field tapped. Returns the booking summary.
	 */
	protected BookingActivity openBooking(String sport, String fieldName) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences(HomeFragment.PREFS_NAME, 0).edit()
				.putString("Place", "{\"label\":\"Milano\",\"latitude\":\"45.4642\",\"longitude\":\"9.19\"}").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final Spinner what = (Spinner) main.findViewById(R.id.what);
		waitFor(() -> what.getAdapter() != null && what.getAdapter().getCount() > 1);
		for (int i = 0; i < what.getAdapter().getCount(); i++) {
			if (((Sport) what.getAdapter().getItem(i)).getName().equals(sport)) what.setSelection(i);
		}
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 18);
		tomorrow.set(Calendar.MINUTE, 0);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) ((HomeFragment) f).DateTimeSet(tomorrow.getTime());
		}
		click(main, R.id.findAction);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		ResultActivity results = next(main, ResultActivity.class);
		ListAdapter adapter = ((ListView) results.findViewById(R.id.results)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof CustomField && ((CustomField) item).getName().equals(fieldName)) {
				adapter.getView(i, null, (ListView) results.findViewById(R.id.results)).performClick();
				return next(results, BookingActivity.class);
			}
		}
		throw new AssertionError("no result row " + fieldName);
	}

	/** Builds the activity that the given one started, as Android would. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The next activity started for a result (Robolectric keeps one queue for all activities), of this class. */
	protected static IntentForResult forResult(Activity from, Class<? extends Activity> expected) {
		IntentForResult started;
		do {
			started = shadowOf(from).getNextStartedActivityForResult();
		} while (!started.intent.getComponent().getClassName().equals(expected.getName()));
		return started;
	}

	/** Builds the activity started for a result, as Android would. */
	protected static <T extends Activity> T nextForResult(Activity from, Class<T> expected) {
		return Robolectric.buildActivity(expected, forResult(from, expected).intent).setup().get();
	}

	/** Hands the result of a finished activity back to the one that started it. */
	protected static void giveResult(Activity to, Activity finished) {
		shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a button of the dialog shown last (its click reaches the listener through the main looper). */
	protected static void dialogButton(int which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Button button = dialog instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
				: ((AlertDialog) dialog).getButton(which);
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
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
