package it.seltador.mobile.android.utente.app.fragments.slides;

import android.view.View;

import butterknife.ButterKnife;


import it.seltador.mobile.android.utente.R;

/**
 * WARNING: This class is generated automatically. If you change it and rebuild the project, your change will be lost.
 * @hide Not public API.
 */
@SuppressWarnings("ALL") public class SlidesFragment$$ViewInjector<T extends SlidesFragment> implements ButterKnife.Injector<T> {
  /**
   * Both views are required. A missing id or a wrong widget type throws at inject time, and the
   * error names the field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'viewPagerIndicator'");
    target.viewPagerIndicator = finder.castView(view, R.id.pager_indicator, "field 'viewPagerIndicator'");
  }

  /**
   * Nulls both bound views so the fragment stops referencing them.
   */
  @Override public void reset(T target) {
    target.viewPager = null;
    target.viewPagerIndicator = null;
  }
}
