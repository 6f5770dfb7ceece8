/*
 * Binds the three MainActivity views by id from the given source, failing if any one is absent.
 * Each drawer row click is forwarded to onUserMenuItemClick with the row's position. reset sets
 * the same three fields back to null.
 */
package it.seltador.mobile.android.utente.app;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    // The drawer list is looked up once. It fills the field and also receives the click listener,
    // so the view with this id must be an AdapterView.
    view = finder.findRequiredView(source, R.id.left_drawer, "field 'drawerList' and method 'onUserMenuItemClick'");
    target.drawerList = finder.castView(view, R.id.left_drawer, "field 'drawerList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the row position is passed on; the clicked view and the row id are dropped.
          target.onUserMenuItemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.text_version, "field 'text_version'");
    target.text_version = finder.castView(view, R.id.text_version, "field 'text_version'");
  }

  @Override public void reset(T target) {
    target.drawerLayout = null;
    target.drawerList = null;
    target.text_version = null;
  }
}
