/*
 * Robolectric tests of the SMS check the booking flow opens for a user whose number is not
 * verified. Both tests log in, start the booking activity, enter a number on the verify screen and
 * wait for the sent-SMS toast. One test then types the real code, and the other types a wrong one.
 */
package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import backend.BackendServer;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.search.verifier.PhoneVerifyManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J27: the booking gate sends a user with no verified number to the SMS check. */
public class PhoneVerifyTest extends AppRunner {

	private PhoneVerifyActivity askedForTheCode() {
		login(startApp(), "giulia.bianchi@example.com", "padel2");
		BookingFlowActivity flow = Robolectric.buildActivity(BookingFlowActivity.class).create().get();
		PhoneVerifyActivity verify = nextForResult(flow, PhoneVerifyActivity.class);
		type(verify, R.id.phoneNum, "3401112233");
		click(verify, R.id.startVerify);
		// Returning only after this toast means the backend has already sent the SMS that the
		// first test reads.
		waitFor(() -> "Ti abbiamo inviato un SMS con il codice".equals(toast()));
		return verify;
	}

	@Test
	public void theSmsCodeVerifiesTheNumber() {
		PhoneVerifyActivity verify = askedForTheCode();
		String sms = BackendServer.lastMessageTo("3401112233");
		// The code is everything after the first ": " in the SMS.
		type(verify, R.id.verifyCode, sms.substring(sms.indexOf(": ") + 2));
		click(verify, R.id.completeVerify);
		waitFor(verify::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		assertTrue(PhoneVerifyManager.isNumberVerified());
	}

	@Test
	public void aWrongSmsCodeIsRefused() {
		PhoneVerifyActivity verify = askedForTheCode();
		type(verify, R.id.verifyCode, "99999x");
		click(verify, R.id.completeVerify);
		waitFor(() -> "Codice SMS errato".equals(toast()));

		// A refused code keeps the screen open and leaves the number unverified.
		assertFalse(verify.isFinishing());
		assertFalse(PhoneVerifyManager.isNumberVerified());
	}
}
