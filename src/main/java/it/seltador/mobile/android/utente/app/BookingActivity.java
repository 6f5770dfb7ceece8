/*
 * Hosts BookingFragment in the shared container layout, handing it the launching intent's extras
 * unchanged.
 */
package it.seltador.mobile.android.utente.app;

import android.os.Bundle;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.search.booking.BookingFragment;

public class BookingActivity extends UserBaseActivity {
	public static final String CUSTOM_FIELD_KEY = "custom_field";
	public static final String TIME_DIFFERS = "time_differs";
	public static final String SELECTED_USER_TAG = "selected_users_tag";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// getExtras returns null when the intent carries no extras, and that null is passed to the
		// fragment as is.
		Bundle bundle = getIntent().getExtras();
		stack.push(BookingFragment.class, BookingFragment.TAG,bundle);
		stack.commit();

	}
}
