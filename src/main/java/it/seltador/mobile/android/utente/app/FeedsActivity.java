/*
 * Shows FeedsFragment in the shared container layout with no arguments; the launching intent's
 * extras are not forwarded.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.feeds.FeedsFragment;

public class FeedsActivity extends UserBaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		stack.push(FeedsFragment.class, FeedsFragment.TAG);
		stack.commit();
	}
}
