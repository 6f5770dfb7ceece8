/*
 * Hosts the registration fragment in the shared container layout, with nothing else at startup.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.auth.RegisterFragment;

public class RegisterActivity extends UserBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        stack.push(RegisterFragment.class, RegisterFragment.TAG);
        stack.commit();
    }
}
