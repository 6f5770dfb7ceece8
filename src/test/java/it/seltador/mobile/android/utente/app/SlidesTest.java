/*
 * Robolectric tests of the two slide screens. The home info button opens the credit slides, which
 * advance by one page every five seconds of main-looper time. Drawer row 2 opens the manager
 * slides, whose contact form replaces the pager and, once the request is sent, puts the pager
 * back. shownPage reads the current slide through the adapter, since that returns the page
 * fragment already made.
 */
package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import it.seltador.mobile.android.utente.R;

import java.time.Duration;

import org.junit.Test;

public class SlidesTest extends AppRunner {

	/** The slide the pager shows now (its adapter hands back the page it already made). */
	private static View shownPage(ViewPager pager) {
		return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	@Test
	public void homeInfoShowsTheCreditSlidesThatMoveOnEveryFiveSeconds() {
		MainActivity main = startApp();
		click(main, R.id.info);
		UserSlidesActivity slides = next(main, UserSlidesActivity.class);
		ViewPager pager = (ViewPager) slides.findViewById(R.id.pager);
		// There are five credit slides, starting on the first one.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals("Prenota e paga online", text(shownPage(pager), R.id.item_title));
		assertEquals("Il sistema dei crediti", slides.getSupportActionBar().getTitle());

		// Advances the paused main looper's clock by five seconds, which runs the scheduled page
		// change exactly once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Accumula credito", text(shownPage(pager), R.id.item_title));
	}

	@Test
	public void managerSlidesFromTheDrawerSendTheContactRequest() {
		MainActivity main = startApp();
		menu(main, 2);
		ManagerSlidesActivity slides = next(main, ManagerSlidesActivity.class);
		ViewPager pager = (ViewPager) slides.findViewById(R.id.pager);
		assertEquals("Ricevi prenotazioni online a ogni ora.", text(shownPage(pager), R.id.item_description));
		assertEquals("Gestisci la tua struttura", slides.getSupportActionBar().getTitle());

		// The contact form takes over the screen and its title.
		click(slides, R.id.contactUs);
		assertEquals("Contattaci", slides.getSupportActionBar().getTitle());
		type(slides, R.id.name, "Paolo Neri");
		type(slides, R.id.email, "paolo@example.com");
		type(slides, R.id.phone, "3331234567");
		type(slides, R.id.facility, "Tennis Club Lodi");
		type(slides, R.id.city, "Lodi");
		click(slides, R.id.sendRequest);
		waitFor(() -> toast() != null);
		assertEquals("Operazione completata", toast());
		// Sent, the form closes and the slides are back, their pages inside the pager on screen.
		assertNull(slides.findViewById(R.id.sendRequest));
		// The pager is looked up again after the form closes.
		pager = (ViewPager) slides.findViewById(R.id.pager);
		// The page's view must hang in the pager now on screen, not in a detached copy.
		assertSame(pager, shownPage(pager).getParent());
		assertEquals("Ricevi prenotazioni online a ogni ora.", text(shownPage(pager), R.id.item_description));
	}
}
