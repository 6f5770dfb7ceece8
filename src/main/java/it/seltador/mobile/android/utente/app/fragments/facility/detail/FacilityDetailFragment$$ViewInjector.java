/*
 * Binds the views of the facility detail layout into a FacilityDetailFragment and wires its click
 * handlers, following ButterKnife's injector contract. inject looks up each id in source with
 * findRequiredView, casts the view to the field's type with castView and stores it on the target.
 * For the address, the map icon and the five review rows, it also attaches a listener that calls
 * the matching handler on the target. The address and the map icon both lead to showMap. reset
 * nulls the same sixteen view fields that inject set.
 */
package it.seltador.mobile.android.utente.app.fragments.facility.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.utente.R;

public class FacilityDetailFragment$$ViewInjector<T extends FacilityDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup carries a text naming the field or method that needs the view. This text is what
   * the error reports when the id is missing from source, or when castView finds a view whose type
   * does not match the field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    // This one view is stored as a field and also gets a click listener, so its description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.address, "field 'addressTextView' and method 'showMap'");
    target.addressTextView = finder.castView(view, R.id.address, "field 'addressTextView'");
    // The debouncing listener ignores further clicks until the next frame, so a quick double tap
    // runs the action once. For example, only one map is opened instead of two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // The clicked view passed to doClick is ignored; the handler takes no arguments.
        @Override public void doClick(
          View p0
        ) {
          target.showMap();
        }
      });
    view = finder.findRequiredView(source, R.id.descriptionLayout, "field 'descriptionLayout'");
    target.descriptionLayout = finder.castView(view, R.id.descriptionLayout, "field 'descriptionLayout'");
    view = finder.findRequiredView(source, R.id.description, "field 'descriptionTextView'");
    target.descriptionTextView = finder.castView(view, R.id.description, "field 'descriptionTextView'");
    view = finder.findRequiredView(source, R.id.limitationsLayout, "field 'limitationsLayout'");
    target.limitationsLayout = finder.castView(view, R.id.limitationsLayout, "field 'limitationsLayout'");
    view = finder.findRequiredView(source, R.id.limitations, "field 'limitationsTextView'");
    target.limitationsTextView = finder.castView(view, R.id.limitations, "field 'limitationsTextView'");
    view = finder.findRequiredView(source, R.id.timeLimit, "field 'timeLimitTextView'");
    target.timeLimitTextView = finder.castView(view, R.id.timeLimit, "field 'timeLimitTextView'");
    view = finder.findRequiredView(source, R.id.imagePager, "field 'imageViewPager'");
    target.imageViewPager = finder.castView(view, R.id.imagePager, "field 'imageViewPager'");
    view = finder.findRequiredView(source, R.id.reviewsLayout, "field 'reviewsLayout'");
    target.reviewsLayout = finder.castView(view, R.id.reviewsLayout, "field 'reviewsLayout'");
    view = finder.findRequiredView(source, R.id.reviewsNum, "field 'reviewsNum'");
    target.reviewsNum = finder.castView(view, R.id.reviewsNum, "field 'reviewsNum'");
    // Each review row is stored and also made clickable. The rating level reaches the fragment
    // only through which handler is bound here (level1Comments for R.id.level1 and so on), not
    // through the view, so swapping ids or handlers here changes which level the reviews screen
    // opens.
    view = finder.findRequiredView(source, R.id.level1, "field 'level1ReviewItem' and method 'level1Comments'");
    target.level1ReviewItem = finder.castView(view, R.id.level1, "field 'level1ReviewItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.level1Comments();
        }
      });
    view = finder.findRequiredView(source, R.id.level2, "field 'level2ReviewItem' and method 'level2Comments'");
    target.level2ReviewItem = finder.castView(view, R.id.level2, "field 'level2ReviewItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.level2Comments();
        }
      });
    view = finder.findRequiredView(source, R.id.level3, "field 'level3ReviewItem' and method 'level3Comments'");
    target.level3ReviewItem = finder.castView(view, R.id.level3, "field 'level3ReviewItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.level3Comments();
        }
      });
    view = finder.findRequiredView(source, R.id.level4, "field 'level4ReviewItem' and method 'level4Comments'");
    target.level4ReviewItem = finder.castView(view, R.id.level4, "field 'level4ReviewItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.level4Comments();
        }
      });
    view = finder.findRequiredView(source, R.id.level5, "field 'level5ReviewItem' and method 'level5Comments'");
    target.level5ReviewItem = finder.castView(view, R.id.level5, "field 'level5ReviewItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.level5Comments();
        }
      });
    // The map icon is bound only to a method and not to a field. That is why reset has nothing to
    // clear for it, while its clicks reach the same showMap as the address text.
    view = finder.findRequiredView(source, R.id.icon_map, "method 'showMap'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showMap();
        }
      });
  }

  /**
   * reset clears only the fields; the listeners stay attached to the views. Each anonymous
   * listener captures target, so the views keep a reference to the fragment for as long as they
   * themselves are kept.
   */
  @Override public void reset(T target) {
    target.nameTextView = null;
    target.ratingBar = null;
    target.addressTextView = null;
    target.descriptionLayout = null;
    target.descriptionTextView = null;
    target.limitationsLayout = null;
    target.limitationsTextView = null;
    target.timeLimitTextView = null;
    target.imageViewPager = null;
    target.reviewsLayout = null;
    target.reviewsNum = null;
    target.level1ReviewItem = null;
    target.level2ReviewItem = null;
    target.level3ReviewItem = null;
    target.level4ReviewItem = null;
    target.level5ReviewItem = null;
  }
}
