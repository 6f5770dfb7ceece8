/*
 * Exercises the user's bookings screen end to end. The drawer opens MyBookingsActivity and the
 * list fills from the server. Tapping a row swaps the same activity to a booking's detail, from
 * which the map, call, cancel, review and cancellation-notes actions are driven. The fields
 * bookings and list carry the activity and its ListView between the helpers and each test, so
 * openMyBookings must run before openBooking. Results are checked in the views, in the intents the
 * activity starts, in toasts, and once through a direct server query for a facility's reviews.
 */
package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import backend.BackendServer;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.dto.ReviewsData;
import it.seltador.mobile.android.utente.app.model.Review;

import org.junit.Test;

/** J29–J33: my bookings, a booking's detail, cancel, review, cancellation notes. */
public class MyBookingsTest extends AppRunner {

	/**
	 * Set by fromDrawer and used by every helper after it. JUnit makes a new instance for each
	 * test, so nothing carries over between tests.
	 */
	private MyBookingsActivity bookings;
	private ListView list;

	/** Mario's bookings, newest first: Roma (+6 days), Calcetto 1 (+2 days), Calcetto 2 (-3 days, reviewable), Campo A (reviewed). */
	private void openMyBookings() {
		storeLogin("mario.rossi@example.com", "calcetto1");
		fromDrawer();
		list = bookings.findViewById(R.id.my_bookings);
		// The wait also requires at least one row, so an adapter that is set before its items
		// arrive does not end the wait early.
		waitFor(() -> list.getAdapter() != null && list.getCount() > 0);
	}

	/** The drawer's "Le mie prenotazioni" (user menu, position 1). */
	private void fromDrawer() {
		MainActivity main = startApp();
		menu(main, 1);
		bookings = next(main, MyBookingsActivity.class);
	}

	private void openBooking(int position) {
		// A null view is passed because only the position and id reach the click listener. The
		// wait is on the detail's date view, which exists only once the detail has replaced the
		// list.
		list.performItemClick(null, position, position);
		waitFor(() -> bookings.findViewById(R.id.date) != null);
	}

	@Test
	public void listsMyBookings() {
		openMyBookings();
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Centro Sportivo Navigli", text(row, R.id.facilityName));
		assertEquals("Calcetto 1", text(row, R.id.fieldName));
		assertTrue(text(row, R.id.bookingDateTime).endsWith(" h. 19:00"));
	}

	@Test
	public void unknownSessionShowsTheGenericError() {
		storeLogin("mario.rossi@example.com", "calcetto1");
		// The stored token is now unknown to the server, so the list request fails, the generic
		// error toast appears and no adapter is ever set.
		BackendServer.reset(); // the server forgets its tokens
		fromDrawer();
		waitFor(() -> "Si è verificato un errore, riprova".equals(toast()));
		assertNull(((ListView) bookings.findViewById(R.id.my_bookings)).getAdapter());
	}

	@Test
	public void showsDetailWithBannerMapAndCall() {
		openMyBookings();
		openBooking(1);
		assertEquals("Prenotazione", bookings.getSupportActionBar().getTitle());
		assertEquals("19:00 - 20:00 (60 minuti)", text(bookings, R.id.time));
		assertEquals("Calcetto 1", text(bookings, R.id.field));
		assertEquals("60 €", text(bookings, R.id.price));
		assertEquals(View.GONE, bookings.findViewById(R.id.reviewButton).getVisibility());
		assertEquals(View.VISIBLE, bookings.findViewById(R.id.deleteButton).getVisibility());
		final ImageView banner = (ImageView) bookings.findViewById(R.id.banner);
		waitFor(() -> banner.getDrawable() != null);

		click(bookings, R.id.showmapButton);
		// The map button must start an intent with a geo URI. The call text must start a dial
		// intent with a tel URI, which opens the dialer without placing the call.
		assertEquals("geo", shadowOf(bookings).getNextStartedActivity().getData().getScheme());
		click(bookings, R.id.callFacilityText);
		Intent call = shadowOf(bookings).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
	}

	@Test
	public void cancelsABooking() {
		openMyBookings();
		openBooking(1);
		click(bookings, R.id.deleteButton);
		// The confirmation dialog's positive button performs the cancel. The same activity then
		// shows a refreshed list, so the list is looked up again instead of reusing the field.
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> "Prenotazione annullata".equals(toast()));
		final ListView again = (ListView) bookings.findViewById(R.id.my_bookings);
		waitFor(() -> again.getAdapter() != null && again.getCount() > 0);
		assertEquals(3, again.getAdapter().getCount());
		// Row 1 was the only Calcetto 1 booking, so none of the three remaining rows may show that
		// field.
		for (int i = 0; i < 3; i++) {
			assertFalse("Calcetto 1".equals(text(again.getAdapter().getView(i, null, again), R.id.fieldName)));
		}
	}

	@Test
	public void reviewsABooking() {
		openMyBookings();
		openBooking(2);
		click(bookings, R.id.reviewButton);
		waitFor(() -> bookings.findViewById(R.id.star_rating) != null);
		((RatingBar) bookings.findViewById(R.id.star_rating)).setRating(4);
		EditText review = (EditText) bookings.findViewById(R.id.review);
		((EditText) bookings.findViewById(R.id.review_pro)).setText("Erba nuova");
		((EditText) bookings.findViewById(R.id.review_cons)).setText("Spogliatoi piccoli");

		// an empty text is refused: nothing is sent
		click(bookings, R.id.reviewButton);
		assertEquals("Campo obbligatorio", review.getError().toString());
		// An activity is started only after a successful submit, so its absence here shows that
		// the form stopped at validation.
		assertNull(shadowOf(bookings).getNextStartedActivity());

		review.setText("Bella partita");
		click(bookings, R.id.reviewButton);
		waitFor(() -> "Operazione completata".equals(toast()));
		assertEquals(MyBookingsActivity.class.getName(), shadowOf(bookings).getNextStartedActivity().getComponent().getClassName());

		// the review reaches the facility's four-star reviews
		ReviewsData reviews = (ReviewsData) reply(notification -> HttpManager.facilityComments(bookings, notification, 1, 4));
		boolean found = false;
		// Every entry is scanned because the new review can sit anywhere in the page. The entries
		// come as Object and are cast to Review.
		for (Object r : reviews.getReviews()) found |= "Bella partita".equals(((Review) r).getText());
		assertTrue(found);
	}

	@Test
	public void showsCancellationNotes() {
		openMyBookings();
		openBooking(1);
		click(bookings, R.id.cancellation_notes);
		waitFor(() -> "Note sull'annullamento".equals(String.valueOf(bookings.getSupportActionBar().getTitle())));
		assertTrue(text(bookings, R.id.cancellation_notes_text).startsWith("Puoi annullare una prenotazione"));
	}
}
