/*
 * Hosts the booking detail screen. On create it sets the container layout and pushes
 * BookingDetailFragment with the launching intent's extras.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.bookings.BookingDetailFragment;

public class BookingDetailActivity extends UserBaseActivity {
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// Forwards the "SELECTED_BK" extra to BookingDetailFragment as its argument.
		stack.push(BookingDetailFragment.class, BookingDetailFragment.TAG,getIntent().getExtras());
		stack.commit();
	}
}
