/*
 * Binds the required R.id.fields view into fieldsExpandableList during inject and nulls it on
 * reset, so the field is only usable after onCreateView has injected the layout.
 */
package it.seltador.mobile.android.utente.app.fragments.facility;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class RegionProvinceFragment$$ViewInjector<T extends RegionProvinceFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fields, "field 'fieldsExpandableList'");
    target.fieldsExpandableList = finder.castView(view, R.id.fields, "field 'fieldsExpandableList'");
  }

  @Override public void reset(T target) {
    target.fieldsExpandableList = null;
  }
}
