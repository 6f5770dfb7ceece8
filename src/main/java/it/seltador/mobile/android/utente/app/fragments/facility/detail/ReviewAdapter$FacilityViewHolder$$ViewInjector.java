/*
 * Binds the header row's facility name text view to its holder by the facilityName id, failing on
 * a layout without that id, and nulls the field on reset.
 */
package it.seltador.mobile.android.utente.app.fragments.facility.detail;

import android.view.View;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class ReviewAdapter$FacilityViewHolder$$ViewInjector<T extends ReviewAdapter.FacilityViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.facilityName, "field 'facilityName'");
    target.facilityName = finder.castView(view, R.id.facilityName, "field 'facilityName'");
  }

  @Override public void reset(T target) {
    target.facilityName = null;
  }
}
