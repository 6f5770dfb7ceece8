package io.card.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the card.io scanning screen: there is no camera here, so it finishes
 * RESULT_CANCELED with no scan, unless a test has handed in a card; then it finishes RESULT_OK with
 * that card under EXTRA_SCAN_RESULT. The EXTRA_* options are accepted and not read.
 */
public class CardIOActivity extends Activity {

    public static final String EXTRA_REQUIRE_EXPIRY = "io.card.payment.requireExpiry";
    public static final String EXTRA_REQUIRE_CVV = "io.card.payment.requireCVV";
    public static final String EXTRA_REQUIRE_POSTAL_CODE = "io.card.payment.requirePostalCode";
    public static final String EXTRA_RESTRICT_POSTAL_CODE_TO_NUMERIC_ONLY = "io.card.payment.restrictPostalCodeToNumericOnly";
    public static final String EXTRA_REQUIRE_CARDHOLDER_NAME = "io.card.payment.requireCardholderName";
    public static final String EXTRA_SUPPRESS_MANUAL_ENTRY = "io.card.payment.suppressManual";
    public static final String EXTRA_KEEP_APPLICATION_THEME = "io.card.payment.keepApplicationTheme";
    public static final String EXTRA_LANGUAGE_OR_LOCALE = "io.card.payment.languageOrLocale";
    public static final String EXTRA_HIDE_CARDIO_LOGO = "io.card.payment.hideLogo";
    public static final String EXTRA_SCAN_RESULT = "io.card.payment.scanResult";

    private static CreditCard scanForTest = null;

    /**
     * Test switch: the card every later scan returns; null (the default) makes scans end with no
     * card. It stays until set again.
     */
    public static void setScanResultForTest(CreditCard card) {
        scanForTest = card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (scanForTest != null) {
            Intent data = new Intent();
            data.putExtra(EXTRA_SCAN_RESULT, scanForTest);
            // Success is RESULT_OK here, while card.io reports a found card with its own
            // RESULT_CARD_INFO code, so callers that test for the EXTRA_SCAN_RESULT extra instead
            // of the result code work with both.
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
