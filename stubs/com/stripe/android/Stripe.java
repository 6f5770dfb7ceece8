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

    /**
     * The publishable key is never read here, while the Stripe SDK rejects a null, empty or secret
     * key before it sends any request.
     */
    public void createToken(final Card card, String publishableKey, final TokenCallback callback) {
        final boolean pays = paysForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pays) {
                    callback.onSuccess(new Token(tokenIdFor(card)));
                } else {
                    callback.onError(new Exception("La carta non è stata autorizzata: nessun servizio di pagamento raggiungibile"));
                }
            }
        });
    }

    /**
     * "tok_" + brand + "_" + last four digits + "_" + expiry month + "_" + expiry year + "_" +
     * holder name, e.g. tok_visa_4242_12_2030_Mario Rossi: the backend replacement reads the card
     * from it, as Stripe's server would look the token up.
     */
    private static String tokenIdFor(Card card) {
        String number = String.valueOf(card.getNumber());
        String last4 = number.length() > 4 ? number.substring(number.length() - 4) : number;
        return "tok_" + brandOf(number) + "_" + last4 + "_" + card.getExpMonth() + "_" + card.getExpYear()
                + "_" + card.getName();
    }

    private static String brandOf(String number) {
        if (number.startsWith("4")) {
            return "visa";
        } else if (number.matches("5[1-5].*")) {
            return "mastercard";
        } else if (number.matches("3[47].*")) {
            return "american-express";
        } else if (number.startsWith("6011") || number.startsWith("65")) {
            return "discover";
        }
        return "unknown";
    }
}
