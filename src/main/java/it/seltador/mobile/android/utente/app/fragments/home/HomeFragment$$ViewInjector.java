/*
 * Binds HomeFragment's views by id through a ButterKnife finder and wires click handlers. The
 * where and when fields, the info button, the find button and the powered-by view each call the
 * matching fragment method. Listeners are DebouncingOnClickListener, which drops a repeat click
 * that follows too quickly. reset clears only the six view fields, and the listeners stay on the
 * views.
 */
package it.seltador.mobile.android.utente.app.fragments.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.utente.R;

public class HomeFragment$$ViewInjector<T extends it.seltador.mobile.android.utente.app.fragments.home.HomeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.credit_panel, "field 'creditPanel'");
    target.creditPanel = finder.castView(view, R.id.credit_panel, "field 'creditPanel'");
    view = finder.findRequiredView(source, R.id.credit, "field 'creditTextView'");
    target.creditTextView = finder.castView(view, R.id.credit, "field 'creditTextView'");
    // One lookup serves both the field and its listener. The description names both, so a missing
    // id reports which binding failed.
    view = finder.findRequiredView(source, R.id.where, "field 'whereEditText' and method 'selectWhereAction'");
    target.whereEditText = finder.castView(view, R.id.where, "field 'whereEditText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectWhereAction();
        }
      });
    view = finder.findRequiredView(source, R.id.when, "field 'whenEditText' and method 'selectWhenAction'");
    target.whenEditText = finder.castView(view, R.id.when, "field 'whenEditText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectWhenAction();
        }
      });
    view = finder.findRequiredView(source, R.id.what, "field 'selectWhatSpinner'");
    target.selectWhatSpinner = finder.castView(view, R.id.what, "field 'selectWhatSpinner'");
    view = finder.findRequiredView(source, R.id.fuzzy, "field 'fuzzy'");
    target.fuzzy = finder.castView(view, R.id.fuzzy, "field 'fuzzy'");
    // Views bound only for clicks are looked up but stored in no field, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.info, "method 'info'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.info();
        }
      });
    view = finder.findRequiredView(source, R.id.findAction, "method 'findAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.findAction();
        }
      });
    view = finder.findRequiredView(source, R.id.powered_by, "method 'gotoappAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoappAction();
        }
      });
  }

  /**
   * After this the fragment's view fields are null, so code that touches them needs inject to run
   * again first.
   */
  @Override public void reset(T target) {
    target.creditPanel = null;
    target.creditTextView = null;
    target.whereEditText = null;
    target.whenEditText = null;
    target.selectWhatSpinner = null;
    target.fuzzy = null;
  }
}
