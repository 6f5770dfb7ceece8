/*
 * Robolectric tests of the account forms reached from the login screen, run against the
 * replacement backend, whose sent messages are read back with BackendServer.lastMessageTo.
 * Registration is a two-step form: after the sign-up reply the same activity shows a code field,
 * and confirming that code finishes it. The login screen then gets the result and fills in the
 * e-mail. Password reset works the same way, through its own activity started for a result.
 */
package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** J24–J26: register, confirm the code from the e-mail, reset the password; all from the login form. */
public class RegisterTest extends AppRunner {

	/** What follows ": " in the last message the backend sent to the address. */
	private static String sentTo(String address) {
		String message = BackendServer.lastMessageTo(address);
		return message.substring(message.indexOf(": ") + 2);
	}

	@Test
	public void aNewUserRegistersConfirmsTheCodeAndLogsIn() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.registerButton);
		// The login screen starts the register form for a result; the test builds it from that
		// intent, so giveResult can later hand its result back.
		RegisterActivity register = nextForResult(login, RegisterActivity.class);
		type(register, R.id.firstname, "Paolo");
		type(register, R.id.lastname, "Gialli");
		type(register, R.id.email, "paolo.gialli@example.com");
		type(register, R.id.password, "segreta9");
		click(register, R.id.registerButton);
		// The confirmation field exists only after the sign-up reply, so its appearance marks the
		// switch to the second step.
		waitFor(() -> register.findViewById(R.id.confirmCode) != null);
		assertEquals("Ti abbiamo inviato il codice di conferma", toast());
		assertEquals("paolo.gialli@example.com", text(register, R.id.email));

		type(register, R.id.confirmCode, sentTo("paolo.gialli@example.com"));
		click(register, R.id.confirmButton);
		waitFor(register::isFinishing);
		assertEquals("Codice confermato, ora puoi accedere", toast());
		// The result carries the e-mail, which the login form shows without the user typing it.
		giveResult(login, register);
		assertEquals("paolo.gialli@example.com", text(login, R.id.email));

		type(login, R.id.password, "segreta9");
		click(login, R.id.loginButton);
		waitFor(login::isFinishing);
		assertEquals("paolo.gialli@example.com", SessionManager.getInstance().getCurrentUser().getEmail());
	}

	@Test
	public void aReplyThatArrivesAfterTheFormClosedIsDropped() {
		// Built directly rather than from the login screen, so no result is ever delivered
		// anywhere.
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
		idle();
		RegisterActivity register = controller.get();
		type(register, R.id.firstname, "Paolo");
		type(register, R.id.lastname, "Gialli");
		type(register, R.id.email, "paolo.gialli@example.com");
		type(register, R.id.password, "segreta9");
		assertTrue(register.findViewById(R.id.registerButton).performClick());
		// The form is destroyed while the sign-up request is still in flight.
		controller.pause().stop().destroy();
		waitFor(() -> BackendServer.lastMessageTo("paolo.gialli@example.com") != null);
		// The backend has already answered by now; the extra half second lets that late reply
		// reach the destroyed activity. The test passes as long as nothing throws.
		settle(500);
	}

	@Test
	public void aWrongCodeIsRefusedWithItsMessage() {
		RegisterActivity register = start(RegisterActivity.class);
		// The confirmation field is not on the form at the start (the first test waits for it), so
		// this first tap must bring it up before the e-mail and code can be typed.
		click(register, R.id.confirmButton);
		type(register, R.id.email, "mario.rossi@example.com");
		type(register, R.id.confirmCode, "000000");
		click(register, R.id.confirmButton);
		waitFor(() -> toast() != null);

		assertEquals("Email o codice errati", toast());
		assertFalse(register.isFinishing());
	}

	@Test
	public void thePasswordResetSendsANewPasswordAndFillsTheEmailBack() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.passwordReset);
		PasswordResetActivity reset = nextForResult(login, PasswordResetActivity.class);
		type(reset, R.id.email, "luca.verdi@example.com");
		click(reset, R.id.passwordResetButton);
		waitFor(reset::isFinishing);
		assertEquals("Ti abbiamo inviato un'email con la nuova password", toast());
		giveResult(login, reset);

		assertEquals("luca.verdi@example.com", text(login, R.id.email));
		// The new password is eight lowercase hexadecimal characters.
		assertTrue(sentTo("luca.verdi@example.com").matches("[0-9a-f]{8}"));
	}
}
