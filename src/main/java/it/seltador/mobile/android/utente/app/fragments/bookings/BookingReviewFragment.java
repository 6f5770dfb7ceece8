/*
 * Shows a review form for one booking and posts it to that booking facility's review URL. onCreate
 * reads the booking from the arguments, onCreateView binds the views, and onResume sets up the
 * action bar. The review click validates the annotated fields and sends the rating, texts and the
 * booking as JSON through HttpManager. The result arrives through the HttpNotification callbacks:
 * success shows a message and opens MyBookingsActivity, and failure shows the server's friendly
 * description.
 */
package it.seltador.mobile.android.utente.app.fragments.bookings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.MyBookingsActivity;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.dto.booking.PendingBookingData;

import java.util.HashMap;

import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;
import org.calderel.mobile.android.utils.validation.RatingBarAdapter;

public class BookingReviewFragment extends BaseFragment implements HttpNotification
{

	@InjectView(R.id.star_rating)
	protected RatingBar starRating;

	/**
	 * The order values make FormValidator check the three text fields in sequence: review text,
	 * then pros, then cons.
	 */
	@NotEmpty( messageId = R.string.required, order = 2 )
	@InjectView( R.id.review )
	protected EditText reviewEditText;

	@NotEmpty( messageId = R.string.required, order = 3 )
	@InjectView( R.id.review_pro )
	protected EditText reviewProEditText;

	@NotEmpty( messageId = R.string.required, order = 4 )
	@InjectView( R.id.review_cons )
	protected EditText reviewConsEditText;


	/**
	 * Set once in onCreate and used only when the review is submitted.
	 */
	private PendingBookingData pendingBookingData;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );

		// The fragment must be created with an arguments bundle holding a PendingBookingData under
		// "SELECTED_BK". Without it, getArguments() or the later getField() call fails.
		pendingBookingData = (PendingBookingData)getArguments().getSerializable( "SELECTED_BK" );
	}


	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.fragment_review, null );
		// Fills the annotated view fields. This must happen before review() runs, because review()
		// reads all four of them.
		ButterKnife.inject( this, view );

		return view;
	}


	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, so the title and Up arrow come back when this fragment is shown
		// again.
		configActionbar();
	}

	@Override
	public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){

		int itemId = item.getItemId();
		switch (itemId){
			case android.R.id.home:
				// Up pops this fragment off the host activity's fragment stack. The cast requires
				// the host to be a BaseActivity.
				BaseActivity activity = (BaseActivity) getActivity();
				activity.stack.pop( true );
				break;
		}
		return super.onOptionsItemSelected( item );
	}

	@OnClick(R.id.reviewButton)
	public void review(){

		// Registered before validate so that FormValidator can handle RatingBar views on this
		// form.
		FormValidator.registerViewAdapter( RatingBar.class, RatingBarAdapter.class);

		// When any field fails, the popup callback reports it and nothing is sent.
		boolean isValid = FormValidator.validate( this, new SimpleErrorPopupCallback( getActivity() ) );

		if( isValid ){

			String urlReviews = pendingBookingData.getField().getFacility().getUrlReviews();
			HashMap<String, String> params = new HashMap<>();
			// The float rating is truncated to an int, so 3.5 stars is sent as "3".
			params.put( "hidden_rating", String.valueOf( (int) starRating.getRating() ) );
			params.put( "reservation", new Gson().toJson( pendingBookingData ) );
			params.put( "text", reviewEditText.getText().toString() );

			params.put( "pros", reviewProEditText.getText().toString() );
			params.put( "cons", reviewConsEditText.getText().toString() );

			// Passing this fragment as the listener sends the server's answer to onSuccess or
			// onFail below.
			HttpManager.review( getActivity(), this, urlReviews, params );
		}
	}


	private void configActionbar(){

		setHasOptionsMenu( true );
		ActionBar actionBar = getActionBar();
		actionBar.setTitle( getString( R.string.leave_review_title ) );
		actionBar.setDisplayUseLogoEnabled( true );
		actionBar.setDisplayHomeAsUpEnabled( true );
		actionBar.setDisplayShowHomeEnabled( true );
	}


	@Override
	public void onSuccess( Object data )
	{
		MessageHelper.infoMessage( getActivity(), getString( R.string.generic_success_message ) );
		// The new activity is started without flags, so the host activity stays on the back stack.
		Intent i = new Intent( getActivity(), MyBookingsActivity.class );
		startActivity( i );
	}


	@Override
	public void onFail( ErrorData errorData )
	{
		MessageHelper.errorMessage( getActivity(), errorData.getFriendlyDescription() );
	}

}
