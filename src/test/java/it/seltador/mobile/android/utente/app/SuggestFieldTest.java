package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import it.seltador.mobile.android.utente.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SuggestFieldTest extends G5FlowTest {

	@Test
	public void suggestionFromTheDrawerReachesTheServer() {
		MainActivity main = startApp();
		menu(main, 1);
		SuggestFieldActivity suggest = follow(main, SuggestFieldActivity.class);
		type(suggest, R.id.name, "Anna Neri");
		type(suggest, R.id.email, "anna.neri@example.com");
		type(suggest, R.id.fieldName, "Centro Sportivo Lambro");
		type(suggest, R.id.fieldEmail, "info@lambro.example.com");
		type(suggest, R.id.fieldAddress, "Via Lambro 1, Milano");
		type(suggest, R.id.fieldPhone, "02123456");
		type(suggest, R.id.fieldMessage, "Ha due campi da calcetto");
		view(suggest, R.id.send).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Operazione completata", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptySuggestionIsRefusedAndNotSent() {
		SuggestFieldActivity suggest = Robolectric.buildActivity(SuggestFieldActivity.class).setup().get();
		view(suggest, R.id.send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Campo obbligatorio", ((EditText) view(suggest, R.id.name)).getError().toString());
		assertNull(ShadowToast.getLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
