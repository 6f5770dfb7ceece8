/*
 * Fills a FacilityViewHolder from an inflated facility row. inject finds each of the five required
 * views by id in the source and casts it into the matching holder field, and reset sets the same
 * five fields back to null.
 */
package it.seltador.mobile.android.utente.app.fragments.facility;

import android.view.View;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class FacilityAdapter$FacilityViewHolder$$ViewInjector<T extends FacilityAdapter.FacilityViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so the row layout must contain all five ids; castView gives
    // each view the declared type of its field (ImageView, TextView or RatingBar).
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.facilityName, "field 'facilityNameTextView'");
    target.facilityNameTextView = finder.castView(view, R.id.facilityName, "field 'facilityNameTextView'");
    view = finder.findRequiredView(source, R.id.facilityAddress, "field 'facilityAddressTextView'");
    target.facilityAddressTextView = finder.castView(view, R.id.facilityAddress, "field 'facilityAddressTextView'");
    view = finder.findRequiredView(source, R.id.sports, "field 'sportsTextView'");
    target.sportsTextView = finder.castView(view, R.id.sports, "field 'sportsTextView'");
    view = finder.findRequiredView(source, R.id.rating, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating, "field 'ratingBar'");
  }

  @Override public void reset(T target) {
    target.image = null;
    target.facilityNameTextView = null;
    target.facilityAddressTextView = null;
    target.sportsTextView = null;
    target.ratingBar = null;
  }
}
