/*
 * Shows the manager slides screen: it sets the shared container layout, then pushes SlidesFragment
 * onto the inherited stack and commits.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.common.slides.manager.SlidesFragment;
import it.seltador.mobile.android.utente.R;

public class ManagerSlidesActivity extends UserBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        stack.push(SlidesFragment.class, SlidesFragment.TAG);
        stack.commit();
    }


}
