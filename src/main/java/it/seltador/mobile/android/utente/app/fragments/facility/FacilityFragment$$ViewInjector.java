/*
 * Wires item clicks on the R.id.facilities list to the fragment, passing only the clicked position
 * to onFacilitySelected. reset has nothing to clear because no view is kept in a field.
 */
package it.seltador.mobile.android.utente.app.fragments.facility;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class FacilityFragment$$ViewInjector<T extends FacilityFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.facilities, "method 'onFacilitySelected'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onFacilitySelected(p2);
        }
      });
  }

  @Override public void reset(T target) {
  }
}
