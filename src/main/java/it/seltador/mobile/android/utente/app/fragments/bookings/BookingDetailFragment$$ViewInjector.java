/*
 * Binds the booking detail screen's views into a BookingDetailFragment. Text views are found and
 * cast into their fields. The notes label, the review button and the delete button are each stored
 * in a field and also given a click listener. The map and call actions each have a button and a
 * label that share one handler. The banner image is looked up as optional, so its field may end up
 * null, and reset clears every stored field but leaves the listeners in place.
 */
package it.seltador.mobile.android.utente.app.fragments.bookings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.utente.R;

public class BookingDetailFragment$$ViewInjector<T extends it.seltador.mobile.android.utente.app.fragments.bookings.BookingDetailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findOptionalView takes no description because no missing-view error is raised; a layout
    // without R.id.banner leaves bannerImageView null.
    view = finder.findOptionalView(source, R.id.banner, null);
    target.bannerImageView = finder.castView(view, R.id.banner, "field 'bannerImageView'");
    // Required views fail injection, with the quoted description, when they are absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.date, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.date, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.time, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.time, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.sport, "field 'sportsTextView'");
    target.sportsTextView = finder.castView(view, R.id.sport, "field 'sportsTextView'");
    view = finder.findRequiredView(source, R.id.field, "field 'fieldTextView'");
    target.fieldTextView = finder.castView(view, R.id.field, "field 'fieldTextView'");
    view = finder.findRequiredView(source, R.id.facility, "field 'facilityTextView'");
    target.facilityTextView = finder.castView(view, R.id.facility, "field 'facilityTextView'");
    view = finder.findRequiredView(source, R.id.ground, "field 'groundTextView'");
    target.groundTextView = finder.castView(view, R.id.ground, "field 'groundTextView'");
    view = finder.findRequiredView(source, R.id.coverage, "field 'coverageTextView'");
    target.coverageTextView = finder.castView(view, R.id.coverage, "field 'coverageTextView'");
    view = finder.findRequiredView(source, R.id.price, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.price, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.to_pay, "field 'toPayTextView'");
    target.toPayTextView = finder.castView(view, R.id.to_pay, "field 'toPayTextView'");
    // The description names both the field and the method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.cancellation_notes, "field 'cancellation_notes' and method 'showNotes'");
    target.cancellation_notes = finder.castView(view, R.id.cancellation_notes, "field 'cancellation_notes'");
    // Debouncing drops quick repeated clicks, so one tap opens a single notes screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.showNotes();
        }
      });
    view = finder.findRequiredView(source, R.id.reviewButton, "field 'reviewButton' and method 'leaveReview'");
    target.reviewButton = finder.castView(view, R.id.reviewButton, "field 'reviewButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.leaveReview();
        }
      });
    // Taps on delete are debounced too, so a quick double tap opens only one confirmation dialog.
    view = finder.findRequiredView(source, R.id.deleteButton, "field 'deleteButton' and method 'deleteBooking'");
    target.deleteButton = finder.castView(view, R.id.deleteButton, "field 'deleteButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.deleteBooking();
        }
      });
    // The button and the label are bound separately but call the same showMap, so either one opens
    // the map; neither view is stored in a field.
    view = finder.findRequiredView(source, R.id.showmapButton, "method 'showMap'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.showMap();
        }
      });
    view = finder.findRequiredView(source, R.id.showmapText, "method 'showMap'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.showMap();
        }
      });
    // Same pairing as the map: the button and the label both call callFacility.
    view = finder.findRequiredView(source, R.id.callFacilityButton, "method 'callFacility'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.callFacility();
        }
      });
    view = finder.findRequiredView(source, R.id.callFacilityText, "method 'callFacility'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.callFacility();
        }
      });
  }

  /**
   * Nulls the 13 stored views. The map and call views were never stored, and every listener stays
   * on its view.
   */
  @Override public void reset(T target) {
    target.bannerImageView = null;
    target.dateTextView = null;
    target.timeTextView = null;
    target.sportsTextView = null;
    target.fieldTextView = null;
    target.facilityTextView = null;
    target.groundTextView = null;
    target.coverageTextView = null;
    target.priceTextView = null;
    target.toPayTextView = null;
    target.cancellation_notes = null;
    target.reviewButton = null;
    target.deleteButton = null;
  }
}
