/*
 * Binds the facility-name, field-name and booking-date text views of one booking row onto a
 * MyBookingsAdapter.ViewHolder, and reset clears them again.
 */
package it.seltador.mobile.android.utente.app.fragments.bookings;

import android.view.View;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class MyBookingsAdapter$ViewHolder$$ViewInjector<T extends MyBookingsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is missing from the row layout, and castView casts the view to
    // a TextView.
    view = finder.findRequiredView(source, R.id.facilityName, "field 'facilityNameTextField'");
    target.facilityNameTextField = finder.castView(view, R.id.facilityName, "field 'facilityNameTextField'");
    view = finder.findRequiredView(source, R.id.fieldName, "field 'fieldNameEditText'");
    target.fieldNameEditText = finder.castView(view, R.id.fieldName, "field 'fieldNameEditText'");
    view = finder.findRequiredView(source, R.id.bookingDateTime, "field 'bookingDateTimeEditText'");
    target.bookingDateTimeEditText = finder.castView(view, R.id.bookingDateTime, "field 'bookingDateTimeEditText'");
  }

  @Override
  public void reset(T target) {
    target.facilityNameTextField = null;
    target.fieldNameEditText = null;
    target.bookingDateTimeEditText = null;
  }
}
