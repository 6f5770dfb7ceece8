/*
 * Opens RegionProvinceFragment in the shared container layout as the first screen, without
 * forwarding any arguments from the launching intent.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.facility.RegionProvinceFragment;

public class FacilityActivity extends UserBaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		stack.push(RegionProvinceFragment.class, RegionProvinceFragment.TAG);
		stack.commit();

	}

}
