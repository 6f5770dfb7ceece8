/*
 * Binds SuggestFieldFragment's views. inject looks up seven required EditText views by id and
 * casts each one into its matching field. It also wires the send button so a click calls
 * target.send(). reset nulls the seven fields again. findRequiredView fails with a message naming
 * the field when an id is absent from the layout, and castView fails when the view's type does not
 * fit the field. SuggestFieldFragment.onCreateView triggers this through ButterKnife.inject.
 */
package it.seltador.mobile.android.utente.app.fragments.suggest;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.utente.R;

/**
 * WARNING: This class is generated automatically. If you change it and rebuild the project, your change will be lost.
 * @hide Not public API.
 */
@SuppressWarnings("ALL") public class SuggestFieldFragment$$ViewInjector<T extends SuggestFieldFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameEditText'");
    target.nameEditText = finder.castView(view, R.id.name, "field 'nameEditText'");
    view = finder.findRequiredView(source, R.id.email, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.email, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.fieldName, "field 'fieldNameEditText'");
    target.fieldNameEditText = finder.castView(view, R.id.fieldName, "field 'fieldNameEditText'");
    view = finder.findRequiredView(source, R.id.fieldEmail, "field 'fieldEmailEditText'");
    target.fieldEmailEditText = finder.castView(view, R.id.fieldEmail, "field 'fieldEmailEditText'");
    view = finder.findRequiredView(source, R.id.fieldAddress, "field 'fieldAddressEditText'");
    target.fieldAddressEditText = finder.castView(view, R.id.fieldAddress, "field 'fieldAddressEditText'");
    view = finder.findRequiredView(source, R.id.fieldPhone, "field 'fieldPhoneEditText'");
    target.fieldPhoneEditText = finder.castView(view, R.id.fieldPhone, "field 'fieldPhoneEditText'");
    view = finder.findRequiredView(source, R.id.fieldMessage, "field 'fieldMessageEditText'");
    target.fieldMessageEditText = finder.castView(view, R.id.fieldMessage, "field 'fieldMessageEditText'");
    // The description names the method for error messages. The button itself is kept in no field,
    // so reset has nothing to clear for it and its listener stays attached to the view.
    view = finder.findRequiredView(source, R.id.send, "method 'send'");
    // The debouncing listener drops extra clicks that arrive in the same burst, so a quick double
    // tap calls send once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.send();
      }
    });
  }

  /**
   * After reset, the seven fields are null, so send must not run until inject binds them again.
   */
  @Override public void reset(T target) {
    target.nameEditText = null;
    target.emailEditText = null;
    target.fieldNameEditText = null;
    target.fieldEmailEditText = null;
    target.fieldAddressEditText = null;
    target.fieldPhoneEditText = null;
    target.fieldMessageEditText = null;
  }
}
