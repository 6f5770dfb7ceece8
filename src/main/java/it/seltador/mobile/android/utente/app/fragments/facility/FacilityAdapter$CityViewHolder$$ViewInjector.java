/*
 * Binds a CityViewHolder to its row view: inject looks up the required R.id.cityName view in the
 * source and casts it into cityNameTextView, and reset sets that field back to null.
 */
package it.seltador.mobile.android.utente.app.fragments.facility;

import android.view.View;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class FacilityAdapter$CityViewHolder$$ViewInjector<T extends FacilityAdapter.CityViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cityName, "field 'cityNameTextView'");
    target.cityNameTextView = finder.castView(view, R.id.cityName, "field 'cityNameTextView'");
  }

  @Override public void reset(T target) {
    target.cityNameTextView = null;
  }
}
