package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import it.seltador.mobile.android.utente.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SlidesTest extends G5FlowTest {

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** The slide the pager shows now (its adapter hands back the page it already made). */
	private static View shownPage(ViewPager pager) {
		return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	@Test
	public void homeInfoShowsTheCreditSlidesThatMoveOnEveryFiveSeconds() {
		MainActivity main = startApp();
		view(main, R.id.info).performClick();
		UserSlidesActivity slides = follow(main, UserSlidesActivity.class);
		ViewPager pager = (ViewPager) view(slides, R.id.pager);
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals("Prenota e paga online", text(shownPage(pager), R.id.item_title));
		assertEquals("Il sistema dei crediti", slides.getSupportActionBar().getTitle());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Accumula credito", text(shownPage(pager), R.id.item_title));
	}

	@Test
	public void managerSlidesFromTheDrawerSendTheContactRequest() {
		MainActivity main = startApp();
		menu(main, 2);
		ManagerSlidesActivity slides = follow(main, ManagerSlidesActivity.class);
		ViewPager pager = (ViewPager) view(slides, R.id.pager);
		assertEquals("Ricevi prenotazioni online a ogni ora.", text(shownPage(pager), R.id.item_description));
		assertEquals("Gestisci la tua struttura", slides.getSupportActionBar().getTitle());

		view(slides, R.id.contactUs).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Contattaci", slides.getSupportActionBar().getTitle());
		type(slides, R.id.name, "Paolo Neri");
		type(slides, R.id.email, "paolo@example.com");
		type(slides, R.id.phone, "3331234567");
		type(slides, R.id.facility, "Tennis Club Lodi");
		type(slides, R.id.city, "Lodi");
		view(slides, R.id.sendRequest).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Operazione completata", ShadowToast.getTextOfLatestToast());
		// Sent, the form closes and the slides are back, their pages inside the pager on screen.
		assertNull(view(slides, R.id.sendRequest));
		pager = (ViewPager) view(slides, R.id.pager);
		assertSame(pager, shownPage(pager).getParent());
		assertEquals("Ricevi prenotazioni online a ogni ora.", text(shownPage(pager), R.id.item_description));
	}
}
