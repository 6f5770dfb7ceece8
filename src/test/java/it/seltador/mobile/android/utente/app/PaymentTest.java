/*
 * Covers paying for a booking. Each test logs in, confirms a booking from one of the summary boxes
 * and reaches PaymentBookingActivity with its RecyclerView of saved cards. From there it pays with
 * a saved card, a scanned card or PayPal, deletes cards, or abandons the payment. Outside
 * activities are steered by flags set on their classes, and their results are handed back with
 * giveResult. Successful payments end in assertBooked, which passes the finished payment to the
 * flow and checks the booking detail the flow opens.
 */
package it.seltador.mobile.android.utente.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.paypal.android.sdk.payments.PaymentActivity;
import com.stripe.android.Stripe;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import it.seltador.mobile.android.common.model.User;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.HttpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J13-J19: paying online, from the booking summary's online box to the booking detail. */
public class PaymentTest extends AppRunner {

	/**
	 * Assigned by openPayment or by the test itself. assertBooked needs it to receive the
	 * payment's result, and the credit checks query the server through it.
	 */
	private BookingFlowActivity flow;

	@Test
	public void creditChosenThenThePaymentScreenListsTheCards() {
		PaymentBookingActivity payment = openPayment("Calcetto 2", R.id.promotionBox);
		RecyclerView cards = cards(payment, 2);
		assertEquals("**** **** **** 4242", text(cards, 0, R.id.creditCardNumber));
		assertEquals("12/2030", text(cards, 0, R.id.expirationDate));
		// The second card's brand image only has to be set; no particular drawable is required.
		assertNotNull(((ImageView) row(cards, 1).findViewById(R.id.creditCardImageView)).getDrawable());
		assertEquals("Pagamento", payment.getSupportActionBar().getTitle());
	}

	@Test
	public void paidWithASavedCard() {
		PaymentBookingActivity payment = openPayment("Calcetto 1", R.id.payNowBox);
		// A tap on a saved card asks for confirmation, and the positive button pays with that
		// card.
		row(cards(payment, 2), 0).performClick();
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertBooked(payment);
	}

	@Test
	public void paidWithAScannedCard() {
		PaymentBookingActivity payment = openPayment("Calcetto 1", R.id.payNowBox);
		// Without this flag the scanned card is declined, as scannedCardDeclinedByDefault shows.
		// The flag is set after the screen opens but before the scan.
		Stripe.setPaysForTest(true);
		scan(payment, R.id.pay_with_card);
		assertBooked(payment);
	}

	@Test
	public void scannedCardDeclinedByDefault() {
		PaymentBookingActivity payment = openPayment("Calcetto 1", R.id.payNowBox);
		scan(payment, R.id.pay_with_card);
		waitFor(() -> toast() != null);
		assertEquals("La carta non è stata autorizzata: nessun servizio di pagamento raggiungibile", toast());
		assertFalse(payment.isFinishing());
	}

	@Test
	public void scannedCardSavedAndListed() {
		PaymentBookingActivity payment = openPayment("Calcetto 1", R.id.payNowBox);
		Stripe.setPaysForTest(true);
		scan(payment, R.id.add_card);
		// After saving, the list grows from 2 to 3, and the scanned card ending in 5556 is
		// appended last at position 2.
		assertEquals("**** **** **** 5556", text(cards(payment, 3), 2, R.id.creditCardNumber));
	}

	@Test
	public void savedCardDeleted() {
		PaymentBookingActivity payment = openPayment("Calcetto 1", R.id.payNowBox);
		RecyclerView cards = cards(payment, 2);
		// A long click selects the card and shows the delete action. After the confirmed delete
		// the list drops to one card and, with no selection left, the action is hidden again.
		row(cards, 0).performLongClick();
		assertTrue(shadowOf(payment).getOptionsMenu().findItem(R.id.action_delete).isVisible());
		shadowOf(payment).clickMenuItem(R.id.action_delete);
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> cards.getAdapter().getItemCount() == 1);
		assertEquals("**** **** **** 4444", text(cards, 0, R.id.creditCardNumber));
		assertFalse(shadowOf(payment).getOptionsMenu().findItem(R.id.action_delete).isVisible());
		// the card left, now first in the list, can be selected in turn
		cards(payment, 1);
		row(cards, 0).performLongClick();
		assertTrue(shadowOf(payment).getOptionsMenu().findItem(R.id.action_delete).isVisible());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aSelectedCardsRowReusedForAnotherCardShowsItUnselected() {
		PaymentBookingActivity payment = openPayment("Calcetto 1", R.id.payNowBox);
		RecyclerView cards = cards(payment, 2);
		row(cards, 0).performLongClick();
		// settle gives the selection time to finish before the holder is read.
		settle(500);
		RecyclerView.ViewHolder selected = cards.findViewHolderForAdapterPosition(0);
		// the list rebinds a row scrolled away to the card scrolled in
		cards.getAdapter().bindViewHolder(selected, 1);
		// Alpha 0 on the selection mark means unselected. Binding card 1 into the holder of
		// selected card 0 must reset the mark rather than keep it.
		assertEquals(0f, selected.itemView.findViewById(R.id.card_is_selected).getAlpha(), 0f);
	}

	@Test
	public void lastCardSelectedOnAScrolledList() {
		PaymentBookingActivity payment = openPayment("Calcetto 1", R.id.payNowBox);
		Stripe.setPaysForTest(true);
		scan(payment, R.id.add_card);
		RecyclerView cards = cards(payment, 3);
		// A height of one and a half rows leaves part of the list off screen. With 100-pixel rows,
		// for example, the list is 150 high, and after scrolling to the last card two rows are
		// laid out.
		int height = row(cards, 0).getHeight() * 3 / 2;
		cards.scrollToPosition(2);
		cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		cards.layout(0, 0, 480, height);
		assertEquals(2, cards.getChildCount());
		row(cards, 2).performLongClick();
		settle(500);
		// Alpha 1 marks the selection even though this row was bound only after scrolling.
		assertEquals(1f, row(cards, 2).findViewById(R.id.card_is_selected).getAlpha(), 0f);
		assertTrue(shadowOf(payment).getOptionsMenu().findItem(R.id.action_delete).isVisible());
	}

	@Test
	public void paidWithPaypal() {
		PaymentBookingActivity payment = openPayment("Calcetto 1", R.id.payNowBox);
		PaymentActivity.setPaysForTest(true);
		click(payment, R.id.pay_with_paypal);
		giveResult(payment, nextForResult(payment, PaymentActivity.class));
		assertBooked(payment);
	}

	@Test
	public void abandonedPaymentDeletesThePendingBooking() {
		final PaymentBookingActivity payment = openPayment("Calcetto 2", R.id.promotionBox);
		payment.onBackPressed();
		waitFor(payment::isFinishing);
		// The credit dialog offers 45,00 € against 32,50 €, so 12,50 of credit would go to the
		// booking. A credit of 12.5 after going back shows the deleted pending booking no longer
		// holds it.
		assertEquals(12.5f, ((User) reply(notification -> HttpManager.me(flow, notification))).getCredit(), 0.001f);
	}

	@Test
	public void backBeforeThePendingBookingArrivesStillDeletesIt() {
		storeLogin("mario.rossi@example.com", "calcetto1");
		flow = confirmBox(openBooking("Calcio a 5", "Calcetto 2"), R.id.promotionBox);
		// Confirms the credit dialog, which then starts the payment screen for a result.
		dialogButton(DialogInterface.BUTTON_POSITIVE);
		// built without idling, so the back comes before the server's reply
		PaymentBookingActivity payment = Robolectric.buildActivity(PaymentBookingActivity.class, shadowOf(flow).getNextStartedActivityForResult().intent).setup().get();
		payment.onBackPressed();
		// The screen closes at once even though the pending booking is not known yet. settle then
		// gives the delete time to reach the server.
		assertTrue(payment.isFinishing());
		settle(1000);
		assertEquals(12.5f, ((User) reply(notification -> HttpManager.me(flow, notification))).getCredit(), 0.001f);
	}

	@Test
	public void slotTakenMeanwhileIsToldAndThePaymentScreenCloses() {
		storeLogin("mario.rossi@example.com", "calcetto1");
		BookingActivity first = openBooking("Calcio a 5", "Calcetto 1");
		BookingActivity second = openBooking("Calcio a 5", "Calcetto 1");
		// The first booking takes the slot by paying at the field, which finishes its flow. The
		// second, opened on the same field before that, then tries to pay online.
		waitFor(confirmBox(first, R.id.payAtFieldBox)::isFinishing);
		flow = confirmBox(second, R.id.payNowBox);
		PaymentBookingActivity payment = nextForResult(flow, PaymentBookingActivity.class);
		waitFor(payment::isFinishing);
		// The payment screen closes by itself, and the toast names the time at which the field is
		// no longer free.
		assertTrue(toast().startsWith("Il campo non è libero alle "));
	}

	/** Logged in with 2 saved cards and credit: the field's online box, confirmed (credit used if asked), up to the listed cards. */
	private PaymentBookingActivity openPayment(String field, int box) {
		storeLogin("mario.rossi@example.com", "calcetto1");
		BookingActivity booking = openBooking("Calcio a 5", field);
		flow = confirmBox(booking, box);
		// The credit dialog appears only on some paths, so it is checked only when the latest
		// dialog is an AlertDialog that is still showing.
		if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
			AlertDialog credit = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("Paga 45,00\u00a0€ senza credito", credit.getListView().getAdapter().getItem(0).toString());
			assertEquals("Paga 32,50\u00a0€ usando il credito", credit.getListView().getAdapter().getItem(1).toString());
			dialogButton(DialogInterface.BUTTON_POSITIVE);
		}
		PaymentBookingActivity payment = nextForResult(flow, PaymentBookingActivity.class);
		// Waits for the two saved cards, so every test starts from a loaded list.
		cards(payment, 2);
		return payment;
	}

	/** The card list once it shows this many cards. */
	private static RecyclerView cards(PaymentBookingActivity payment, final int count) {
		waitFor(() -> {
			// The list is looked up inside the condition because it may not exist yet when waiting
			// starts.
			RecyclerView list = (RecyclerView) payment.findViewById(R.id.credit_card_list);
			return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
		});
		RecyclerView list = (RecyclerView) payment.findViewById(R.id.credit_card_list);
		// An exact 480 by 1600 layout makes RecyclerView create holders for the rows that fit.
		// Without it, findViewHolderForAdapterPosition would have no laid-out row to return.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list;
	}

	private static View row(RecyclerView cards, int position) {
		// findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
		// works only after cards has laid the list out.
		return cards.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(RecyclerView cards, int position, int id) {
		return text(row(cards, position), id);
	}

	/** Taps a scan button; the card.io stand-in hands back a card. */
	private static void scan(PaymentBookingActivity payment, int button) {
		// The scan result is set before the click, so the card.io activity returns this card.
		CardIOActivity.setScanResultForTest(new CreditCard("4000056655665556", 11, 2031, "123", "Mario Rossi"));
		click(payment, button);
		giveResult(payment, nextForResult(payment, CardIOActivity.class));
	}

	/** The payment screen closes paid, and the booking flow shows the booking. */
	private void assertBooked(PaymentBookingActivity payment) {
		waitFor(payment::isFinishing);
		giveResult(flow, payment);
		BookingDetailActivity detail = next(flow, BookingDetailActivity.class);
		// The detail's time range checks the booked slot, which is the same in every paid test.
		assertEquals("18:00 - 19:00 (60 minuti)", text(detail, R.id.time));
	}
}
