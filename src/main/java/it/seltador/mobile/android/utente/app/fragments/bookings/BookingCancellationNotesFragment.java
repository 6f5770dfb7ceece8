/*
 * Static notes screen: onCreateView only inflates the layout, and onResume sets the title and the
 * Up arrow each time the screen comes back to the front. Pressing Up pops this screen off the host
 * activity's stack instead of finishing the activity.
 */
package it.seltador.mobile.android.utente.app.fragments.bookings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import it.seltador.mobile.android.utente.R;

import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

/**
 * Shows the cancellation notes text. Pushed with no arguments from the booking summary and the
 * booking detail; Up goes back to the screen that pushed it.
 */
public class BookingCancellationNotesFragment extends BaseFragment
{

	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fragment_booking_cancellation_notes, null );
	}


	@Override
	public void onResume()
	{
		super.onResume();
		configActionbar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		switch (item.getItemId()){
			case android.R.id.home:
				// The host must be a BaseActivity, because the pop goes through its stack field;
				// any other host fails on this cast.
				BaseActivity activity = (BaseActivity) getActivity();
				activity.stack.pop( true );
				break;
		}
		return super.onOptionsItemSelected( item );
	}


	private void configActionbar(){

		// Requested on every resume, so the Up press is delivered to this fragment's
		// onOptionsItemSelected.
		setHasOptionsMenu( true );
		ActionBar actionBar = getActionBar();
		actionBar.setTitle( getString( R.string.booking_cancellation_notes_title ) );
		actionBar.setDisplayUseLogoEnabled( true );
		actionBar.setDisplayHomeAsUpEnabled( true );
		actionBar.setDisplayShowHomeEnabled( true );
	}
}
