/*
 * Lists the user's bookings and opens one on tap. Creating the view starts an
 * HttpManager.myBookings request. onSuccess stores the list, attaches a MyBookingsAdapter, scrolls
 * to the first booking whose date is already past, and can open a booking named by URL in the
 * "BOOKING_TO_REVIEW" argument. A tap pushes BookingDetailFragment with the booking under
 * "SELECTED_BK". bookingSelected needs the list, which onSuccess sets.
 */
package it.seltador.mobile.android.utente.app.fragments.bookings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.MainActivity;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.dto.booking.MyBookingsData;
import it.seltador.mobile.android.utente.app.http.dto.booking.PendingBookingData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.app.helper.FragmentHelper;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class MyBookingsFragment extends BaseFragment implements HttpNotification
{

	@InjectView(R.id.my_bookings)
	protected ListView myBookingsListView;

	/**
	 * Null until onSuccess. The same list backs the adapter, so list positions match adapter rows.
	 */
	private List<PendingBookingData> pendingBookingDataList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
	}


	@Override
	public void onResume()
	{
		super.onResume();
		configActionbar();
	}


	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.fragment_bookings, null );
		ButterKnife.inject( this, view );

		return view;
	}


	@Override
	public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		// The request is sent each time the view is created, including when the fragment's view is
		// rebuilt.
		HttpManager.myBookings( getActivity(), this );
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		int itemId = item.getItemId();
		switch (itemId){
			case android.R.id.home:
				// Up starts MainActivity instead of popping the fragment stack.
				Intent i = new Intent(getActivity(), MainActivity.class);
				startActivity( i );
				break;
		}
		return super.onOptionsItemSelected( item );
	}


	@OnItemClick(R.id.my_bookings)
	public void bookingSelected(int position){

		PendingBookingData pendingBookingData = pendingBookingDataList.get( position );

		final BaseActivity baseActivity = (BaseActivity) getActivity();
		final FragmentHelper stack = baseActivity.stack;

		Bundle args = new Bundle();
		// BookingDetailFragment reads the booking back under this same key.
		args.putSerializable( "SELECTED_BK", pendingBookingData );

		// The push is applied only after commit().
		stack.push(BookingDetailFragment.class, BookingDetailFragment.TAG, args);
		stack.commit();
	}

	@Override
	public void onSuccess( Object data )
	{
		// Any other response type is ignored.
		if( data instanceof  MyBookingsData ){

			MyBookingsData myBookingsData = (MyBookingsData) data;

			pendingBookingDataList = myBookingsData.getPendingBookingData();
			MyBookingsAdapter myBookingsAdapter = new MyBookingsAdapter( getActivity(), pendingBookingDataList );
			myBookingsListView.setAdapter( myBookingsAdapter );

			// scroll to the first booking that is already in the past
			SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The loop stops at the first past date in list order. For example, if entries 0 and 1
			// are in the future and entry 2 is past, the list scrolls to 2. Entries with
			// unparseable dates are skipped, and the list stays unscrolled if none is past.
			Date now = new Date();
			for(int i=0;i<pendingBookingDataList.size();i++){

				try
				{
					Date currentDate = sdfIn.parse( pendingBookingDataList.get( i ).getDate() );

					if( currentDate.before( now )){

						goToBooking(i);
						break;
					}

				}
				catch( ParseException e )
				{
					e.printStackTrace();
				}
			}

			if( getArguments() != null && getArguments().containsKey("BOOKING_TO_REVIEW")){

				String bookingToReviewUrl = getArguments().getString("BOOKING_TO_REVIEW");
				// The loop does not break, so each entry whose URL matches calls bookingSelected
				// and pushes its own detail fragment.
				for(int i=0;i<pendingBookingDataList.size();i++){

					if( pendingBookingDataList.get(i).getUrl().equals( bookingToReviewUrl ) ){
						bookingSelected( i );
					}
				}

				// The key is removed so that a later success, such as the reload when the view is
				// rebuilt, does not open the booking again.
				getArguments().remove("BOOKING_TO_REVIEW");
			}

		}
	}


	@Override
	public void onFail( ErrorData errorData )
	{
		// errorData is ignored and a generic HTTP error message is shown.
		MessageHelper.errorMessage( getActivity(), getString( R.string.http_error ) );
	}

	private void configActionbar(){

		setHasOptionsMenu( true );
		ActionBar actionBar = getActionBar();
		actionBar.setTitle( getString( R.string.my_bookings_title ) );
		actionBar.setDisplayUseLogoEnabled( true );
		actionBar.setDisplayHomeAsUpEnabled( true );
		actionBar.setDisplayShowHomeEnabled( true );
	}

	private void goToBooking(final int selectedPosition){


		Handler handler = new Handler();
		// The scroll is posted with a 50 ms delay instead of running right after setAdapter in
		// onSuccess.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				myBookingsListView.smoothScrollToPosition( selectedPosition );
			}
		}, 50);
	}
}
