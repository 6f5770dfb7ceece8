package it.seltador.mobile.android.utente.app.fragments.slides;

import android.view.View;

import butterknife.ButterKnife;

import it.seltador.mobile.android.utente.R;

/**
 * WARNING: This class is generated automatically. If you change it and rebuild the project, your change will be lost.
 * @hide Not public API.
 */
@SuppressWarnings("ALL") public class ScreenSlideFragment$$ViewInjector<T extends ScreenSlideFragment> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView throws if the layout lacks the id, and castView throws if the view has
   * another type. The quoted text names the field in that error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_image, "field 'imageItem'");
    target.imageItem = finder.castView(view, R.id.item_image, "field 'imageItem'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'titleItem'");
    target.titleItem = finder.castView(view, R.id.item_title, "field 'titleItem'");
    view = finder.findRequiredView(source, R.id.item_description, "field 'textItem'");
    target.textItem = finder.castView(view, R.id.item_description, "field 'textItem'");
  }

  /**
   * Clears the bound views so the fragment stops referencing them.
   */
  @Override public void reset(T target) {
    target.imageItem = null;
    target.titleItem = null;
    target.textItem = null;
  }
}
