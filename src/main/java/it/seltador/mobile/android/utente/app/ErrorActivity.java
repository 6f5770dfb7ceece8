/*
 * Shows ErrorFragment in the shared container layout, passing the launching intent's extras
 * through so the fragment receives whatever the caller put there.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.home.ErrorFragment;

public class ErrorActivity extends UserBaseActivity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		stack.push(ErrorFragment.class, ErrorFragment.TAG,getIntent().getExtras());
		stack.commit();

	}
}
