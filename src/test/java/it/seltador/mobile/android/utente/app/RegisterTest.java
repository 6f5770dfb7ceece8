package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import backend.BackendServer;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J24–J26: register, confirm the code from the e-mail, reset the password; all from the login form. */
public class RegisterTest extends AccountTestBase {

	/** What follows ": " in the last message the backend sent to the address. */
	private static String sentTo(String address) {
		String message = BackendServer.lastMessageTo(address);
		return message.substring(message.indexOf(": ") + 2);
	}

	private static String text(LoginActivity login, int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}

	@Test
	public void aNewUserRegistersConfirmsTheCodeAndLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.registerButton);
		RegisterActivity register = startedForResult(login, RegisterActivity.class);
		type(register, R.id.firstname, "Paolo");
		type(register, R.id.lastname, "Gialli");
		type(register, R.id.email, "paolo.gialli@example.com");
		type(register, R.id.password, "segreta9");
		click(register, R.id.registerButton);
		await(() -> register.findViewById(R.id.confirmCode) != null);
		assertEquals("Ti abbiamo inviato il codice di conferma", toast());
		assertEquals("paolo.gialli@example.com", ((EditText) register.findViewById(R.id.email)).getText().toString());

		type(register, R.id.confirmCode, sentTo("paolo.gialli@example.com"));
		click(register, R.id.confirmButton);
		await(register::isFinishing);
		assertEquals("Codice confermato, ora puoi accedere", toast());
		giveResult(login, register);
		assertEquals("paolo.gialli@example.com", text(login, R.id.email));

		type(login, R.id.password, "segreta9");
		click(login, R.id.loginButton);
		await(login::isFinishing);
		assertEquals("paolo.gialli@example.com", SessionManager.getInstance().getCurrentUser().getEmail());
	}

	@Test
	public void aWrongCodeIsRefusedWithItsMessage() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(register, R.id.confirmButton);
		type(register, R.id.email, "mario.rossi@example.com");
		type(register, R.id.confirmCode, "000000");
		click(register, R.id.confirmButton);
		await(() -> toast() != null);

		assertEquals("Email o codice errati", toast());
		assertFalse(register.isFinishing());
	}

	@Test
	public void thePasswordResetSendsANewPasswordAndFillsTheEmailBack() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.passwordReset);
		PasswordResetActivity reset = startedForResult(login, PasswordResetActivity.class);
		type(reset, R.id.email, "luca.verdi@example.com");
		click(reset, R.id.passwordResetButton);
		await(reset::isFinishing);
		assertEquals("Ti abbiamo inviato un'email con la nuova password", toast());
		giveResult(login, reset);

		assertEquals("luca.verdi@example.com", text(login, R.id.email));
		assertTrue(sentTo("luca.verdi@example.com").matches("[0-9a-f]{8}"));
	}
}
