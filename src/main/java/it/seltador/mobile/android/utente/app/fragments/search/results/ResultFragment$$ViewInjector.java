/*
 * Binds the result screen's views from an inflated layout onto the fragment's fields, and wires
 * clicks on the four sort toggles and the suggest-field text to the fragment's methods. Every
 * lookup is optional, so an id missing from the layout leaves its field null and skips its
 * listener. That is what lets the same binder serve both the results layout and the no-data
 * layout. Call inject after inflation and reset once the views are no longer needed.
 */
package it.seltador.mobile.android.utente.app.fragments.search.results;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.utente.R;

public class ResultFragment$$ViewInjector<T extends it.seltador.mobile.android.utente.app.fragments.search.results.ResultFragment> implements ButterKnife.Injector<T> {
    /**
     * The single local `view` is reused, so each null check below tests the view just found for
     * that id. A lookup that finds nothing leaves the matching field null.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findOptionalView(source, R.id.orderPanel, null);
      target.orderPanel = finder.castView(view, R.id.orderPanel, "field 'orderPanel'");
      view = finder.findOptionalView(source, R.id.results, null);
      target.resultsListView = finder.castView(view, R.id.results, "field 'resultsListView'");
      view = finder.findOptionalView(source, R.id.popularityOrder, null);
      target.popularityToggle = finder.castView(view, R.id.popularityOrder, "field 'popularityToggle'");
      // The listener is attached only when the id exists in this layout; otherwise the fragment's
      // click method is never wired.
      if (view != null) {
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            // The clicked view p0 is not used, because the target's handler takes no arguments.
            @Override public void doClick(
              android.view.View p0
            ) {
              target.popularityOrder();
            }
          });
      }
      view = finder.findOptionalView(source, R.id.rankOder, null);
      target.rankToggle = finder.castView(view, R.id.rankOder, "field 'rankToggle'");
      if (view != null) {
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.rankOrder();
            }
          });
      }
      view = finder.findOptionalView(source, R.id.costOrder, null);
      target.costToggle = finder.castView(view, R.id.costOrder, "field 'costToggle'");
      if (view != null) {
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.costOrder();
            }
          });
      }
      view = finder.findOptionalView(source, R.id.distanceOrder, null);
      target.distanceToggle = finder.castView(view, R.id.distanceOrder, "field 'distanceToggle'");
      if (view != null) {
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.distanceOrder();
            }
          });
      }
      view = finder.findOptionalView(source, R.id.suggest_field, null);
      target.suggestField = finder.castView(view, R.id.suggest_field, "field 'suggestField'");
      if (view != null) {
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              android.view.View p0
            ) {
              target.gotoSuggestField();
            }
          });
      }
      view = finder.findOptionalView(source, R.id.action_search, null);
      target.actionSearch = finder.castView(view, R.id.action_search, "field 'actionSearch'");
    }

    /**
     * Nulls every field that inject assigned, so the fragment keeps no view references afterwards;
     * listeners stay attached to the views themselves.
     */
    @Override public void reset(T target) {
      target.orderPanel = null;
      target.resultsListView = null;
      target.popularityToggle = null;
      target.rankToggle = null;
      target.costToggle = null;
      target.distanceToggle = null;
      target.suggestField = null;
      target.actionSearch = null;
    }
}
