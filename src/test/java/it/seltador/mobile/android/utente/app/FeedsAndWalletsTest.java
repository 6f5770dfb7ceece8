/*
 * Drives the app through Robolectric to check the news and wallet screens. Two tests reach these
 * screens from the drawer after an email login and read rows straight from each ListView's
 * adapter. A third test starts the news screen on its own, holds back its network request and
 * hands the fragment an empty reply by hand. The helpers loadedList and row let each check wait
 * for the adapter that the server's reply sets, then build a row view and read one TextView from
 * it.
 */
package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.feeds.FeedsFragment;
import it.seltador.mobile.android.utente.app.http.FeedsData;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class FeedsAndWalletsTest extends AppRunner {

	/** The list once the server's reply has given it its adapter. */
	private static ListView loadedList(Activity activity, int id) {
		final ListView list = (ListView) activity.findViewById(id);
		// The wait is on the adapter rather than the view because the list exists as soon as the
		// layout inflates. Counts read before the adapter is set would see nothing.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	private static String row(ListView list, int position, int id) {
		// Asks the adapter for a fresh row with no view to recycle, so the text comes only from
		// binding that position and not from a row the ListView has already laid out.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	@Test
	public void feedsFromTheDrawerListTheServersNewsNewestFirst() {
		MainActivity main = startApp();
		login(main, "mario.rossi@example.com", "calcetto1");
		menu(main, 5);
		FeedsActivity feeds = next(main, FeedsActivity.class);
		ListView list = loadedList(feeds, R.id.feeds);
		assertEquals(View.GONE, feeds.findViewById(R.id.no_feeds).getVisibility());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Nuovo campo a Sesto", row(list, 0, R.id.feed_title));
		assertEquals("Lo Sporting Sesto H24 ora e' prenotabile online.", row(list, 0, R.id.feed_text));
		// The newest item is dated the day before the run, so the expected text is computed from
		// today rather than fixed: a run on the 10th of a month expects the 9th, in dd/MM/yyyy
		// form.
		assertEquals(LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), row(list, 0, R.id.feed_date));
		assertEquals("Novità", feeds.getSupportActionBar().getTitle());
	}

	@Test
	public void noFeedsKeepsTheEmptyText() {
		// The request is held back, so only the empty reply below reaches the screen.
		ShadowPausedAsyncTask.overrideExecutor(request -> { });
		FeedsActivity feeds = start(FeedsActivity.class);
		FeedsFragment fragment = (FeedsFragment) feeds.getSupportFragmentManager().getFragments().get(0);
		// Gson builds the same FeedsData the HTTP layer would hand over, so onSuccess runs its
		// empty-list branch directly: zero items must leave the empty text visible and set no
		// adapter.
		fragment.onSuccess(new Gson().fromJson("{\"list\":[],\"total\":0}", FeedsData.class));
		assertEquals(View.VISIBLE, feeds.findViewById(R.id.no_feeds).getVisibility());
		assertEquals("Non ci sono novità", text(feeds, R.id.no_feeds));
		assertNull(((ListView) feeds.findViewById(R.id.feeds)).getAdapter());
	}

	@Test
	public void walletsFromTheDrawerShowTheUsersResiduals() {
		MainActivity main = startApp();
		login(main, "mario.rossi@example.com", "calcetto1");
		menu(main, 2);
		WalletsActivity wallets = next(main, WalletsActivity.class);
		ListView list = loadedList(wallets, R.id.wallets);
		assertEquals(View.GONE, wallets.findViewById(R.id.no_wallets).getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Centro Sportivo Navigli, Sporting Sesto H24", row(list, 0, R.id.facility));
		assertEquals("25.0 \u20ac", row(list, 0, R.id.wallet_residual));
		assertEquals("Roma Sport Village", row(list, 1, R.id.facility));
		assertEquals("Borsellini", wallets.getSupportActionBar().getTitle());
	}
}
