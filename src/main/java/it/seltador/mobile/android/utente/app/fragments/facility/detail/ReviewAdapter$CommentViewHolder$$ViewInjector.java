/*
 * Binds the six text views of a review row to a comment holder and clears them again; each field
 * is looked up by its layout id under the given source view and cast to the holder's field type.
 */
package it.seltador.mobile.android.utente.app.fragments.facility.detail;

import android.view.View;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

public class ReviewAdapter$CommentViewHolder$$ViewInjector<T extends ReviewAdapter.CommentViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, and the quoted field description is what the finder reports when an
   * id is missing, so a layout lacking any of these ids fails here instead of leaving a null
   * field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fullName, "field 'fullNameTextView'");
    target.fullNameTextView = finder.castView(view, R.id.fullName, "field 'fullNameTextView'");
    view = finder.findRequiredView(source, R.id.date, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.date, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.helpful, "field 'helpfulTextView'");
    target.helpfulTextView = finder.castView(view, R.id.helpful, "field 'helpfulTextView'");
    view = finder.findRequiredView(source, R.id.comment, "field 'commentTextView'");
    target.commentTextView = finder.castView(view, R.id.comment, "field 'commentTextView'");
    view = finder.findRequiredView(source, R.id.pros, "field 'proTextView'");
    target.proTextView = finder.castView(view, R.id.pros, "field 'proTextView'");
    view = finder.findRequiredView(source, R.id.cons, "field 'controTextView'");
    target.controTextView = finder.castView(view, R.id.cons, "field 'controTextView'");
  }

  /**
   * Nulls every bound field so the holder keeps no reference to the views after reset.
   */
  @Override public void reset(T target) {
    target.fullNameTextView = null;
    target.dateTextView = null;
    target.helpfulTextView = null;
    target.commentTextView = null;
    target.proTextView = null;
    target.controTextView = null;
  }
}
