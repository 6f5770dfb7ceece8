package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the PayPal Android SDK's payment screen: no PayPal account can be reached, so it
 * finishes RESULT_CANCELED (unpaid) unless a test sets it to pay; then it finishes RESULT_OK with a
 * PaymentConfirmation made for the payment. Missing payment or configuration: RESULT_EXTRAS_INVALID.
 */
public class PaymentActivity extends Activity {

    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;

    private static boolean paysForTest = false;

    /**
     * Test switch: true makes the next payments succeed, false (the default) cancels them. It stays
     * until set again.
     */
    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = getIntent().getParcelableExtra(EXTRA_PAYMENT);
        PayPalConfiguration config = getIntent().getParcelableExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION);

        // Only missing extras are checked here, while the PayPal SDK also answers
        // RESULT_EXTRAS_INVALID for a payment or configuration that is present but not valid, such
        // as a payment that is not processable.
        if (payment == null || config == null) {
            setResult(RESULT_EXTRAS_INVALID);
        } else if (paysForTest) {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation(config.getEnvironment(), paymentIdFor(payment), payment.getIntent()));
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * "PAY-" + a hash of amount, currency and description, e.g. PAY-1A2B3C4D.
     */
    private static String paymentIdFor(PayPalPayment payment) {
        String paid = payment.getAmount().toPlainString() + " " + payment.getCurrency() + " " + payment.getDescription();
        return "PAY-" + String.format("%08X", paid.hashCode());
    }
}
