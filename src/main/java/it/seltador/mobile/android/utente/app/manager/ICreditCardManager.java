/*
 * Declares a single call that turns raw card details into an authorization. The method returns
 * void, so the outcome arrives only through the HttpNotification listener.
 */
package it.seltador.mobile.android.utente.app.manager;

import android.content.Context;

import it.seltador.mobile.android.common.http.HttpNotification;

public interface ICreditCardManager {

    public void requestAuthorization(Context context, String name, String number,
                                     Integer exp_month, Integer exp_year, String cvc,
                                     HttpNotification listener
                                     );
}
