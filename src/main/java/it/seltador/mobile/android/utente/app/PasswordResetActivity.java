/*
 * Shows the password reset screen: it sets the shared container layout, then pushes
 * PasswordResetFragment onto the inherited stack and commits.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.auth.PasswordResetFragment;

public class PasswordResetActivity extends UserBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        stack.push(PasswordResetFragment.class, PasswordResetFragment.TAG);
        stack.commit();
    }

}
