/*
 * Lets the user pay a pending booking with a saved card, a newly scanned card or PayPal. onCreate
 * starts the PayPal service with a configuration that is reused when the PayPal payment screen is
 * launched. onCreateView reads the booking from the arguments, and onResume loads the user's cards
 * and fills the list; the cards are cached after the first successful fetch. Tapping a card asks
 * for confirmation, completes the booking on the server and finishes the activity with the booking
 * as its result. Long-pressing a card selects it for deletion from the action bar, and the scan
 * and PayPal screens report back to the hosting activity.
 */
package it.seltador.mobile.android.utente.app.fragments.search.booking;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import io.card.payment.CardIOActivity;

import it.seltador.mobile.android.common.ResourceLocator;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.PaymentBookingActivity;
import it.seltador.mobile.android.utente.app.fragments.search.CreditCardAdapter;
import it.seltador.mobile.android.utente.app.fragments.search.CreditCardViewHolder;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.dto.booking.PendingBookingData;
import it.seltador.mobile.android.utente.app.http.dto.cards.CreditCardData;
import it.seltador.mobile.android.utente.app.http.dto.cards.CreditCardsData;

import java.math.BigDecimal;
import java.util.List;

import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class PaymentTypeFragment extends BaseFragment {

    /**
     * Built once in onCreate and passed both to the service and to each PayPal payment intent, so
     * both use the same environment and client id.
     */
    protected PayPalConfiguration paypalConfig;

    /**
     * Read from the P_BOOKING argument; it supplies the cost, the facility name, the completion
     * URL and the delete URL used later.
     */
    protected PendingBookingData pendingBookingData;

    /**
     * Optional, so a layout without a title or list still binds, and these fields then stay null.
     */
    @InjectView(R.id.credit_card_title)
    @Optional
    protected TextView creditCardTitle;

    @InjectView(R.id.credit_card_list)
    @Optional
    protected RecyclerView rv;

    @InjectView(R.id.cards)
    protected ImageView cardsImage;

    /**
     * Cache of the server's card list; once set, getCards never asks the server again for this
     * fragment instance.
     */
    private CreditCardsData cards;

    private CreditCardAdapter _adapter;

    /**
     * Set in onCreateOptionsMenu and read by selectionMode to toggle the delete item.
     */
    private Menu _menu = null;

    /**
     * Card chosen by long-press; while it is non-null, the Up button cancels the selection instead
     * of dropping the booking.
     */
    private CreditCardData selectedCard = null;

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        // creazione configurazione PayPal
        this.paypalConfig = new PayPalConfiguration();
        // Debug builds use the PayPal sandbox, and all other builds use the live environment.
        this.paypalConfig.environment(ResourceLocator.isDebugMode() ? "sandbox" : "live");
        this.paypalConfig.languageOrLocale("it");
        // Card entry inside PayPal is off, because cards go through the scanner flow in this
        // fragment.
        this.paypalConfig.acceptCreditCards(false);
        // The client id is a string resource whose id ResourceLocator supplies as an Integer.
        this.paypalConfig.clientId(getActivity().getString(ResourceLocator.getPaypalClientIdRes().intValue()));

        // avvio del servizio PayPal
        Intent paypalIntent = new Intent(getActivity(), PayPalService.class);
        paypalIntent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, this.paypalConfig);

        getActivity().startService(paypalIntent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the list is redrawn after returning from the scanner or PayPal;
        // a network fetch happens only while cards is null.
        getCards();
        configActionbar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied.
        View rootView = inflater.inflate(R.layout.fragment_payment_type, null);
        ButterKnife.inject(this, rootView);

        // The arguments must carry a PendingBookingData under P_BOOKING, because the later payment
        // and delete steps dereference it.
        pendingBookingData = (PendingBookingData) getArguments().getSerializable("P_BOOKING");

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.info_menu, menu);
        // Kept for selectionMode, which therefore needs this to have run before any long-press or
        // deletion.
        this._menu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // With a card selected, Up leaves selection mode and redraws the list; only with no
            // selection does it delete the pending booking.
            case android.R.id.home:
                if(this.selectedCard != null) {
                    this.clearSelectedCard();
                    this.selectionMode(false);
                    this.getCards();
                } else {
                    this.deletePendingBooking();
                }
                break;
            case R.id.action_info:
                this.showInfoPanel();
                break;
            case R.id.action_delete:
                this.deleteSelectedCard();
                break;
        }

        // Every item, handled or not, is also passed to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.add_card)
    protected void addCard() {
        this.scanCard(PaymentBookingActivity.CARD_IO_SCAN_CODE);
    }

    @OnClick(R.id.pay_with_card)
    protected void payWithCard() {
        this.scanCard(PaymentBookingActivity.CARD_IO_SCAN_CODE_AND_PAY);
    }

    @OnClick(R.id.pay_with_paypal)
    protected void payWithPaypal() {

        // The booking description string is formatted with the name of the booked field's
        // facility.
        String description = String.format(getActivity().getResources().getString(R.string.booking_description), pendingBookingData.getField().getFacility().getName());
        // A booking whose getIsPuc is true is charged its end cost string; any other uses the
        // float amount argument as text. For example, 12.5f gives "12.5", and a missing argument
        // gives "0.0".
        BigDecimal amount = new BigDecimal(pendingBookingData.getIsPuc() ? pendingBookingData.getEndCost() : String.valueOf(getArguments().getFloat("amount")));

        // Uses the PayPal authorize intent in euros, so the amount is authorized rather than
        // captured at once.
        PayPalPayment payment = new PayPalPayment(amount, "EUR", description, PayPalPayment.PAYMENT_INTENT_AUTHORIZE);

        Intent paypalIntent = new Intent(getActivity(), PaymentActivity.class);

        paypalIntent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, this.paypalConfig);
        paypalIntent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);

        // Started from the activity, so the result arrives in the activity's onActivityResult
        // under this request code, not in the fragment.
        getActivity().startActivityForResult(paypalIntent, PaymentBookingActivity.PAYPAL_BOOKING_REQUEST_CODE.intValue());
    }

    private Menu getMenu() {
        return this._menu;
    }

    /**
     * Shows the cached cards at once; otherwise it fetches them and caches and shows a non-null
     * answer. A null answer or a failure leaves the screen unchanged.
     */
    protected void getCards() {

        // controllo l'esistenza in memoria di un set di carte da analizzare
        if(this.cards != null)
            this.showCreditCards(this.cards);
        else
            HttpManager.myCards(getContext(), new HttpNotification() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        PaymentTypeFragment.this.cards = (CreditCardsData) data;
                        PaymentTypeFragment.this.showCreditCards(PaymentTypeFragment.this.cards);
                    }
                }

                @Override
                public void onFail(ErrorData errorData) {

                }
            });
    }

    private void configActionbar() {
        this.setHasOptionsMenu(true);

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.booking_payment_detail));

        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    /**
     * Shows an info message in a cancelable dialog whose OK button only dismisses it.
     */
    private void showInfoPanel() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(getString(R.string.stripe_info));
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Shows the image when the list is empty and the list otherwise, then builds a fresh adapter
     * on each call. For example, three cards hide the image and show three rows.
     */
    private void showCreditCards(CreditCardsData data) {
        final List<CreditCardData> cards = data.getCreditCards();

        this.cardsImage.setVisibility(cards.size() > 0 ? View.GONE : View.VISIBLE);
        this.rv.setVisibility(cards.size() > 0 ? View.VISIBLE : View.GONE);

        // Both click callbacks index the list captured above, so adapter positions must match its
        // order.
        final CreditCardAdapter adapter = new CreditCardAdapter(getContext(), data.getCreditCards(), new CreditCardViewHolder.CreditCardItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                PaymentTypeFragment.this.payWithCreditCard(cards.get(position));
            }

            @Override
            public void onItemLongClick(View v, int position) {
                // Any position of -1 or lower clears the selection and leaves selection mode; any
                // other position selects that card.
                if (position > -1) {
                    PaymentTypeFragment.this.setSelectedCard(cards.get(position));
                } else {
                    PaymentTypeFragment.this.clearSelectedCard();
                }

                PaymentTypeFragment.this.selectionMode(position > -1);
            }
        });

        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setItemAnimator(new DefaultItemAnimator());

        // Kept so that deleteSelectedCard can remove a card from the shown list.
        setAdapter(adapter);
    }

    /**
     * On shows the delete item and turns the action bar dark gray; off hides the item and restores
     * black. It needs the menu saved in onCreateOptionsMenu.
     */
    private void selectionMode(boolean on) {
        MenuItem deleteItem = getMenu().findItem(R.id.action_delete);
        deleteItem.setVisible(on);

        getActionBar().setBackgroundDrawable(new ColorDrawable(on ? Color.DKGRAY : Color.BLACK));
    }

    private void clearSelectedCard() {
        this.selectedCard = null;
    }

    private void setSelectedCard(CreditCardData selectedCard) {
        this.selectedCard = selectedCard;
    }

    private void setAdapter(CreditCardAdapter adapter) {
        this._adapter = adapter;
    }

    /**
     * Asks the user to confirm the payment, showing the holder, the number and the expiry as month
     * slash year.
     */
    private void payWithCreditCard(final CreditCardData card) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);

        builder.setMessage(String.format(
                getActivity().getResources().getString(R.string.booking_confirm_with_card),
                card.getHolderName(),
                card.getNumber(),
                card.getExpMonth() + "/" + card.getExpYear()
        ))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Completes the booking at its completion URL with the card id. Success
                        // returns RESULT_OK with the booking under BOOKING and closes the
                        // activity, while failure toasts the server's description.
                        HttpManager.completeBookingWithStripeCard(PaymentTypeFragment.this.getActivity(), new HttpNotification() {
                            @Override
                            public void onSuccess(Object data) {
                                Intent intentData = new Intent();
                                intentData.putExtra("BOOKING", PaymentTypeFragment.this.pendingBookingData);
                                PaymentTypeFragment.this.getActivity().setResult(Activity.RESULT_OK, intentData);
                                PaymentTypeFragment.this.getActivity().finish();
                            }

                            @Override
                            public void onFail(ErrorData errorData) {
                                Toast.makeText(PaymentTypeFragment.this.getContext(), errorData.getDescription(), Toast.LENGTH_LONG).show();
                            }
                        }, PaymentTypeFragment.this.pendingBookingData.getUrlCompleting(), card.getId());
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void deletePendingBooking() {
        PaymentBookingActivity.deletePendingBooking(getActivity(), this.pendingBookingData.getUrl());
    }

    /**
     * Opens the card scanner in Italian, requiring the expiry, CVV and holder name but not a
     * postal code, and manual entry stays allowed. The request code comes from addCard or
     * payWithCard, and the hosting activity receives the result under that code.
     */
    private void scanCard(int request) {
        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);

        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_RESTRICT_POSTAL_CODE_TO_NUMERIC_ONLY, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_KEEP_APPLICATION_THEME, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_LANGUAGE_OR_LOCALE, "it");

        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);

        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);

        getActivity().startActivityForResult(scanIntent, request);
    }

    /**
     * Does nothing when no card is selected. After confirmation, success removes the card from the
     * adapter, clears the selection and leaves selection mode; failure shows the error and keeps
     * the selection.
     */
    private void deleteSelectedCard() {
        if(this.selectedCard != null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);

            builder.setMessage(getActivity().getResources().getString(R.string.delete_card))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The card confirmed here is the one removed when the server answers.
                            final CreditCardData card = PaymentTypeFragment.this.selectedCard;
                            HttpManager.deleteCard(PaymentTypeFragment.this.getActivity(), new HttpNotification() {
                                @Override
                                public void onSuccess(Object data) {
                                    PaymentTypeFragment.this._adapter.remove(card);
                                    PaymentTypeFragment.this.clearSelectedCard();
                                    PaymentTypeFragment.this.selectionMode(false);
                                }

                                @Override
                                public void onFail(ErrorData errorData) {
                                    Toast.makeText(PaymentTypeFragment.this.getContext(), errorData.getDescription(), Toast.LENGTH_LONG).show();
                                }
                            }, card);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
}
