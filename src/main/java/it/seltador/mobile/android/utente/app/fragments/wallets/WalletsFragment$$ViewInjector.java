/*
 * Binds the fragment's wallets ListView and no_wallets TextView from the inflated layout in
 * inject, and reset sets both fields back to null so the fragment keeps no references to those
 * views afterwards.
 */
package it.seltador.mobile.android.utente.app.fragments.wallets;

import android.view.View;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class WalletsFragment$$ViewInjector<T extends WalletsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if fragment_wallets lacks this id, so binding fails before any field
    // is set.
    view = finder.findRequiredView(source, R.id.wallets, "field 'walletsListView'");
    target.walletsListView = finder.castView(view, R.id.wallets, "field 'walletsListView'");
    view = finder.findRequiredView(source, R.id.no_wallets, "field 'noWallets'");
    target.noWallets = finder.castView(view, R.id.no_wallets, "field 'noWallets'");
  }

  @Override public void reset(T target) {
    target.walletsListView = null;
    target.noWallets = null;
  }
}
