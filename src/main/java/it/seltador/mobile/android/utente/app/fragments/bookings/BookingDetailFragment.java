/*
 * Shows one booking, read from the serializable SELECTED_BK argument, and offers review,
 * cancellation, map and phone actions on it. onCreateView fills the labels, hides review or delete
 * when the booking disallows them, works out the time range and the amount still due, and requests
 * banners with the fragment as callback. Replies come back through onSuccess: banner data fills
 * the banner image, and any other success is taken as the deletion reply, which shows a notice and
 * leaves through goToMyBookings. Review and notes open further fragments on the activity's stack,
 * while map and call hand off to other apps.
 */
package it.seltador.mobile.android.utente.app.fragments.bookings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.squareup.picasso.Picasso;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.MyBookingsActivity;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.dto.BannersData;
import it.seltador.mobile.android.utente.app.http.dto.booking.PendingBookingData;
import it.seltador.mobile.android.utente.app.model.Banner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class BookingDetailFragment extends BaseFragment implements HttpNotification {

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
    }

    @InjectView(R.id.date)
    protected TextView dateTextView;

    @InjectView(R.id.time)
    protected TextView timeTextView;

    @InjectView(R.id.sport)
    protected TextView sportsTextView;

    @InjectView(R.id.field)
    protected TextView fieldTextView;

    @InjectView(R.id.facility)
    protected TextView facilityTextView;

    @InjectView(R.id.ground)
    protected TextView groundTextView;

    @InjectView(R.id.coverage)
    protected TextView coverageTextView;

    @InjectView(R.id.price)
    protected TextView priceTextView;

    @InjectView(R.id.to_pay)
    protected TextView toPayTextView;

    @InjectView(R.id.cancellation_notes)
    protected TextView cancellation_notes;

    @InjectView(R.id.reviewButton)
    protected Button reviewButton;

    @InjectView(R.id.deleteButton)
    protected Button deleteButton;

    /**
     * Optional, so this is null when the inflated layout has no banner view.
     */
    @InjectView(R.id.banner)
    @Optional
    protected ImageView bannerImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_booking_detail, null);
        ButterKnife.inject(this, view);

        // getSelectedBooking re-reads the argument bundle on each call, so the argument has to be
        // set before the view is created.
        PendingBookingData selectedBooking = getSelectedBooking();

        // modifica o elimina visibili?
        if (!selectedBooking.getIsReviewable())
            reviewButton.setVisibility(View.GONE);

        if (!selectedBooking.getIsCancelable())
            deleteButton.setVisibility(View.GONE);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdfIn = new SimpleDateFormat("yy-MM-dddd HH:mm");

        SimpleDateFormat sdfOutDate = new SimpleDateFormat("dd/MM/yyyy");

        try {
            // If parsing fails, the error is logged and cal keeps the current instant from
            // getInstance, so the date and time shown are the present ones.
            cal.setTime(sdfIn.parse(selectedBooking.getDate()));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        dateTextView.setText(sdfOutDate.format(cal.getTime()));

        SimpleDateFormat sdfOutTime = new SimpleDateFormat("HH:mm");
        // The start time is formatted before cal.add moves cal forward, because add changes cal in
        // place. A start of 18:00 with duration 90 gives 18:00 - 19:30 (90 followed by the
        // shot_minutes string). The duration must be an integer string, or parseInt throws here.
        StringBuilder sb = new StringBuilder(sdfOutTime.format(cal.getTime()));
        sb.append(" - ");
        cal.add(Calendar.MINUTE, Integer.parseInt(selectedBooking.getDuration()));
        sb.append(sdfOutTime.format(cal.getTime()));
        sb.append(" (").append(selectedBooking.getDuration()).append(" ").append(getString(R.string.shot_minutes)).append(")");

        timeTextView.setText(sb.toString());

        sportsTextView.setText(selectedBooking.getField().getSport().getName());

        fieldTextView.setText(selectedBooking.getField().getName());

        facilityTextView.setText(selectedBooking.getField().getFacility().getName());

        boolean coverage = selectedBooking.getField().getHasCoverage();
        coverageTextView.setText(coverage ? getString(R.string.yes) : getString(R.string.no));

        groundTextView.setText(selectedBooking.getField().getGround());

        StringBuilder sbPrice = new StringBuilder(selectedBooking.getEndCost());
        sbPrice.append(" ").append(getString(R.string.euro));
        priceTextView.setText(sbPrice.toString());

        StringBuilder sbToPay = new StringBuilder();

        // The amount due is toPay minus paid, tried as integers first: 20 and 5 give 15. A decimal
        // such as 12.50 makes parseInt throw, and the float path then gives 12.50 - 5 = 7.5. If
        // the float parse fails as well, the exception leaves onCreateView.
        try {

            Integer toPay = Integer.parseInt(selectedBooking.getToPay()) - Integer.parseInt(selectedBooking.getPaid());
            sbToPay = new StringBuilder(toPay.toString());

        } catch (Exception e) {

            Float toPay = Float.parseFloat(selectedBooking.getToPay()) - Float.parseFloat(selectedBooking.getPaid());
            sbToPay = new StringBuilder(toPay.toString());

        }

        sbToPay.append(" ").append(getString(R.string.euro));

        toPayTextView.setText(sbToPay.toString());

        // The OR keeps the existing paint flags and adds only the underline.
        cancellation_notes.setPaintFlags(cancellation_notes.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The banner reply arrives later, in onSuccess.
        HttpManager.banners(getActivity(), this, selectedBooking.getUrlBanners());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        configActionbar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        switch (itemId) {

            case android.R.id.home:
                // Home leaves through goToMyBookings and then still reaches the superclass.
                goToMyBookings();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess(Object o) {

        // The only other request this fragment sends is deleteBooking, so every success that is
        // not banner data is handled as a completed deletion.
        if (o instanceof BannersData) {

            BannersData bannersData = (BannersData) o;

            List<Banner> banners = bannersData.getBanners();

            // Every banner loads into the same image view and replaces its click listener, so the
            // last banner's image and action URL are the ones that end up in use. An empty list
            // leaves the view blank and without a listener.
            for (final Banner b : banners) {

                Picasso.with(getActivity()).load(b.getUrlImage()).into(bannerImageView);

                // Copied into a final local so the click listener can capture it.
                final String url = b.getUrlAction();

                bannerImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);

                    }
                });
            }


        } else {

            MessageHelper.infoMessage(getActivity(), getString(R.string.booking_delete_success));

            goToMyBookings();

        }

    }

    public void goToMyBookings() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // When pop reports false there was nothing left to go back to, so the bookings list is
        // started and this activity is finished instead.
        boolean popped = baseActivity.stack.pop(true);

        // svuotata stack, passo a MyBookingsActivity
        if (!popped) {

            Intent i = new Intent(getActivity(), MyBookingsActivity.class);
            startActivity(i);

            baseActivity.finish();
        }
    }

    @Override
    public void onFail(ErrorData errorData) {
        // Handles failures of both the banner request and the deletion request by showing the
        // server's friendly text.
        MessageHelper.errorMessage(getActivity(), errorData.getFriendlyDescription());
    }

    @OnClick(R.id.cancellation_notes)
    public void showNotes() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.stack.push(BookingCancellationNotesFragment.class, BookingCancellationNotesFragment.TAG);
        baseActivity.stack.commit();
    }

    @OnClick(R.id.reviewButton)
    public void leaveReview() {

        PendingBookingData selectedBooking = getSelectedBooking();
        BaseActivity baseActivity = (BaseActivity) getActivity();

        // passo la prenotazione selezionata
        Bundle extras = new Bundle();
        // Passed under the same key this fragment reads its own booking from.
        extras.putSerializable("SELECTED_BK", selectedBooking);

        baseActivity.stack.push(BookingReviewFragment.class, BookingReviewFragment.TAG, extras);
        baseActivity.stack.commit();
    }

    @OnClick(R.id.deleteButton)
    public void deleteBooking() {

        // setCancelable(false) means back or a tap outside cannot dismiss the dialog; only its two
        // buttons close it. Yes sends the deletion with the booking URL, and the reply reaches
        // onSuccess.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity(),
                R.style.Theme_AppCompat_Light_Dialog_Alert);

        alertDialogBuilder.setMessage(getActivity().getString(R.string.booking_cancel))
                .setCancelable(false)
                .setPositiveButton(R.string.booking_cancel_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // delete booking
                        HttpManager.deleteBooking(getActivity(), BookingDetailFragment.this, getSelectedBooking().getUrl(), false);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @OnClick({R.id.showmapButton, R.id.showmapText})
    public void showMap() {
        Facility facility = getSelectedBooking().getField().getFacility();
        // With lat 45.1, lon 9.2, address A and city B the URI is geo:45.1,9.2?q=A%2CB, because
        // Uri.encode escapes the comma and any spaces in the query.
        Intent geoIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:" + facility.getGeo().getLat() + "," + facility.getGeo().getLon() + "?q=" + Uri.encode(facility.getAddress() + "," + facility.getCity().getName())));
        startActivity(geoIntent);
    }

    @OnClick({R.id.callFacilityButton, R.id.callFacilityText})
    public void callFacility() {
        // Any exception while building or starting the dial intent, such as no app handling
        // ACTION_DIAL, shows the no-phone message instead.
        try {
            String phone = getSelectedBooking().getContactNumber();
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + phone));
            startActivity(callIntent);
        } catch (Exception e) {
            MessageHelper.errorMessage(getActivity(), getString(R.string.no_phone_number));
        }
    }

    private void configActionbar() {

        // Needed for onOptionsItemSelected to receive the home item.
        setHasOptionsMenu(true);

        ActionBar actionBar = getActionBar();

        actionBar.setTitle(getString(R.string.my_booking_detail));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    private PendingBookingData getSelectedBooking() {

        // recupero la prenotazione selezionata dagli extras
        return (PendingBookingData) getArguments().getSerializable("SELECTED_BK");
    }
}
