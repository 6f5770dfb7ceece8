/*
 * Binds the view fields of a BookingFragment to views found in a layout source, wires the
 * cancellation-notes and reserve clicks to fragment methods, and clears the same fields again in
 * reset. inject looks up each id through the Finder, casts the view to the field's declared type
 * and stores it on the target. reset undoes the field assignments, so inject has to run before the
 * fragment touches any of these fields.
 */
package it.seltador.mobile.android.utente.app.fragments.search.booking;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.utente.R;

public class BookingFragment$$ViewInjector<T extends BookingFragment> implements ButterKnife.Injector<T> {
  /**
   * Reuses the single local view for every lookup. Each quoted string is the description the
   * Finder puts in its error if the id is missing or the view does not match the field's type. In
   * that case injection stops at that field, and the fields after it stay unassigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup comes in a pair. findRequiredView locates the view under source by id,
    // and castView converts it to the field's type before the assignment.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.facilityBox, "field 'facilityBox'");
    target.facilityBox = finder.castView(view, R.id.facilityBox, "field 'facilityBox'");
    view = finder.findRequiredView(source, R.id.facilityName, "field 'facilityNameTextView'");
    target.facilityNameTextView = finder.castView(view, R.id.facilityName, "field 'facilityNameTextView'");
    view = finder.findRequiredView(source, R.id.facilityAddress, "field 'facilityAddressTextView'");
    target.facilityAddressTextView = finder.castView(view, R.id.facilityAddress, "field 'facilityAddressTextView'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.field, "field 'fieldTextView'");
    target.fieldTextView = finder.castView(view, R.id.field, "field 'fieldTextView'");
    view = finder.findRequiredView(source, R.id.date, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.date, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.time, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.time, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.sport, "field 'sportsTextView'");
    target.sportsTextView = finder.castView(view, R.id.sport, "field 'sportsTextView'");
    view = finder.findRequiredView(source, R.id.ground, "field 'groundTextView'");
    target.groundTextView = finder.castView(view, R.id.ground, "field 'groundTextView'");
    view = finder.findRequiredView(source, R.id.coverage, "field 'coverageTextView'");
    target.coverageTextView = finder.castView(view, R.id.coverage, "field 'coverageTextView'");
    view = finder.findRequiredView(source, R.id.price, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.price, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.bonus, "field 'bonusTextView'");
    target.bonusTextView = finder.castView(view, R.id.bonus, "field 'bonusTextView'");
    // One id serves both a field and a click method, so the description names both. The view found
    // here is reused for setOnClickListener right after the field is set.
    view = finder.findRequiredView(source, R.id.cancellation_notes, "field 'cancellation_notes' and method 'showNotes'");
    target.cancellation_notes = finder.castView(view, R.id.cancellation_notes, "field 'cancellation_notes'");
    // The debouncing listener filters out rapid repeat taps, so a quick double tap does not push
    // the notes screen twice. Each accepted tap calls the fragment's showNotes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showNotes();
      }
    });
    view = finder.findRequiredView(source, R.id.limitationsLayout, "field 'limitationsLayout'");
    target.limitationsLayout = finder.castView(view, R.id.limitationsLayout, "field 'limitationsLayout'");
    view = finder.findRequiredView(source, R.id.limitations, "field 'limitationsTextView'");
    target.limitationsTextView = finder.castView(view, R.id.limitations, "field 'limitationsTextView'");
    view = finder.findRequiredView(source, R.id.fieldLimitationsLayout, "field 'fieldLimitationsLayout'");
    target.fieldLimitationsLayout = finder.castView(view, R.id.fieldLimitationsLayout, "field 'fieldLimitationsLayout'");
    view = finder.findRequiredView(source, R.id.fieldLimitations, "field 'fieldLimitationsTextView'");
    target.fieldLimitationsTextView = finder.castView(view, R.id.fieldLimitations, "field 'fieldLimitationsTextView'");
    view = finder.findRequiredView(source, R.id.paymentType, "field 'paymentType'");
    target.paymentType = finder.castView(view, R.id.paymentType, "field 'paymentType'");
    view = finder.findRequiredView(source, R.id.fieldBookingUsersBox, "field 'fieldBookingUsersBox'");
    target.fieldBookingUsersBox = finder.castView(view, R.id.fieldBookingUsersBox, "field 'fieldBookingUsersBox'");
    view = finder.findRequiredView(source, R.id.fieldBookingUsersNum, "field 'fieldBookingUserNum'");
    target.fieldBookingUserNum = finder.castView(view, R.id.fieldBookingUsersNum, "field 'fieldBookingUserNum'");
    view = finder.findRequiredView(source, R.id.promotionBox, "field 'promotionBox'");
    target.promotionBox = finder.castView(view, R.id.promotionBox, "field 'promotionBox'");
    view = finder.findRequiredView(source, R.id.payWithPromotionTitle, "field 'payWithPromotionTitle'");
    target.payWithPromotionTitle = finder.castView(view, R.id.payWithPromotionTitle, "field 'payWithPromotionTitle'");
    view = finder.findRequiredView(source, R.id.promotionDiscount, "field 'promotionDiscount'");
    target.promotionDiscount = finder.castView(view, R.id.promotionDiscount, "field 'promotionDiscount'");
    view = finder.findRequiredView(source, R.id.residualPromotions, "field 'residualPromotions'");
    target.residualPromotions = finder.castView(view, R.id.residualPromotions, "field 'residualPromotions'");
    view = finder.findRequiredView(source, R.id.promotionPrice, "field 'promotionPrice'");
    target.promotionPrice = finder.castView(view, R.id.promotionPrice, "field 'promotionPrice'");
    view = finder.findRequiredView(source, R.id.payNowBox, "field 'payNowBox'");
    target.payNowBox = finder.castView(view, R.id.payNowBox, "field 'payNowBox'");
    view = finder.findRequiredView(source, R.id.payNowDiscount, "field 'payNowDiscount'");
    target.payNowDiscount = finder.castView(view, R.id.payNowDiscount, "field 'payNowDiscount'");
    view = finder.findRequiredView(source, R.id.payNowPrice, "field 'payNowPrice'");
    target.payNowPrice = finder.castView(view, R.id.payNowPrice, "field 'payNowPrice'");
    view = finder.findRequiredView(source, R.id.payNowSubtitle, "field 'payNowSubtitle'");
    target.payNowSubtitle = finder.castView(view, R.id.payNowSubtitle, "field 'payNowSubtitle'");
    view = finder.findRequiredView(source, R.id.payAtFieldBox, "field 'payAtFieldBox'");
    target.payAtFieldBox = finder.castView(view, R.id.payAtFieldBox, "field 'payAtFieldBox'");
    view = finder.findRequiredView(source, R.id.payAtFieldDiscount, "field 'payAtFieldDiscount'");
    target.payAtFieldDiscount = finder.castView(view, R.id.payAtFieldDiscount, "field 'payAtFieldDiscount'");
    view = finder.findRequiredView(source, R.id.payAtFieldPrice, "field 'payAtFieldPrice'");
    target.payAtFieldPrice = finder.castView(view, R.id.payAtFieldPrice, "field 'payAtFieldPrice'");
    view = finder.findRequiredView(source, R.id.payAtFieldWallet, "field 'payAtFieldWallet'");
    target.payAtFieldWallet = finder.castView(view, R.id.payAtFieldWallet, "field 'payAtFieldWallet'");
    // The two authorize buttons are optional. findOptionalView yields null when the layout has no
    // such id, and casting null gives null, so these fields can end up null instead of failing
    // injection.
    view = finder.findOptionalView(source, R.id.authorizeButton, null);
    target.authorizeButton = finder.castView(view, R.id.authorizeButton, "field 'authorizeButton'");
    view = finder.findOptionalView(source, R.id.authorizePendingButton, null);
    target.authorizePendingButton = finder.castView(view, R.id.authorizePendingButton, "field 'authorizePendingButton'");
    // reserveButton has no field on the fragment. Only its click is bound, and each debounced tap
    // calls scrollToPayments.
    view = finder.findRequiredView(source, R.id.reserveButton, "method 'scrollToPayments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.scrollToPayments();
      }
    });
  }

  /**
   * Nulls every field that inject assigned, in the same order, so the fragment stops holding
   * references to those views. Listeners set on the views are not removed here. reserveButton is
   * skipped because it has no field.
   */
  @Override public void reset(T target) {
    target.scrollView = null;
    target.facilityBox = null;
    target.facilityNameTextView = null;
    target.facilityAddressTextView = null;
    target.ratingBar = null;
    target.fieldTextView = null;
    target.dateTextView = null;
    target.timeTextView = null;
    target.sportsTextView = null;
    target.groundTextView = null;
    target.coverageTextView = null;
    target.priceTextView = null;
    target.bonusTextView = null;
    target.cancellation_notes = null;
    target.limitationsLayout = null;
    target.limitationsTextView = null;
    target.fieldLimitationsLayout = null;
    target.fieldLimitationsTextView = null;
    target.paymentType = null;
    target.fieldBookingUsersBox = null;
    target.fieldBookingUserNum = null;
    target.promotionBox = null;
    target.payWithPromotionTitle = null;
    target.promotionDiscount = null;
    target.residualPromotions = null;
    target.promotionPrice = null;
    target.payNowBox = null;
    target.payNowDiscount = null;
    target.payNowPrice = null;
    target.payNowSubtitle = null;
    target.payAtFieldBox = null;
    target.payAtFieldDiscount = null;
    target.payAtFieldPrice = null;
    target.payAtFieldWallet = null;
    // The optional buttons are cleared as well, whether or not inject found them.
    target.authorizeButton = null;
    target.authorizePendingButton = null;
  }
}
