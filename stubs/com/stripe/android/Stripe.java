package com.stripe.android;

import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

/**
 * Stand-in for the Stripe Android SDK: no card is sent anywhere. It answers unpaid (onError)
 * unless a test sets it to pay; then it hands back a token made for the card. The answer comes
 * later on the main thread, as from the real service.
 */
public class Stripe {

    private static boolean paysForTest = false;

    /**
     * Test switch: true makes createToken answer with a token, false (the default) with an error.
     * It stays until set again.
     */
    public static void setPaysForTest(boolean pays) {
        paysForTest = pays;
    }

    public void createToken(final Card card, String publishableKey, final TokenCallback callback) {
        final boolean pays = paysForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pays) {
                    callback.onSuccess(new Token(tokenIdFor(card)));
                } else {
                    callback.onError(new Exception("The card was not authorized: no payment service is reachable"));
                }
            }
        });
    }

    /**
     * "tok_" + last four digits + "_" + MMYYYY of the expiry + "_" + a hash of the number and
     * expiry, e.g. tok_4242_122030_1a2b3c4d.
     */
    private static String tokenIdFor(Card card) {
        String number = String.valueOf(card.getNumber());
        String last4 = number.length() > 4 ? number.substring(number.length() - 4) : number;
        String expiry = String.format("%02d%04d", card.getExpMonth(), card.getExpYear());
        return "tok_" + last4 + "_" + expiry + "_" + String.format("%08x", (number + "/" + expiry).hashCode());
    }
}
