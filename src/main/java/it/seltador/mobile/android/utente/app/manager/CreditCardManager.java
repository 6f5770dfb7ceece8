/*
 * Hands out one lazily created ICreditCardManager, always a StripeManager, held in a static field.
 * Callers get the same instance after the first call.
 */
package it.seltador.mobile.android.utente.app.manager;

public class CreditCardManager {

    private static ICreditCardManager shared_manager = null;

    // singleton
    public static ICreditCardManager getInstance() {
        if (shared_manager == null)
            shared_manager = new StripeManager();

        return shared_manager;
    }


    // inhibit default construction, to ensure singleton class
    private CreditCardManager() {}

}
