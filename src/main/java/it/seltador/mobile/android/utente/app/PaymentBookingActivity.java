/*
 * Starts a pending booking on the server as soon as the screen opens, then shows the payment-type
 * choice once the server replies, and finishes with the booking attached when a payment completes.
 * Card payments come back through onActivityResult as a card.io scan, which CreditCardManager
 * turns into a Stripe token. That token either completes the booking or is saved as a card,
 * depending on the request code. PayPal results carry a payment id that completes the booking
 * instead. pendingBookingData is the shared state: completions read its completing URL and
 * deletions read its plain URL.
 */
package it.seltador.mobile.android.utente.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.stripe.android.model.Token;

import io.card.payment.CreditCard;

import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.search.booking.PaymentTypeFragment;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.dto.booking.PendingBookingData;
import it.seltador.mobile.android.utente.app.manager.CreditCardManager;
import it.seltador.mobile.android.utente.app.model.Booking;

import org.json.JSONException;

public class PaymentBookingActivity extends UserBaseActivity {

    /**
     * Extra key for the incoming Booking; the result intents below use the same literal "BOOKING"
     * to return the pending booking.
     */
    public static final String BOOKING_KEY = "BOOKING";
    /**
     * Key under which openFragment hands the server's pending booking to PaymentTypeFragment.
     */
    public static final String PENDING_BOOKING_KEY = "P_BOOKING";

    /**
     * Request codes for the external screens started from this flow; 203 and 205 both mean a
     * card.io scan and differ only in what happens to the resulting token.
     */
    public static final Integer PAYPAL_BOOKING_REQUEST_CODE = 202;
    public static final Integer CARD_IO_SCAN_CODE = 203;
    public static final Integer STRIPE_CARD_CODE = 204;
    /**
     * A scan returned under this code completes the booking directly, while 203 only saves the
     * card.
     */
    public static final Integer CARD_IO_SCAN_CODE_AND_PAY = 205;

    /**
     * Null until the booking request succeeds; the completion, back and late-arrival paths all
     * depend on it being set.
     */
    private PendingBookingData pendingBookingData = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        // getExtras is dereferenced without a check, so the launching intent must carry extras
        // with the Booking under BOOKING_KEY.
        Bundle args = getIntent().getExtras();
        Booking booking = (Booking) args.getSerializable(BOOKING_KEY);
        boolean useCredit = false;
        // Credit is used only when "use_credit" is present and equals exactly "1"; an absent key
        // leaves it false.
        if (args.containsKey("use_credit")) {
            useCredit = args.getString("use_credit").equals("1");
        }

        String[] fieldBookingUsersList = (String[]) args.getSerializable("selected_users");

        // The payment choice is pushed only from onSuccess. Until the server returns the pending
        // booking the container stays empty and pendingBookingData stays null. If the request
        // fails, the error is shown and the screen closes as cancelled; if the user has already
        // backed out, the pending booking that arrives late is deleted.
        HttpManager.booking(this, new HttpNotification() {
            @Override
            public void onSuccess(Object data) {
                pendingBookingData = (PendingBookingData) data;
                if (isFinishing()) {
                    deletePendingBooking(PaymentBookingActivity.this, pendingBookingData.getUrl());
                } else {
                    openFragment();
                }
            }

            @Override
            public void onFail(ErrorData errorData) {
                Toast.makeText(getApplicationContext(), errorData.getFriendlyDescription(), Toast.LENGTH_LONG).show();
                finishActivityWithResult(PaymentBookingActivity.this, RESULT_CANCELED);
            }
        }, booking, true, useCredit, fieldBookingUsersList);
    }

    /**
     * The fragment receives the launching extras (Booking, use_credit, selected_users) plus the
     * pending booking, so it has both the request and the server's reply.
     */
    private void openFragment() {
        Bundle args = getIntent().getExtras();
        args.putSerializable(PENDING_BOOKING_KEY, pendingBookingData);
        stack.push(PaymentTypeFragment.class, PaymentTypeFragment.TAG, args);
        stack.commit();
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, and the pending booking is then deleted so the server does
        // not keep an unpaid reservation.
        super.onBackPressed();
        // No pending booking exists yet if the booking request failed; if it is still running,
        // onSuccess deletes the pending booking when it arrives
        if (pendingBookingData != null) {
            deletePendingBooking(this, pendingBookingData.getUrl());
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both scan codes share this path; a cancelled scan or a result without the scanResult
        // extra does nothing.
        if (requestCode == CARD_IO_SCAN_CODE_AND_PAY || requestCode == CARD_IO_SCAN_CODE) {
            if(data != null && data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

                // Captured as a final flag because the callback runs after this method has
                // returned.
                final boolean completeBooking = requestCode == CARD_IO_SCAN_CODE_AND_PAY;
                // The raw scan fields go to CreditCardManager, whose success callback delivers a
                // Stripe Token.
                CreditCardManager.getInstance().requestAuthorization(this,
                        scanResult.cardholderName,
                        scanResult.cardNumber,
                        scanResult.expiryMonth,
                        scanResult.expiryYear,
                        scanResult.cvv,
                        new HttpNotification() {
                            @Override
                            public void onSuccess(Object data) {
                                if (completeBooking) {
                                    completeWithStripeToken((Token) data);
                                } else {
                                    addCard((Token) data);
                                }
                            }

                            @Override
                            public void onFail(ErrorData errorData) {
                                // A failed authorization only shows a toast; the activity stays
                                // open on the payment screen.
                                Toast.makeText(getBaseContext(), errorData.getDescription(), Toast.LENGTH_LONG).show();
                            }
                        });
            }
        }

        if (requestCode == PAYPAL_BOOKING_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The confirmation is read only for RESULT_OK, so a cancelled or invalid PayPal
                // result never touches data.
                PaymentConfirmation confirm =
                        data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    try {
                        // toString(4) can throw JSONException; because it runs before the
                        // completion call, a throw here skips completing the booking.
                        Log.i("paymentExample", confirm.toJSONObject().toString(4));
                        Log.i("paymentExample-pid", confirm.getProofOfPayment().getPaymentId());
                        // The payment id from the proof of payment is what the server uses to
                        // complete the booking.
                        completeWithPaypalPayment(confirm.getProofOfPayment().getPaymentId());
                    } catch (JSONException e) {
                        Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelled and invalid-configuration results are only logged; the pending booking
                // stays and the screen remains open.
                Log.i("paymentExample", "The user canceled.");
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                Log.i("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
            }
        }
    }

    /**
     * Posts the token id to the pending booking's completing URL. On success the caller gets
     * RESULT_OK with the pending booking under "BOOKING". On failure a toast is shown and the
     * activity stays open.
     */
    private void completeWithStripeToken(Token token) {
        HttpManager.completeBookingWithStripeToken(this, new HttpNotification() {
            @Override
            public void onSuccess(Object data) {
                Intent intentData = new Intent();
                intentData.putExtra("BOOKING", pendingBookingData);
                setResult(RESULT_OK, intentData);
                finish();
            }

            @Override
            public void onFail(ErrorData errorData) {
                Toast.makeText(getApplicationContext(), errorData.getDescription(), Toast.LENGTH_LONG).show();
            }
        }, pendingBookingData.getUrlCompleting(), token.getId());
    }

    /**
     * Same flow as the Stripe completion, but it sends the PayPal payment id to the completing
     * URL.
     */
    private void completeWithPaypalPayment(String payment_id) {
        HttpManager.completeBookingWithPaypal(this, new HttpNotification() {
            @Override
            public void onSuccess(Object data) {
                Intent intentData = new Intent();
                intentData.putExtra("BOOKING", pendingBookingData);
                setResult(RESULT_OK, intentData);
                finish();
            }

            @Override
            public void onFail(ErrorData errorData) {
                Toast.makeText(getApplicationContext(), errorData.getDescription(), Toast.LENGTH_LONG).show();
            }
        }, pendingBookingData.getUrlCompleting(), payment_id);
    }

    /**
     * Registers the token as a saved card and, on success, pushes PaymentTypeFragment again with
     * the current pending booking.
     */
    private void addCard(Token token) {
        HttpManager.addCard(this, new HttpNotification() {
            @Override
            public void onSuccess(Object data) {
                openFragment();
            }

            @Override
            public void onFail(ErrorData errorData) {
                errorAddingCard(errorData);
            }
        }, token);
    }

    private void errorAddingCard(ErrorData error) {
        Toast.makeText(getApplicationContext(), error.getDescription(), Toast.LENGTH_LONG).show();
    }

    /**
     * Either server answer finishes the given activity as cancelled, so the screen closes once the
     * delete returns, whether it succeeded or not.
     */
    public static void deletePendingBooking(final Activity activity, String url) {
        HttpManager.deleteBooking(activity, new HttpNotification() {
            @Override
            public void onSuccess(Object data) {
                finishActivityWithResult(activity, Activity.RESULT_CANCELED);
            }

            @Override
            public void onFail(ErrorData errorData) {
                finishActivityWithResult(activity, Activity.RESULT_CANCELED);
            }
        }, url, true);
    }

    /**
     * The result is set before finish so the caller's onActivityResult receives it.
     */
    public static void finishActivityWithResult(final Activity activity, int result) {
        activity.setResult(result);
        activity.finish();
    }
}
