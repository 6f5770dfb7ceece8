/*
 * Binds the fragment's list view by the comments id, failing on a layout without that id, and
 * nulls the field on reset, so the fragment can set an adapter on it once reviews arrive.
 */
package it.seltador.mobile.android.utente.app.fragments.facility.detail;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class ReviewsFragment$$ViewInjector<T extends ReviewsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comments, "field 'commentsListView'");
    target.commentsListView = finder.castView(view, R.id.comments, "field 'commentsListView'");
  }

  @Override public void reset(T target) {
    target.commentsListView = null;
  }
}
