/*
 * Renders each PendingBookingData as a list row showing the facility name, the field name and the
 * booking date. Rows reuse recycled views through a ViewHolder stored in the view's tag. The
 * booking's date string is parsed with one pattern and shown in a shorter display pattern.
 */
package it.seltador.mobile.android.utente.app.fragments.bookings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.seltador.mobile.android.common.model.field.Field;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.dto.booking.PendingBookingData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.calderel.mobile.android.utils.adapter.GenericAdapter;

public class MyBookingsAdapter extends GenericAdapter<PendingBookingData>
{

	protected MyBookingsAdapter(Context context, List<PendingBookingData> items){
		super( context, items );
	}

	@Override
	public View getView( int position, View convertView, ViewGroup viewGroup )
	{

		ViewHolder viewHolder;

		// A new row is inflated and bound only when the list offers no recycled view. Otherwise
		// the holder saved in the tag is reused, which avoids repeated view lookups.
		if( convertView == null ){

			convertView = LayoutInflater.from ( getContext() ).inflate( R.layout.mybookings_list_item, null );
			viewHolder = new ViewHolder( convertView );
			convertView.setTag( viewHolder );
		} else {

			viewHolder = (ViewHolder)convertView.getTag();
		}


		PendingBookingData pendingBookingData = getItem( position );
		Field field = pendingBookingData.getField();

		viewHolder.facilityNameTextField.setText( field.getFacility().getName() );
		viewHolder.fieldNameEditText.setText( field.getName() );

		// The output shows day/month/two-digit year, then a literal "h." and 24-hour time. The
		// input must match "yyyy-MM-dd HH:mm:ss" exactly. Both formats use the device's default
		// locale and time zone.
		SimpleDateFormat sdfOut = new SimpleDateFormat( "dd/MM/yy 'h.' HH:mm" );
		SimpleDateFormat sdfIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar bookingDateTime = Calendar.getInstance();

		// If parsing fails, bookingDateTime keeps the current time from Calendar.getInstance(), so
		// the row shows "now" instead of the booking date.
		try
		{
			Date currentDate = sdfIn.parse( pendingBookingData.getDate() );
			bookingDateTime.setTime( currentDate );
		}
		catch( ParseException e )
		{
			e.printStackTrace();
		}

		String outputDate = sdfOut.format( bookingDateTime.getTime() );
		viewHolder.bookingDateTimeEditText.setText( outputDate );

		return convertView;
	}


	/**
	 * Holds one row's views. It is kept in the row's tag so that recycled rows skip the lookups.
	 */
	protected class ViewHolder
	{

		@InjectView( R.id.facilityName )
		protected TextView facilityNameTextField;

		@InjectView( R.id.fieldName )
		protected TextView fieldNameEditText;

		@InjectView( R.id.bookingDateTime )
		protected TextView bookingDateTimeEditText;


		public ViewHolder(View view){

			ButterKnife.inject( this, view );
		}
	}
}
