/*
 * Binds the review form's rating bar and its three text fields from the view hierarchy onto a
 * BookingReviewFragment, and routes clicks on the submit button to its review method. reset clears
 * the same four fields.
 */
package it.seltador.mobile.android.utente.app.fragments.bookings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.utente.R;

public class BookingReviewFragment$$ViewInjector<T extends BookingReviewFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the source, and the quoted text names the
    // field in that error. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.star_rating, "field 'starRating'");
    target.starRating = finder.castView(view, R.id.star_rating, "field 'starRating'");
    view = finder.findRequiredView(source, R.id.review, "field 'reviewEditText'");
    target.reviewEditText = finder.castView(view, R.id.review, "field 'reviewEditText'");
    view = finder.findRequiredView(source, R.id.review_pro, "field 'reviewProEditText'");
    target.reviewProEditText = finder.castView(view, R.id.review_pro, "field 'reviewProEditText'");
    view = finder.findRequiredView(source, R.id.review_cons, "field 'reviewConsEditText'");
    target.reviewConsEditText = finder.castView(view, R.id.review_cons, "field 'reviewConsEditText'");
    view = finder.findRequiredView(source, R.id.reviewButton, "method 'review'");
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // quick double tap does not call review twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.review();
        }
      });
  }

  @Override
  public void reset(T target) {
    // Only the fields are nulled; the click listener stays attached to the button view.
    target.starRating = null;
    target.reviewEditText = null;
    target.reviewProEditText = null;
    target.reviewConsEditText = null;
  }
}
