package it.seltador.mobile.android.utente.app.fragments.search.verifier;

import it.seltador.mobile.android.common.model.User;
import it.seltador.mobile.android.utente.app.http.SessionManager;

/**
 * Reads the state from the SessionManager user, which PhoneVerifyFragment replaces after a
 * confirmed code.
 */
public class PhoneVerifyManager {

    /**
     * return true if phone number of logged user is verified
     *
     * @return true if the current user's mobile number is confirmed, false otherwise or when no user is logged in
     */
    public static final boolean isNumberVerified() {

        boolean result = false;

        User user = SessionManager.getInstance().getCurrentUser();

        if (user != null) {
            result = user.getMobileNumberConfirmed();
        }

        return result;
    }
}
