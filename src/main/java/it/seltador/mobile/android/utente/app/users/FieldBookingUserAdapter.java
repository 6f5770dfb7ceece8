/*
 * Wraps a caller-owned ArrayList of User. The list methods change it in place and then call
 * notifyDataSetChanged so the attached view redraws, and getItems hands back that same list.
 * getView binds the name and the remove button of each row. The listener serves as a plain
 * callback for remove clicks here, not for a network reply.
 */
package it.seltador.mobile.android.utente.app.users;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.model.User;
import it.seltador.mobile.android.utente.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the players of a field booking: the search results, or the chosen players. A
 * removable list shows a remove button on each row, which hands the row's user to the listener's
 * onSuccess.
 */
public class FieldBookingUserAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<User> items;
	private boolean removable;
	private HttpNotification listener;

	public FieldBookingUserAdapter( Context context, ArrayList<User> items, boolean removable )
	{
		// Leaves listener null; the remove button's click is the only place the listener is
		// called.
		this( context, items, removable, null );
	}

	public FieldBookingUserAdapter( Context context, ArrayList<User> items, boolean removable, HttpNotification listener )
	{
		this.context = context;
		// Kept by reference, so changes made here are visible to whoever passed the list, and
		// theirs show here after a notify.
		this.items = items;
		this.removable = removable;
		this.listener = listener;
	}

	public void clear()
	{
		items.clear();
		notifyDataSetChanged();
	}

	public void addAll( List<User> users )
	{
		items.addAll( users );
		notifyDataSetChanged();
	}

	public void addFirst( User user )
	{
		// Inserts at position 0, pushing every other row down by one.
		items.add( 0, user );
		notifyDataSetChanged();
	}

	public void add( User user )
	{
		items.add( user );
		notifyDataSetChanged();
	}

	public void remove( User user )
	{
		// remove and contains rely on User.equals; if a user is listed twice, remove drops only
		// the first match.
		items.remove( user );
		notifyDataSetChanged();
	}

	public boolean contains( User user )
	{
		return items.contains( user );
	}

	public ArrayList<User> getItems()
	{
		return items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public User getItem( int position )
	{
		return items.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		// Ids are positions, so they shift after addFirst or remove.
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup viewGroup )
	{
		if( convertView == null ){
			convertView = LayoutInflater.from( context ).inflate( R.layout.field_booking_user_list_item, viewGroup, false );
		}

		final User user = getItem( position );

		// The anonymous player has no name of its own.
		TextView name = (TextView)convertView.findViewById( R.id.userName );
		name.setText( user.getIsAnonymous() ? context.getString( R.string.anonymous_player ) : user.getFullName() );

		View remove = convertView.findViewById( R.id.removeUser );
		remove.setVisibility( removable ? View.VISIBLE : View.GONE );
		// A new listener is set on each bind, so a recycled row reports the user now at its
		// position, not the one it showed before.
		remove.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v )
			{
				listener.onSuccess( user );
			}
		} );

		return convertView;
	}
}
