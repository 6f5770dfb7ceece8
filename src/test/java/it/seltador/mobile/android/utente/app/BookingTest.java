/*
 * Each test opens the booking summary of a search result at the Duomo, most after storeLogin, and
 * drives it as a user would: prices and wallet, picking and removing players, the private club's
 * membership request with its refusals, the login and phone gate of the booking flow, and a
 * booking paid at the field. Texts and amounts come from the test backend's data, so they change
 * with it.
 */
package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.common.persistence.settings.AuthSettings;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.bookings.BookingCancellationNotesFragment;
import it.seltador.mobile.android.utente.app.http.HttpManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J8-J12: the booking summary, players, membership, the login/phone gate, paying at the field. */
public class BookingTest extends AppRunner {

	@Test
	public void summaryOfASearchResult() {
		storeLogin("mario.rossi@example.com", "calcetto1");
		final BookingActivity booking = openBooking("Calcio a 5", "Calcetto 1");

		assertEquals("Centro Sportivo Navigli", text(booking, R.id.facilityName));
		assertEquals("18:00 - 19:00 (60 minuti)", text(booking, R.id.time));
		assertEquals("€ 70,00", text(booking, R.id.price));
		assertEquals(View.GONE, booking.findViewById(R.id.promotionBox).getVisibility());
		assertEquals("€ 54,00", text(booking, R.id.payNowPrice));
		assertEquals("€ 60,00", text(booking, R.id.payAtFieldPrice));
		// The wallet line comes in later than the rest of the summary, so it is awaited rather
		// than read at once.
		waitFor(() -> text(booking, R.id.payAtFieldWallet).equals("Userai 25.0 € del tuo borsellino"));

		click(booking, R.id.cancellation_notes);
		// The cancellation notes are shown as the fragment in R.id.container.
		assertTrue(booking.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BookingCancellationNotesFragment);
	}

	@Test
	public void playersPickedAmongTheFacilityBookers() {
		storeLogin("mario.rossi@example.com", "calcetto1");
		BookingActivity booking = openBooking("Tennis", "Tennis Navigli");
		assertEquals("Giocatori scelti: 0", text(booking, R.id.fieldBookingUsersNum));
		click(booking, R.id.fieldBookingUsersBox);
		FieldBookingUsersSelection selection = nextForResult(booking, FieldBookingUsersSelection.class);

		final ListView users = (ListView) selection.findViewById(R.id.users);
		ListView selected = (ListView) selection.findViewById(R.id.selected_users);
		// No row view is passed to performItemClick below, so each pick goes by position and id
		// alone.
		search(selection, "example");
		waitFor(() -> users.getAdapter().getCount() == 3);
		// Row 1 is picked first and row 0 second, and the selected list keeps that order.
		users.performItemClick(null, 1, 1);
		search(selection, "example");
		waitFor(() -> users.getAdapter().getCount() == 3);
		users.performItemClick(null, 0, 0);
		// header row first, then the picked players in order
		assertEquals(3, selected.getAdapter().getCount());
		assertEquals("Mario Rossi", name(selected, 1));
		assertEquals("Giocatore senza account", name(selected, 2));

		// Removes the second picked player, leaving the header and one player.
		selected.getAdapter().getView(2, null, selected).findViewById(R.id.removeUser).performClick();
		assertEquals(2, selected.getAdapter().getCount());
		// Saving finishes the selection with its result, which giveResult then hands to the
		// booking.
		shadowOf(selection).clickMenuItem(R.id.save_action);
		giveResult(booking, selection);
		assertEquals("Giocatori scelti: 1", text(booking, R.id.fieldBookingUsersNum));
	}

	@Test
	public void playersRequiredBeforePaying() {
		storeLogin("mario.rossi@example.com", "calcetto1");
		BookingActivity booking = openBooking("Tennis", "Tennis Navigli");
		// Tennis needs players, and none are chosen yet.
		click(booking, R.id.payAtFieldBox);
		assertEquals("Aggiungi i giocatori prima di prenotare", text(booking, R.id.snackbar_text));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void membershipAskedForAPrivateClub() {
		storeLogin("mario.rossi@example.com", "calcetto1");
		BookingActivity booking = openBooking("Padel", "Padel 1");
		// For this private club paying at the field is not offered.
		assertEquals(View.GONE, booking.findViewById(R.id.payAtFieldBox).getVisibility());

		click(booking, R.id.authorizeButton);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("La tua richiesta di iscrizione è in attesa di risposta", toast());
		assertEquals(View.VISIBLE, booking.findViewById(R.id.authorizePendingButton).getVisibility());

		// Facility 3 is asked for directly, to see that the backend recorded the pending request.
		assertTrue(((Facility) reply(notification -> HttpManager.facility(booking, notification, 3))).getAuthorizationRequestPending());
	}

	@Test
	public void membershipRefusedIsToldAndCanBeAskedAgain() {
		storeLogin("mario.rossi@example.com", "calcetto1");
		BookingActivity booking = openBooking("Padel", "Padel 1");
		// The stored authorization is cleared after opening, so the membership request goes out
		// without a valid token and is turned down as an expired session.
		new AuthSettings(booking).resetAuthorization();
		click(booking, R.id.authorizeButton);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		// The authorize button coming back marks the end of the failed request.
		waitFor(() -> booking.findViewById(R.id.authorizeButton).getVisibility() == View.VISIBLE);
		assertEquals("Sessione scaduta o non valida, accedi di nuovo", toast());
		assertEquals(View.GONE, booking.findViewById(R.id.authorizePendingButton).getVisibility());
	}

	@Test
	public void membershipNeedsALogin() {
		// Without storeLogin no user is logged in, so the request is stopped in the app with a
		// snackbar.
		BookingActivity booking = openBooking("Padel", "Padel 1");
		click(booking, R.id.authorizeButton);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Devi accedere per continuare", text(booking, R.id.snackbar_text));
		assertEquals(View.VISIBLE, booking.findViewById(R.id.authorizeButton).getVisibility());
	}

	@Test
	public void bookingAsksToLogInThenToVerifyThePhone() {
		BookingActivity booking = openBooking("Calcio a 5", "Calcetto 1");
		// Not logged in, the flow starts LoginActivity for a result first.
		BookingFlowActivity flow = confirmBox(booking, R.id.payAtFieldBox);

		LoginActivity login = nextForResult(flow, LoginActivity.class);
		submitLogin(login, "giulia.bianchi@example.com", "padel2");
		waitFor(login::isFinishing);
		// After the login result the flow asks for PhoneVerifyActivity, which nextForResult
		// requires to be started.
		giveResult(flow, login);
		nextForResult(flow, PhoneVerifyActivity.class);
	}

	@Test
	public void bookedAndPaidAtTheFieldThenShown() {
		storeLogin("mario.rossi@example.com", "calcetto1");
		BookingActivity booking = openBooking("Calcio a 5", "Calcetto 1");
		final BookingFlowActivity flow = confirmBox(booking, R.id.payAtFieldBox);

		// The flow finishes once the booking is made and then starts the booking's detail screen.
		waitFor(flow::isFinishing);
		assertEquals("Operazione completata", toast());
		BookingDetailActivity detail = next(flow, BookingDetailActivity.class);
		assertEquals("Calcetto 1", text(detail, R.id.field));
		assertEquals("18:00 - 19:00 (60 minuti)", text(detail, R.id.time));
	}

	/**
	 * setQuery with submit false still fires the text-change listener, which runs the search.
	 */
	private static void search(FieldBookingUsersSelection selection, String query) {
		((SearchView) selection.findViewById(R.id.fragment_address_search)).setQuery(query, false);
	}

	private static String name(ListView list, int row) {
		// The row view is built fresh by the adapter, so the text is read without the list laying
		// it out.
		return text(list.getAdapter().getView(row, null, list), R.id.userName);
	}
}
