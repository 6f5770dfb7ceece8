/*
 * Hosts the registry fragment in the shared container layout, adding nothing of its own at
 * startup.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.registry.RegistryFragment;

public class RegistryActivity extends UserBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        stack.push(RegistryFragment.class, RegistryFragment.TAG);
        stack.commit();
    }
}
