/*
 * Robolectric tests of three app behaviours. The powered-by link on the main screen fires a
 * browsable view intent, and its address must really answer with an HTML page. RegistryActivity
 * hosts RegistryFragment, whose title label is checked. Back presses close a secondary screen at
 * once, but the main screen needs two.
 */
package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.registry.RegistryFragment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

public class WebsiteRegistryBackTest extends AppRunner {

	@Test
	public void poweredByOnHomeOpensTheWebsite() throws IOException {
		MainActivity main = startApp();
		click(main, R.id.powered_by);
		Intent browse = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertTrue(browse.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals("http://127.0.0.1:18089/", browse.getDataString());
		// Opening the address for real proves that a server is listening there and returns HTML,
		// which the intent alone can't show.
		HttpURLConnection page = (HttpURLConnection) new URL(browse.getDataString()).openConnection();
		assertEquals(200, page.getResponseCode());
		assertEquals("text/html; charset=utf-8", page.getContentType());
	}

	@Test
	public void registryActivityShowsTheRegistryScreen() {
		RegistryActivity registry = start(RegistryActivity.class);
		// Only the first fragment and its first child are read, so this holds only while
		// RegistryFragment is the first fragment and its label is the first view of its root.
		RegistryFragment registryFragment = (RegistryFragment) registry.getSupportFragmentManager().getFragments().get(0);
		TextView label = (TextView) ((ViewGroup) registryFragment.getView()).getChildAt(0);
		assertEquals("Anagrafica", label.getText().toString());
	}

	@Test
	public void backClosesTheScreenThenTwoBacksCloseTheApp() {
		MainActivity main = startApp();
		menu(main, 1);
		SuggestFieldActivity suggest = next(main, SuggestFieldActivity.class);
		suggest.onBackPressed();
		assertTrue(suggest.isFinishing());
		assertNull(toast());
		main.onBackPressed();
		assertEquals("Premi di nuovo indietro per uscire", toast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
