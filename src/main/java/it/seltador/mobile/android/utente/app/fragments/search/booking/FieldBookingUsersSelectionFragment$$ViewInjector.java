/*
 * Connects FieldBookingUsersSelectionFragment to its layout. inject looks up the search box and
 * the two user lists by id, stores them in the fragment's fields, and makes a tap on a search
 * result call onListItemSelected with the tapped position. reset sets those fields back to null.
 */
package it.seltador.mobile.android.utente.app.fragments.search.booking;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

// Generated code from Butter Knife. Do not modify!
public class FieldBookingUsersSelectionFragment$$ViewInjector<T extends it.seltador.mobile.android.utente.app.fragments.search.booking.FieldBookingUsersSelectionFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.fragment_address_search, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.fragment_address_search, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.users, "field 'usersListView' and method 'onListItemSelected'");
    target.usersListView = finder.castView(view, R.id.users, "field 'usersListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position (p2) is passed on; the fragment looks the user up in its own
          // adapter.
          target.onListItemSelected(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.selected_users, "field 'selectedUsersListView'");
    target.selectedUsersListView = finder.castView(view, R.id.selected_users, "field 'selectedUsersListView'");
  }

  @Override public void reset(T target) {
    target.searchView = null;
    target.usersListView = null;
    target.selectedUsersListView = null;
  }
}
