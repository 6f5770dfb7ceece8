/*
 * Binds the two TextViews of a wallet row holder: inject looks up R.id.facility and
 * R.id.wallet_residual in the source view and casts them into the target's fields, and reset sets
 * both fields back to null.
 */
package it.seltador.mobile.android.utente.app.fragments.wallets;

import android.view.View;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class WalletsAdapter$ViewHolder$$ViewInjector<T extends WalletsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so the row layout must contain both views.
    view = finder.findRequiredView(source, R.id.facility, "field 'facility'");
    target.facility = finder.castView(view, R.id.facility, "field 'facility'");
    view = finder.findRequiredView(source, R.id.wallet_residual, "field 'residual'");
    target.residual = finder.castView(view, R.id.wallet_residual, "field 'residual'");
  }

  @Override public void reset(T target) {
    target.facility = null;
    target.residual = null;
  }
}
