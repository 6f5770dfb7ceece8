/*
 * Hosts player selection for a field booking. On create it sets the container layout and pushes
 * FieldBookingUsersSelectionFragment with the intent extras. A caller starts it with
 * USER_SELECTED_RESULT and reads the chosen players from the result.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.search.booking.FieldBookingUsersSelectionFragment;

public class FieldBookingUsersSelection extends UserBaseActivity {
	/**
	 * Request code BookingFragment starts this activity with; the picked players come back under
	 * "selected_users".
	 */
	public static final int USER_SELECTED_RESULT = 300;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// Forwards "url" and "selected_users" to the fragment as its arguments.
		stack.push(FieldBookingUsersSelectionFragment.class, FieldBookingUsersSelectionFragment.TAG,getIntent().getExtras());
		stack.commit();
	}
}
