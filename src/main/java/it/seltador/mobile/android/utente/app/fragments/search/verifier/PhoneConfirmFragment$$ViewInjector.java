/*
 * Binds a PhoneConfirmFragment to its layout. inject looks up the email and confirm-code views by
 * id and casts them into the target's fields. It also wires the confirm button to target.confirm()
 * through a debouncing click listener. reset nulls the two fields.
 */
package it.seltador.mobile.android.utente.app.fragments.search.verifier;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.utente.R;

public class PhoneConfirmFragment$$ViewInjector<T extends PhoneConfirmFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id fails at bind time, and the quoted text
    // names the member in that error.
    view = finder.findRequiredView(source, R.id.email, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.email, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.confirmCode, "field 'confirmEditText'");
    target.confirmEditText = finder.castView(view, R.id.confirmCode, "field 'confirmEditText'");
    view = finder.findRequiredView(source, R.id.confirmButton, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.confirm();
      }
    });
  }

  @Override public void reset(T target) {
    target.emailEditText = null;
    target.confirmEditText = null;
  }
}
