/*
 * Binds PaymentTypeFragment's views and click handlers from a view hierarchy. inject treats the
 * card title and card list as optional, so either may be left null, but the cards image and the
 * three buttons must be present. Each button gets a listener that calls the matching fragment
 * method.
 */
package it.seltador.mobile.android.utente.app.fragments.search.booking;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.utente.R;

public class PaymentTypeFragment$$ViewInjector<T extends PaymentTypeFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The null description means a missing view is allowed, and the field is left null.
    view = finder.findOptionalView(source, R.id.credit_card_title, null);
    target.creditCardTitle = finder.castView(view, R.id.credit_card_title, "field 'creditCardTitle'");
    view = finder.findOptionalView(source, R.id.credit_card_list, null);
    target.rv = finder.castView(view, R.id.credit_card_list, "field 'rv'");
    view = finder.findRequiredView(source, R.id.cards, "field 'cardsImage'");
    target.cardsImage = finder.castView(view, R.id.cards, "field 'cardsImage'");
    view = finder.findRequiredView(source, R.id.add_card, "method 'addCard'");
    // The debouncing listener drops rapid repeat taps, so one tap starts a single scan.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.addCard();
        }
      });
    view = finder.findRequiredView(source, R.id.pay_with_card, "method 'payWithCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.payWithCard();
        }
      });
    view = finder.findRequiredView(source, R.id.pay_with_paypal, "method 'payWithPaypal'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.payWithPaypal();
        }
      });
  }

  /**
   * Only the injected fields are cleared, and the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.creditCardTitle = null;
    target.rv = null;
    target.cardsImage = null;
  }
}
