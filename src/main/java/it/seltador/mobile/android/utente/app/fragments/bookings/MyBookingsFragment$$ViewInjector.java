/*
 * Binds the bookings ListView onto a MyBookingsFragment and forwards row clicks to
 * bookingSelected. reset clears the field.
 */
package it.seltador.mobile.android.utente.app.fragments.bookings;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class MyBookingsFragment$$ViewInjector<T extends MyBookingsFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single lookup serves both the field and the click listener, so the error text names both.
    view = finder.findRequiredView(source, R.id.my_bookings, "field 'myBookingsListView' and method 'bookingSelected'");
    target.myBookingsListView = finder.castView(view, R.id.my_bookings, "field 'myBookingsListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is forwarded. The row view and the id are ignored.
          target.bookingSelected(p2);
        }
      });
  }

  @Override
  public void reset(T target) {
    target.myBookingsListView = null;
  }
}
