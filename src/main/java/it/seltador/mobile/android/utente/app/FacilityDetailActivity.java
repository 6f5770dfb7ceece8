/*
 * Hosts the facility detail screen. On create it sets the container layout and pushes
 * FacilityDetailFragment, handing it the intent extras unchanged.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.facility.detail.FacilityDetailFragment;

public class FacilityDetailActivity extends UserBaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// The "facility" extra becomes FacilityDetailFragment's argument.
		stack.push(FacilityDetailFragment.class, FacilityDetailFragment.TAG, getIntent().getExtras());
		stack.commit();
	}
}
