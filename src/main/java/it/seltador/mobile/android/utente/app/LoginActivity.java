/*
 * Hosts LoginFragment with the launching intent's extras, and relays every activity result to the
 * fragment registered under SOCIAL_NETWORK_TAG when one is attached.
 */
package it.seltador.mobile.android.utente.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.auth.LoginFragment;

public class LoginActivity extends UserBaseActivity {
	public static final String SEGUE_KEY = "SEGUE";
	public static final String SEGUE_HOME = "S_HOME";
	public static final String SEGUE_EXIT = "S_EXIT";
	public static final String SOCIAL_NETWORK_TAG = "SocialIntegrationMain.SOCIAL_NETWORK_TAG";
	/**
	 * Request code with which BookingFlowActivity starts this screen and matches its result.
	 */
	public static final Integer LOGIN_REQUEST_CODE = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		stack.push(LoginFragment.class,LoginFragment.TAG,getIntent().getExtras());
		stack.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				SOCIAL_NETWORK_TAG);
		// With no fragment under that tag, the result goes only to the base class.
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

}
