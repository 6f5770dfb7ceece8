/*
 * Binds a PhoneVerifyFragment to its layout. inject stores the phone-number and verify-code views
 * in the target and attaches debouncing click listeners that call startVerify and completeVerify.
 * reset nulls the two fields. All four lookups are required, so a layout missing any of these ids
 * fails during binding.
 */
package it.seltador.mobile.android.utente.app.fragments.search.verifier;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.utente.R;

public class PhoneVerifyFragment$$ViewInjector<T extends PhoneVerifyFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phoneNum, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.phoneNum, "field 'phoneNum'");
    view = finder.findRequiredView(source, R.id.verifyCode, "field 'verifyCode'");
    target.verifyCode = finder.castView(view, R.id.verifyCode, "field 'verifyCode'");
    view = finder.findRequiredView(source, R.id.startVerify, "method 'startVerify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.startVerify();
      }
    });
    // The view variable is reused here; the listener set above stays on the startVerify button.
    view = finder.findRequiredView(source, R.id.completeVerify, "method 'completeVerify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.completeVerify();
      }
    });
  }

  @Override public void reset(T target) {
    target.phoneNum = null;
    target.verifyCode = null;
  }
}
