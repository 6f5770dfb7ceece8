/*
 * Robolectric tests of the field-suggestion form. The first reaches the form from the main screen,
 * fills every input, sends, and expects the success toast once the send completes. The second
 * presses send on an empty form and expects the name error, with no toast and no dialog.
 */
package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import it.seltador.mobile.android.utente.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SuggestFieldTest extends AppRunner {

	@Test
	public void suggestionFromTheDrawerReachesTheServer() {
		MainActivity main = startApp();
		menu(main, 1);
		SuggestFieldActivity suggest = next(main, SuggestFieldActivity.class);
		type(suggest, R.id.name, "Anna Neri");
		type(suggest, R.id.email, "anna.neri@example.com");
		type(suggest, R.id.fieldName, "Centro Sportivo Lambro");
		type(suggest, R.id.fieldEmail, "info@lambro.example.com");
		type(suggest, R.id.fieldAddress, "Via Lambro 1, Milano");
		type(suggest, R.id.fieldPhone, "02123456");
		type(suggest, R.id.fieldMessage, "Ha due campi da calcetto");
		click(suggest, R.id.send);
		// The toast comes after the send has finished rather than at the click, so the test polls
		// for it before comparing its text.
		waitFor(() -> toast() != null);
		assertEquals("Operazione completata", toast());
	}

	@Test
	public void emptySuggestionIsRefusedAndNotSent() {
		SuggestFieldActivity suggest = start(SuggestFieldActivity.class);
		click(suggest, R.id.send);
		assertEquals("Campo obbligatorio", ((EditText) suggest.findViewById(R.id.name)).getError().toString());
		assertNull(ShadowToast.getLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
