/*
 * Binds the three header text views of a FacilityViewHolder. inject looks up each view id in the
 * source, casts it and stores it on the holder field of the same name, and reset sets those three
 * fields back to null.
 */
package it.seltador.mobile.android.utente.app.fragments.search.results;

import android.view.View;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class ResultsAdapter$FacilityViewHolder$$ViewInjector<T extends ResultsAdapter.FacilityViewHolder> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted
    // field name is the description it reports; castView then converts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.facilityName, "field 'facilityName'");
    target.facilityName = finder.castView(view, R.id.facilityName, "field 'facilityName'");
    view = finder.findRequiredView(source, R.id.facilityAddress, "field 'facilityAddress'");
    target.facilityAddress = finder.castView(view, R.id.facilityAddress, "field 'facilityAddress'");
    view = finder.findRequiredView(source, R.id.facilityDistance, "field 'facilityDistance'");
    target.facilityDistance = finder.castView(view, R.id.facilityDistance, "field 'facilityDistance'");
  }

  @Override
  public void reset(T target) {
    target.facilityName = null;
    target.facilityAddress = null;
    target.facilityDistance = null;
  }
}
