/*
 * Hosts the slides fragment in the shared container layout, adding nothing else of its own at
 * startup.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.slides.SlidesFragment;

public class UserSlidesActivity extends UserBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        stack.push(SlidesFragment.class, SlidesFragment.TAG);
        stack.commit();
    }
}
