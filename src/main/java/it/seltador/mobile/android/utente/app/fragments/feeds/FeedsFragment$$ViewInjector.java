/*
 * Binds FeedsFragment's list view and empty-feeds text by id through a ButterKnife finder, and
 * reset nulls both fields. findRequiredView fails if either id is missing from the view tree.
 */
package it.seltador.mobile.android.utente.app.fragments.feeds;

import android.view.View;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class FeedsFragment$$ViewInjector<T extends it.seltador.mobile.android.utente.app.fragments.feeds.FeedsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feeds, "field 'feedsListView'");
    target.feedsListView = finder.castView(view, R.id.feeds, "field 'feedsListView'");
    view = finder.findRequiredView(source, R.id.no_feeds, "field 'noFeeds'");
    target.noFeeds = finder.castView(view, R.id.no_feeds, "field 'noFeeds'");
  }

  /**
   * Drops the view references, so the fragment holds no views until inject runs again.
   */
  @Override public void reset(T target) {
    target.feedsListView = null;
    target.noFeeds = null;
  }
}
