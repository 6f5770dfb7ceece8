/*
 * Builds a Stripe Card from the raw fields and asks Stripe to tokenize it with the key string
 * resource located by ResourceLocator. It then forwards either the token or an ErrorData to the
 * given listener. The caller learns the result only through that listener.
 */
package it.seltador.mobile.android.utente.app.manager;

import android.content.Context;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import it.seltador.mobile.android.common.ResourceLocator;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;

public class StripeManager implements ICreditCardManager {

    /**
     * This Card constructor overload takes number, month, year and cvc, so the holder name has to
     * be set afterwards.
     */
    private Card createCard(String name, String number, Integer exp_month, Integer exp_year, String cvc) {
        Card card = new Card(number, exp_month, exp_year, cvc);
        card.setName(name);

        return card;
    }

    @Override
    public void requestAuthorization(final Context context, String name, String number,
                                     Integer exp_month, Integer exp_year, String cvc,
                                     final HttpNotification listener)
    {
        Card card = createCard(name, number, exp_month, exp_year, cvc);
        // context and listener are final because the anonymous TokenCallback captures them. The
        // key is resolved from resources on every call.
        new Stripe().createToken(card, context.getString(ResourceLocator.getStripeKeyRes()), new TokenCallback() {
            @Override
            public void onSuccess(Token token) {
                // send token to listener (it will notify activity/fragment...)
                listener.onSuccess(token);
            }

            @Override
            public void onError(Exception error) {
                // send error to listener (it will notify activity/fragment...)
                ErrorData errorData = new ErrorData(context, 500, error.getLocalizedMessage());
                listener.onFail(errorData);
            }
        });

    }
}
