/*
 * Shows one bookable slot, read from the serializable "custom_field" argument, and lets the user
 * choose how to pay: a limited promotion, pay now, or pay at the field. onCreateView fills the
 * summary views and payment boxes, and clickListenerForBox gives each enabled box a confirm dialog
 * that starts BookingFlowActivity with the key "paypal" or "field". For a private club the user is
 * not authorized for, the boxes are hidden, and askAuthorization sends a membership request whose
 * failure reaches onFail. The fieldBookingUsers list, filled in onActivityResult, is shared with
 * the box listeners, which refuse to book until it is non-empty when the field asks for booking
 * users.
 */
package it.seltador.mobile.android.utente.app.fragments.search.booking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.model.User;
import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.common.persistence.settings.AuthSettings;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.BookingFlowActivity;
import it.seltador.mobile.android.utente.app.FacilityDetailActivity;
import it.seltador.mobile.android.utente.app.FieldBookingUsersSelection;
import it.seltador.mobile.android.utente.app.LoginActivity;
import it.seltador.mobile.android.utente.app.PhoneVerifyActivity;
import it.seltador.mobile.android.utente.app.ResultActivity;
import it.seltador.mobile.android.utente.app.fragments.bookings.BookingCancellationNotesFragment;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.SessionManager;
import it.seltador.mobile.android.utente.app.http.dto.user.WalletData;
import it.seltador.mobile.android.utente.app.model.CustomField;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.calderel.mobile.android.utils.Strings;
import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

/**
 * Implements HttpNotification so that askAuthorization can pass this fragment as the callback for
 * the membership request.
 */
public class BookingFragment extends BaseFragment implements HttpNotification {

    public static final String TAG = BookingFragment.class.getName();

    @InjectView(R.id.facilityBox) protected RelativeLayout facilityBox;

    @InjectView(R.id.facilityName) protected TextView facilityNameTextView;
    @InjectView(R.id.facilityAddress) protected TextView facilityAddressTextView;
    @InjectView(R.id.ratingBar) protected RatingBar ratingBar;

    @InjectView(R.id.field) protected TextView fieldTextView;
    @InjectView(R.id.date) protected TextView dateTextView;
    @InjectView(R.id.time) protected TextView timeTextView;
    @InjectView(R.id.sport) protected TextView sportsTextView;
    @InjectView(R.id.ground) protected TextView groundTextView;
    @InjectView(R.id.coverage) protected TextView coverageTextView;
    @InjectView(R.id.price) protected TextView priceTextView;
    @InjectView(R.id.bonus) protected TextView bonusTextView;

    @InjectView(R.id.cancellation_notes) protected TextView cancellation_notes;

    @InjectView(R.id.limitationsLayout) protected LinearLayout limitationsLayout;
    @InjectView(R.id.limitations) protected TextView limitationsTextView;

    @InjectView(R.id.fieldLimitationsLayout) protected LinearLayout fieldLimitationsLayout;
    @InjectView(R.id.fieldLimitations) protected TextView fieldLimitationsTextView;

    @InjectView(R.id.paymentType) protected TextView paymentType;

    @InjectView(R.id.fieldBookingUsersBox) protected RelativeLayout fieldBookingUsersBox;
    @InjectView(R.id.fieldBookingUsersNum) protected TextView fieldBookingUserNum;

    @InjectView(R.id.promotionBox) protected LinearLayout promotionBox;
    @InjectView(R.id.payWithPromotionTitle) protected TextView payWithPromotionTitle;
    @InjectView(R.id.promotionDiscount) protected TextView promotionDiscount;
    @InjectView(R.id.residualPromotions) protected TextView residualPromotions;
    @InjectView(R.id.promotionPrice) protected TextView promotionPrice;

    @InjectView(R.id.payNowBox) protected LinearLayout payNowBox;
    @InjectView(R.id.payNowDiscount) protected TextView payNowDiscount;
    @InjectView(R.id.payNowPrice) protected TextView payNowPrice;
    @InjectView(R.id.payNowSubtitle) protected TextView payNowSubtitle;

    @InjectView(R.id.payAtFieldBox) protected LinearLayout payAtFieldBox;
    @InjectView(R.id.payAtFieldDiscount) protected TextView payAtFieldDiscount;
    @InjectView(R.id.payAtFieldPrice) protected TextView payAtFieldPrice;
    @InjectView(R.id.payAtFieldWallet) protected TextView payAtFieldWallet;

    @InjectView(R.id.scrollView) protected ScrollView scrollView;
    /**
     * These may be null when the layout lacks the ids, because the injector treats them as
     * optional.
     */
    @InjectView(R.id.authorizeButton) @Optional protected Button authorizeButton;
    @InjectView(R.id.authorizePendingButton) @Optional protected Button authorizePendingButton;

    /**
     * Holds the users picked in FieldBookingUsersSelection. It stays null until that screen
     * returns RESULT_OK. It is sent back to the selection screen as the current choice and to
     * BookingFlowActivity with the booking.
     */
    protected ArrayList<User> fieldBookingUsers;

    /**
     * Set in onAttach. The wallet callback reads resources through it instead of through
     * getActivity.
     */
    private Activity activity;

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent view group. The fragment machinery attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_booking_payment_type, null);

        // Must run before any injected field below is touched, since those fields are null until
        // then.
        ButterKnife.inject(this, view);

        // No null check: the arguments must contain a CustomField under "custom_field", or the
        // lines below throw.
        final CustomField customField = (CustomField) getArguments().getSerializable("custom_field");

        final Facility facility = customField.getFacility();

        facilityNameTextView.setText(facility.getName());
        ratingBar.setRating(facility.getRating());
        // Address and city name are joined with " - " and rendered as HTML.
        facilityAddressTextView.setText(Html.fromHtml(facility.getAddress() + " - " + facility.getCity().getName()));

        // Tapping the facility summary offers two options: open a map app at the facility, or open
        // its detail screen.
        facilityBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                builder.setMessage(getString(R.string.facility_box_alert_question))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.facility_box_alert_map), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Builds a geo URI with a query made from the encoded address and
                                // city. For example, lat 45.1, lon 9.2, address "Via X" and city
                                // "Milano" give geo:45.1,9.2?q=Via%20X%2CMilano.
                                String map = "geo:" + facility.getGeo().getLat() + "," + facility.getGeo().getLon() + "?q=" + Uri.encode(facility.getAddress() + "," + facility.getCity().getName());
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(map));

                                startActivity(intent);
                            }
                        })
                        .setNeutralButton(getString(R.string.facility_box_alert_detail), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(getActivity(), FacilityDetailActivity.class);
                                intent.putExtra("facility", facility);
                                getActivity().startActivity(intent);
                            }
                        });

                AlertDialog alert = builder.create();

                alert.show();
            }
        });

        fieldTextView.setText(customField.getName());

        // Starts at the current time. If the slot string cannot be parsed, the error is only
        // logged, and the date and time below show the current moment.
        Calendar date = Calendar.getInstance();

        SimpleDateFormat slotDateFormat = new SimpleDateFormat("yy-MM-dddd HH:mm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        try {
            date.setTime(slotDateFormat.parse(customField.getDate()));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        dateTextView.setText(dateFormat.format(date.getTime()));

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        // The range is the start time, then the end time after adding the duration, then the
        // duration itself. For example, a start at 18:00 with 90 minutes gives "18:00 - 19:30 (90
        // " followed by the minutes label and ")". After this the Calendar holds the end time.
        StringBuilder timeBuilder = new StringBuilder(timeFormat.format(date.getTime()));

        timeBuilder.append(" - ");

        date.add(Calendar.MINUTE, customField.getDuration());

        timeBuilder.append(timeFormat.format(date.getTime()));
        timeBuilder.append(" (").append(customField.getDuration()).append(" ").append(getString(R.string.shot_minutes)).append(")");

        timeTextView.setText(timeBuilder.toString());

        String sport = customField.getSport().getName();

        sportsTextView.setText(sport);
        // Shows the localized yes or no for whether the field is covered.
        coverageTextView.setText(customField.getHasCoverage() ? getString(R.string.yes) : getString(R.string.no));
        groundTextView.setText(customField.getGround());
        priceTextView.setText(customField.getTextRealCost());
        // Appends the euro sign to whatever getBonus returns, with no number formatting.
        bonusTextView.setText(customField.getBonus() + " €");

        // ORs in the underline flag while keeping the existing paint flags, so the notes text
        // looks like a link. Its tap is bound to showNotes.
        cancellation_notes.setPaintFlags(cancellation_notes.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // AVVISO PRENOTAZIONE
        String limitations = facility.getBookingAnswer();

        // The facility notice appears only when its text is non-empty. Otherwise the layout keeps
        // the visibility it was inflated with.
        if (!Strings.isNullOrEmpty(limitations)) {
            limitationsLayout.setVisibility(View.VISIBLE);
            limitationsTextView.setText(limitations);
            limitationsTextView.setVisibility(View.VISIBLE);
        }

        // AVVISO PRENOTAZIONE CAMPO
        String fieldLimitations = customField.getBookingAnswer();

        // The same rule applies to the field-level notice.
        if (!Strings.isNullOrEmpty(fieldLimitations)) {
            fieldLimitationsLayout.setVisibility(View.VISIBLE);
            fieldLimitationsTextView.setText(fieldLimitations);
            fieldLimitationsTextView.setVisibility(View.VISIBLE);
        }

        //FieldBookingUsers
        fieldBookingUsersBox.setVisibility(customField.getUseFieldBookingUsers() ? View.VISIBLE : View.GONE);

        // When the field wants booking users, the box opens the selection screen with the
        // facility's bookers URL and the current choice. The result arrives in onActivityResult
        // under USER_SELECTED_RESULT, and the counter starts at 0.
        if (customField.getUseFieldBookingUsers()) {
            fieldBookingUsersBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FieldBookingUsersSelection.class);
                    intent.putExtra("url", facility.getUrlBookers());
                    intent.putExtra("selected_users", fieldBookingUsers);
                    startActivityForResult(intent, FieldBookingUsersSelection.USER_SELECTED_RESULT);
                }
            });

            String fieldBookingUserNumString = String.format(getString(R.string.selected_field_booking_users), 0);
            fieldBookingUserNum.setText(fieldBookingUserNumString);
        }

        //FACILITY PRIVATE CLUB
        if (!facility.getIsPrivateClub() || facility.getIsAuthorized()) {
            //Se IsPrivateClub -> Nascondo il box se non ho un ISAUTHORIZED = true
            //Oppure se non e il privateClub proseguo normalmente

            //CHECK BOOKING PREZZO
            String discount;

            // The payment boxes are filled only for a non-private club or an authorized member.
            // getOnlineDiscount is a string, and parseInt throws on non-numeric text. "15" gives
            // the discount_of text with 15, and "0" gives full_price. The same discount text is
            // reused for the pay-now box.
            if (Integer.parseInt(customField.getOnlineDiscount()) > 0) {
                discount = String.format(getActivity().getString(R.string.discount_of), customField.getOnlineDiscount());
            } else {
                discount = getString(R.string.full_price);
            }

            promotionDiscount.setText(discount);
            promotionPrice.setText(customField.getTextOnlineCost());

            // CALCOLO DI AVAILABLE PROMOS
            if (customField.getSaleable()) {
                // A saleable slot shows the promotion box with its remaining count. The Italian
                // suffix turns plural above 1: 3 gives "solo 3 rimaste", while 1 or 0 give
                // "rimasta".
                promotionBox.setVisibility(View.VISIBLE);
                String residuals_text = "solo " + customField.getResidualPromotions() + " rimast" + (customField.getResidualPromotions() > 1 ? "e":"a");
                residualPromotions.setText(residuals_text);
                clickListenerForBox(customField, view, promotionBox, "paypal");
            } else {
                // A slot that cannot be sold dims the promotion box and sets no click listener, so
                // tapping it does nothing.
                payWithPromotionTitle.setText(getString(R.string.pay_promotion_end));
                promotionBox.setAlpha(0.5f);
                residualPromotions.setVisibility(View.INVISIBLE);
            }

            // PROMOS HIDDEN WHEN BOOKING PAYMENT IS DISABLED OR THE FIELD IS BUYABLE
            if (getActivity().getResources().getString(R.string.allow_booking_payment).equals("false") ||
                    customField.getBuyable()) {
                // This overrides the visibility set above. The promotion box is hidden whenever
                // the allow_booking_payment resource reads "false" or the slot is buyable, whether
                // or not it is saleable.
                promotionBox.setVisibility(View.GONE);
            }

            //CHECK PAY NOW
            if (customField.getBuyable()) {
                // Pay now books with the same "paypal" key as the promotion box.
                payNowBox.setVisibility(View.VISIBLE);

                payNowPrice.setText(customField.getTextOnlineCost());

                clickListenerForBox(customField, view, payNowBox, "paypal");

                // The deposit line is shown only when the deposit is positive and differs from the
                // online cost. For example, a cost of 60 with a deposit of 20 shows it, while a
                // deposit of 60 or 0 leaves it hidden.
                if (!customField.getBuyableDeposit().equals(customField.getOnlineCost()) && customField.getBuyableDeposit() > 0) {
                    payNowSubtitle.setVisibility(View.VISIBLE);
                    String deposit = String.format(getActivity().getString(R.string.buyable_deposit), customField.getTextBuyableDeposit());
                    payNowSubtitle.setText(deposit);
                }

                // An exclusive slot replaces the discount label with only_for_you.
                if (customField.getExclusive()) {
                    discount = getString(R.string.only_for_you);
                }

                payNowDiscount.setText(discount);

            } else {
                payNowBox.setVisibility(View.GONE);
            }

            //CHECK PAY AT FIELD
            if (customField.getBookable()) {

                // When the slot is not exclusive and cost equals real cost, no discount text is
                // set, and the view keeps its layout text.
                String discount1;

                if (customField.getExclusive()) {
                    discount1 = getString(R.string.only_for_you);
                    payAtFieldDiscount.setText(discount1);
                } else {
                    if (!customField.getCost().equals(customField.getRealCost())) {
                        discount1 = String.format(getActivity().getString(R.string.discount_of), customField.getDiscount());
                        payAtFieldDiscount.setText(discount1);
                    }
                }

                //WALLET MESSAGE

                AuthSettings settings = new AuthSettings(getActivity());

                // The wallet is fetched only when stored authorization exists. The request returns
                // later, so the wallet line appears after the rest of the screen is filled.
                if (settings.hasAuthorization()) {
                    HttpManager.wallets(getActivity(), new HttpNotification() {
                        @Override
                        public void onSuccess(Object data) {
                            WalletData wallet = (WalletData) data;

                            // The wallet amount shown is capped at the slot cost. A wallet of 30
                            // with a cost of 25 shows 25, a wallet of 10 shows 10, and 0 makes the
                            // line INVISIBLE while it keeps its space.
                            float residual = Math.min(wallet.getResidual(), customField.getCost());

                            payAtFieldWallet.setText(String.format(activity.getResources().getString(R.string.wallet_will_be_used), String.valueOf(residual)));
                            payAtFieldWallet.setVisibility(residual > 0 ? View.VISIBLE : View.INVISIBLE);
                        }

                        // On failure the wallet line is left as it was.
                        @Override
                        public void onFail(ErrorData errorData) {

                        }
                    }, customField.getFacility());
                }

                payAtFieldPrice.setText(customField.getTextCost());

                // Pay at the field books with the key "field" instead of "paypal".
                clickListenerForBox(customField, view, payAtFieldBox, "field");

            } else {
                // An unbookable slot dims the box and shows a fixed unavailable text without a
                // click listener.
                payAtFieldDiscount.setText(getString(R.string.full_price));
                payAtFieldBox.setAlpha(0.5f);
                payAtFieldPrice.setText("Non disponibile");
            }
        } else {
            //IS PRIVATE CLUB e NON AUTORIZZATO
            promotionBox.setVisibility(View.GONE);
            // Every payment box and the users box are hidden, and both authorize buttons are
            // hidden before exactly one of them is shown below.
            payNowBox.setVisibility(View.GONE);
            payAtFieldBox.setVisibility(View.GONE);
            fieldBookingUsersBox.setVisibility(View.GONE);
            authorizeButton.setVisibility(View.GONE);
            authorizePendingButton.setVisibility(View.GONE);
            //Controllare se la richiesta e stata fatta
            if (facility.getAuthorizationRequestPending()){

                // A request is already pending, so the button only opens an informational dialog
                // that cannot be cancelled.
                authorizePendingButton.setVisibility(View.VISIBLE);

                authorizePendingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);

                        alertDialogBuilder
                                .setMessage(getActivity().getString(R.string.ask_authorization_pending_dialog))
                                .setCancelable(false)
                                .setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        //Chiudo il dialog
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                });

            }else{
                // No request yet: the button asks for confirmation before sending the membership
                // request.
                authorizeButton.setVisibility(View.VISIBLE);

                authorizeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);

                        alertDialogBuilder
                                .setMessage(getActivity().getString(R.string.ask_authorization_question))
                                .setCancelable(false)
                                .setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Passes the tapped button as the anchor for the login
                                        // snackbar that askAuthorization may show.
                                        askAuthorization(v,facility);
                                    }
                                })
                                .setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        //Chiudo il dialog
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    }
                });
            }
        }

        return view;
    }

    public void askAuthorization(View view,Facility f){

        SessionManager sessionManager = SessionManager.getInstance();
        // The request is sent only when SessionManager has a current user. Otherwise a snackbar is
        // shown whose OK action opens LoginActivity.
        if (sessionManager.getCurrentUser() != null){
           /*
            * Mando la richiesta di autorizzazione
            */
            HttpManager.askAuthorization(getActivity(),this,f.getUrlMembership());
            // Switches to the pending button right after sending, without waiting for the
            // response. onSuccess ignores that response; onFail switches back and shows why.
            authorizeButton.setVisibility(View.GONE);
            authorizePendingButton.setVisibility(View.VISIBLE);
            // The toast reuses the pending-dialog text to confirm that the request went out.
            Toast.makeText(getActivity(), getString(R.string.ask_authorization_pending_dialog), Toast.LENGTH_LONG).show();
        }else{

             /*
            * Non sei loggato
            */
            Snackbar snackbar = Snackbar
                    .make(view, getString(R.string.login_required), Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                Intent intent = new Intent(getActivity(),LoginActivity.class);
                                startActivity(intent);
                        }
                    });

            // Changing action button text color
            snackbar.setActionTextColor(Color.WHITE);

            // Changing message text color
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            // The message text is made white to match the action color set above.
            textView.setTextColor(Color.WHITE);

            snackbar.show();
        }
    }

    @Override
    public void onResume() {
        // Reconfigures the action bar on every resume. getBoolean returns false when
        // "time_differs" is absent, and then no warning is shown.
        super.onResume();

        configActionbar();

        if (getArguments().getBoolean("time_differs")) {
            Snackbar snackbar = Snackbar.make(getView(), getString(R.string.differs_long), Snackbar.LENGTH_LONG);

            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            // Colours the warning text red.
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
    }

    @Override
    public void onSuccess(Object data) {

    }

    /**
     * askAuthorization is the only place that registers this fragment as a callback, so failures
     * arriving here come from the membership request.
     */
    @Override
    public void onFail(ErrorData errorData) {
        // The membership request was not taken: the user can ask again.
        authorizeButton.setVisibility(View.VISIBLE);
        authorizePendingButton.setVisibility(View.GONE);
        MessageHelper.errorMessage(getActivity(), errorData.getFriendlyDescription());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful return from the user selection screen updates the list. For example,
        // three returned users show the selected_field_booking_users text with 3.
        if (requestCode == FieldBookingUsersSelection.USER_SELECTED_RESULT && resultCode == Activity.RESULT_OK) {
            fieldBookingUsers = (ArrayList<User>) data.getSerializableExtra("selected_users");

            if (fieldBookingUsers != null) {
                String fieldBookingUserNumString = String.format(getString(R.string.selected_field_booking_users), fieldBookingUsers.size());
                fieldBookingUserNum.setText(fieldBookingUserNumString);
            }
        }

        // Returns from login or phone verification are only logged.
        if(requestCode == LoginActivity.LOGIN_REQUEST_CODE || requestCode == PhoneVerifyActivity.PHONE_VERIFY_CODE){
            Log.d(TAG,"E' tornato");
        }
    }

    /**
     * Shown instead of the booking dialog when the field needs booking users and none are chosen.
     * Its OK action opens the selection screen.
     */
    private void showFieldBookingUsersMessage(View view) {
        // Snackbar
        Snackbar snackbar = Snackbar
                .make(view, getString(R.string.add_field_booking_users_message), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Runs the listener set in onCreateView. That listener exists whenever
                        // this message can appear, because both depend on getUseFieldBookingUsers
                        // being true.
                        fieldBookingUsersBox.callOnClick();
                    }
                });

        // Changing action button text color
        snackbar.setActionTextColor(Color.WHITE);

        // Changing message text color
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }

    /**
     * Gives a payment box its tap handler. The key tells BookingFlowActivity which payment path to
     * follow, and fieldBookingUsers is read at tap time, so a later selection is picked up.
     */
    private void clickListenerForBox(final CustomField customField, final View view, LinearLayout box, final String key) {

        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customField.getUseFieldBookingUsers() &&
                        (fieldBookingUsers == null || fieldBookingUsers.isEmpty())) {
                    showFieldBookingUsersMessage(view);
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);

                    alertDialogBuilder
                            .setMessage(getActivity().getString(R.string.booking_confirm))
                            .setCancelable(false)
                            .setPositiveButton(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    Intent intent = new Intent(getActivity(), BookingFlowActivity.class);
                                    intent.putExtra("booking", key);
                                    intent.putExtra("custom_field", customField);
                                    intent.putExtra("selected_users", fieldBookingUsers);
                                    // Started from the host activity, so the booking result goes
                                    // to the activity's onActivityResult, not this fragment's.
                                    getActivity().startActivityForResult(intent, ResultActivity.BOOKING_RESULT_CODE);
                                }
                            })
                            .setNegativeButton(getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //Chiudo il dialog
                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                }
            }
        });
    }

    private void configActionbar() {
        // Enables options-menu callbacks, so the home button reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.booking_payment_title));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    /**
     * Keeps the activity for the wallet callback in onCreateView.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home acts as back. Every item, home included, still reaches the superclass, whose result
        // is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.cancellation_notes)
    public void showNotes() {
        // The host must be a BaseActivity, or this cast throws. The notes fragment is pushed onto
        // its stack, and the change takes effect once commit runs.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.stack.push(BookingCancellationNotesFragment.class, BookingCancellationNotesFragment.TAG);
        baseActivity.stack.commit();
    }

    @OnClick(R.id.reserveButton)
    public void scrollToPayments() {
        // Scrolls to the bottom edge of paymentType. getBottom is measured in that view's parent
        // coordinates.
        scrollView.smoothScrollTo(0, paymentType.getBottom());
    }
}
