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
import android.widget.TextView;

import backend.BackendServer;

import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.dto.ReviewsData;
import it.seltador.mobile.android.utente.app.model.Review;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J29–J33: my bookings, a booking's detail, cancel, review, cancellation notes. */
public class MyBookingsTest extends G4TestBase {

	private MyBookingsActivity bookings;
	private ListView list;

	/** Mario's bookings, newest first: Roma (+6 days), Calcetto 1 (+2 days), Calcetto 2 (-3 days, reviewable), Campo A (reviewed). */
	private void openMyBookings() throws Exception {
		login("mario.rossi@example.com", "calcetto1");
		bookings = fromDrawer("Le mie prenotazioni", MyBookingsActivity.class);
		list = (ListView) bookings.findViewById(R.id.my_bookings);
		waitForRows(list, 1);
	}

	private void openBooking(int position) throws Exception {
		list.performItemClick(null, position, position);
		waitFor(() -> bookings.findViewById(R.id.date) != null);
	}

	@Test
	public void listsMyBookings() throws Exception {
		openMyBookings();
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Centro Sportivo Navigli", ((TextView) row.findViewById(R.id.facilityName)).getText().toString());
		assertEquals("Calcetto 1", ((TextView) row.findViewById(R.id.fieldName)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.bookingDateTime)).getText().toString().endsWith(" h. 19:00"));
	}

	@Test
	public void unknownSessionShowsTheGenericError() throws Exception {
		login("mario.rossi@example.com", "calcetto1");
		BackendServer.reset(); // the server forgets its tokens
		bookings = fromDrawer("Le mie prenotazioni", MyBookingsActivity.class);
		waitFor(() -> "Si è verificato un errore, riprova".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((ListView) bookings.findViewById(R.id.my_bookings)).getAdapter());
	}

	@Test
	public void showsDetailWithBannerMapAndCall() throws Exception {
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
		assertEquals("geo", shadowOf(bookings).getNextStartedActivity().getData().getScheme());
		click(bookings, R.id.callFacilityText);
		Intent call = shadowOf(bookings).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel", call.getData().getScheme());
	}

	@Test
	public void cancelsABooking() throws Exception {
		openMyBookings();
		openBooking(1);
		click(bookings, R.id.deleteButton);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "Prenotazione annullata".equals(ShadowToast.getTextOfLatestToast()));
		final ListView again = (ListView) bookings.findViewById(R.id.my_bookings);
		waitForRows(again, 1);
		assertEquals(3, again.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View row = again.getAdapter().getView(i, null, again);
			assertFalse("Calcetto 1".equals(((TextView) row.findViewById(R.id.fieldName)).getText().toString()));
		}
	}

	@Test
	public void reviewsABooking() throws Exception {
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
		assertNull(shadowOf(bookings).getNextStartedActivity());

		review.setText("Bella partita");
		click(bookings, R.id.reviewButton);
		waitFor(() -> "Operazione completata".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MyBookingsActivity.class.getName(), shadowOf(bookings).getNextStartedActivity().getComponent().getClassName());

		// the review reaches the facility's four-star reviews
		final ReviewsData[] reviews = new ReviewsData[1];
		HttpManager.facilityComments(bookings, new HttpNotification() {
			public void onSuccess(Object data) { reviews[0] = (ReviewsData) data; }
			public void onFail(ErrorData errorData) { }
		}, 1, 4);
		waitFor(() -> reviews[0] != null);
		boolean found = false;
		for (Object r : reviews[0].getReviews()) found |= "Bella partita".equals(((Review) r).getText());
		assertTrue(found);
	}

	@Test
	public void showsCancellationNotes() throws Exception {
		openMyBookings();
		openBooking(1);
		click(bookings, R.id.cancellation_notes);
		waitFor(() -> "Note sull'annullamento".equals(String.valueOf(bookings.getSupportActionBar().getTitle())));
		assertTrue(text(bookings, R.id.cancellation_notes_text).startsWith("Puoi annullare una prenotazione"));
	}
}
