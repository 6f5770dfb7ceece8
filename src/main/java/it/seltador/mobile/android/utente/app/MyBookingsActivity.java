/*
 * Hosts the user's bookings list. On create it sets the container layout and pushes
 * MyBookingsFragment, passing the launching intent's extras unchanged.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.bookings.MyBookingsFragment;

public class MyBookingsActivity extends UserBaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// The extras (e.g. "BOOKING_TO_REVIEW") become MyBookingsFragment's arguments.
		stack.push(MyBookingsFragment.class, MyBookingsFragment.TAG, getIntent().getExtras());
		stack.commit();
	}
}
