/*
 * Adapts a flat list of search results for a pinned-section list. Facility items become pinned
 * header rows, EmptyField items become placeholder rows, and every other item is bound as a
 * CustomField booking row. getItemViewType classifies each position, and getView picks the layout
 * and holder from that type, reusing the holder tagged on a recycled view for headers and field
 * rows. Field rows show the name, surface, start time, duration and the online and at-field
 * payment options, and colour the time red when the slot's date string differs from the searched
 * DateTime. Tapping a header opens FacilityDetailActivity; tapping a field row opens
 * BookingActivity with the field and that time-mismatch flag.
 */
package it.seltador.mobile.android.utente.app.fragments.search.results;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.common.widget.PinnedSectionListView;
import it.seltador.mobile.android.common.widget.datetime.DateTime;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.BookingActivity;
import it.seltador.mobile.android.utente.app.FacilityDetailActivity;
import it.seltador.mobile.android.utente.app.model.CustomField;
import it.seltador.mobile.android.utente.app.model.EmptyField;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Also acts as a PinnedSectionListAdapter, so that the list can keep the current facility header
 * pinned at the top while its field rows scroll.
 */
public class ResultsAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private Context context;
    /**
     * Raw list mixing Facility, EmptyField and CustomField objects in display order; each facility
     * header is followed by the rows that belong to it.
     */
    private List items;
    /**
     * The searched date and time, compared against each field's own date to detect a slot at a
     * different time.
     */
    private DateTime dateTime;
    private static final Integer TYPE_ROW = 0;
    private static final Integer TYPE_EMPTY_ROW = 1;
    private static final Integer TYPE_HEADER = 2;
    /**
     * Types run from 0 to 2, so the count must be 3: getViewTypeCount has to exceed the largest
     * value getItemViewType returns.
     */
    private static final Integer ROW_TYPES = TYPE_HEADER + 1;

    private static final String TAG = ResultsAdapter.class.getName();


    protected ResultsAdapter(Context context, List items, DateTime dateTime) {
        this.context = context;
        this.items = items;
        this.dateTime = dateTime;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final Object item = getItem(position);
        FacilityViewHolder facilityViewHolder;
        FieldViewHolder fieldViewHolder;
        final int itemViewType = getItemViewType(position);


        if (itemViewType == TYPE_HEADER) {

            if (convertView == null) {
                // Inflated with no parent, and the new holder is stored as the view's tag so that
                // a recycled header skips the id lookups.
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_search_results_header, null);
                facilityViewHolder = new FacilityViewHolder(convertView);
                convertView.setTag(facilityViewHolder);
            } else {
                facilityViewHolder = (FacilityViewHolder) convertView.getTag();
            }

            final Facility facility = (Facility) item;

            facilityViewHolder.facilityName.setText(facility.getName());
            StringBuilder addressBuilder = new StringBuilder();
            if (facility != null) {
                addressBuilder.append(facility.getAddress());
            }
            // With an address A and a city named C the line reads "A - C"; without a city it is
            // just A.
            if (facility != null && facility.getCity() != null) {
                addressBuilder.append(" ").append("-").append(" ");
                addressBuilder.append(facility.getCity().getName());
            }
            facilityViewHolder.facilityAddress.setText(addressBuilder.toString());
            facilityViewHolder.facilityDistance.setText(facility.getTextDistanceKm());

            // The listener is set again on every bind because a recycled view would otherwise
            // still open the facility it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, FacilityDetailActivity.class);
                    intent.putExtra("facility", facility);
                    context.startActivity(intent);

                }
            });


        } else if (itemViewType == TYPE_EMPTY_ROW) {
            // Placeholder rows are inflated fresh each time and carry no holder or click listener.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_search_results_item_empty, null);
        } else {

            final CustomField customField = (CustomField) item;


            if (convertView == null) {

                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_search_results_item, null);
                fieldViewHolder = new FieldViewHolder(convertView);
                convertView.setTag(fieldViewHolder);

            } else {
                fieldViewHolder = (FieldViewHolder) convertView.getTag();
            }


            // Set the name of the field
            String field_name = customField.getName();
            fieldViewHolder.fieldName.setText(field_name);


            // Surface
            String coverage;

            if (customField.getHasCoverage()) {
                coverage = convertView.getResources().getString(R.string.coverage);
            } else {
                coverage = convertView.getResources().getString(R.string.no_coverage);
            }

            String field_info;

            // A non-empty ground G gives "G / " followed by the coverage text; an empty ground
            // leaves only the coverage text.
            if (!customField.getGround().equals("")) {
                field_info = customField.getGround() + " / " + coverage;
            } else {
                field_info = coverage;
            }
            fieldViewHolder.fieldInfo.setText(field_info);

            // Manage start time and time differences

            Calendar booking_date_time = Calendar.getInstance();
            SimpleDateFormat simple_date_format = null;
            boolean time_differs = false;
            int color = Color.GRAY;

            try {
                // Format for the start time
                simple_date_format = new SimpleDateFormat("HH:mm");
                // Format for the input attribute value which includes date
                SimpleDateFormat simple_input_date_format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // The field's date must match "yyyy-MM-dd HH:mm"; if parsing fails, the calendar
                // keeps the current time and the colour stays gray.
                booking_date_time.setTime(simple_input_date_format.parse(customField.getDate()));

                // The searched DateTime is formatted with the same pattern, so any difference in
                // either the day or the minute marks the slot as differing.
                if (!customField.getDate().equals(dateTime.getDateString("yyyy-MM-dd HH:mm"))) {
                    time_differs = true;
                    color = Color.RED;
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            // For a 18:30 start and a duration of 60 this builds "h. 18:30", then the slash
            // resource, then "60" and the minutes resource; Html.fromHtml renders any markup those
            // resources contain.
            StringBuilder text_booking_time = new StringBuilder().append("h.");
            text_booking_time.append(" ").append(simple_date_format.format(booking_date_time.getTime()))
                    .append(" ").append(context.getString(R.string.slash)).append(" ");
            text_booking_time.append(customField.getDuration()).append(" ").append(context.getString(R.string.shot_minutes));
            fieldViewHolder.bookingTime.setText(Html.fromHtml(text_booking_time.toString()));
            fieldViewHolder.bookingTime.setTextColor(color);


            // Manage booking operations

            int salmon = convertView.getResources().getColor(R.color.secondary);
            // Defaults for the online-payment views are restored on every bind, because a recycled
            // row may carry the visibility, text or colour left by a previous field; the branches
            // below only override them.
            fieldViewHolder.bookViaPaypalText.setVisibility(View.VISIBLE);
            fieldViewHolder.bookViaPaypalText.setText(R.string.pay_promotion);
            fieldViewHolder.bookViaPaypalText.setTextColor(salmon);
            fieldViewHolder.bookViaPaypalPrice.setTextColor(salmon);
            fieldViewHolder.residuals.setVisibility(View.VISIBLE);
            fieldViewHolder.bookViaPaypalPrice.setVisibility(View.VISIBLE);
            fieldViewHolder.bookViaPaypalPrice.setText(customField.getTextOnlineCost());


            // Saleable with promotions left: the Italian count ending agrees in number, so 1 gives
            // "1 rimasta" and 3 gives "3 rimaste".
            if (customField.getSaleable() && customField.getResidualPromotions().intValue() > 0) {
                // Show the last promotions here

                StringBuilder text_residuals = new StringBuilder().append(customField.getResidualPromotions()).append(" rimast");
                String ending = customField.getResidualPromotions().intValue() > 1 ? "e" : "a";
                text_residuals.append(ending);

                fieldViewHolder.residuals.setText(text_residuals.toString());
                fieldViewHolder.residuals.setTextColor(salmon);

            } else if (customField.getBuyable()) {

                int green = convertView.getResources().getColor(R.color.green);
                fieldViewHolder.bookViaPaypalText.setText(R.string.pay_online);
                fieldViewHolder.bookViaPaypalText.setTextColor(green);
                fieldViewHolder.bookViaPaypalPrice.setTextColor(green);

                // The online discount is a string that must hold a decimal integer; parseInt
                // throws on anything else, and nothing here catches it.
                if (Integer.parseInt(customField.getOnlineDiscount()) > 0) {
                    // Show the discount

                    fieldViewHolder.residuals.setVisibility(View.VISIBLE);
                    fieldViewHolder.residuals.setTextColor(green);
                    String text_discount = String.format(convertView.getResources()
                            .getString(R.string.discount_of_one_line), customField.getOnlineDiscount());
                    fieldViewHolder.residuals.setText(text_discount);

                } else {
                    // Just a blank space
                    fieldViewHolder.residuals.setVisibility(View.INVISIBLE);

                }
            } else {
                // Book on paypal is not possible
                fieldViewHolder.bookViaPaypalPrice.setVisibility(View.INVISIBLE);
                // Neither promotions nor online purchase: the price is hidden, and residuals
                // explains instead in light gray.
                fieldViewHolder.residuals.setText(convertView.getResources().getString(R.string.no_promotions_left));
                fieldViewHolder.residuals.setTextColor(Color.LTGRAY);
            }

            // Manage the special case where the client doesn't allow booking via paypal and
            // the field, at the same time, correctly supports it.

            if (customField.getSaleable() && context.getResources().getString(R.string.allow_booking_payment).equals("false")) {
                fieldViewHolder.bookViaPaypalText.setVisibility(View.GONE);
                fieldViewHolder.bookViaPaypalPrice.setVisibility(View.GONE);
                fieldViewHolder.residuals.setVisibility(View.GONE);
            }

            // Pay @ field
            if (customField.getBookable()) {
                // The label's own text and colour, which a recycled view may have lost below.
                fieldViewHolder.lastMinute.setText(R.string.last_minute);
                // Set before the bookable check so that both of its outcomes start from the
                // last-minute label and salmon colour, since the not-bookable branch changes them.
                fieldViewHolder.lastMinute.setTextColor(salmon);
                // A current cost that differs from the real cost is shown as a last-minute offer.
                if (!customField.getCost().equals(customField.getRealCost())) {
                    // Show that it is a last minute offer
                    fieldViewHolder.lastMinute.setVisibility(View.VISIBLE);
                } else {
                    fieldViewHolder.lastMinute.setVisibility(View.INVISIBLE);
                }
                fieldViewHolder.bookAtFieldPrice.setText(customField.getTextCost());
                fieldViewHolder.bookAtFieldPrice.setVisibility(View.VISIBLE);

            } else {
                // Not bookable: the label is reused to say that payment at the field is
                // unavailable, and the price is hidden but keeps its space.
                fieldViewHolder.lastMinute.setVisibility(View.VISIBLE);
                fieldViewHolder.lastMinute.setText(R.string.pay_field_not_available);
                fieldViewHolder.lastMinute.setTextColor(Color.LTGRAY);
                fieldViewHolder.bookAtFieldPrice.setVisibility(View.INVISIBLE);
            }

            // A final copy so that the anonymous listener can capture the flag computed above.
            final boolean _time_differs = time_differs;

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click handler needs an Activity context; any other Context type fails
                    // this cast when the row is tapped.
                    Activity host = (Activity) context;

                    Intent intent = new Intent(context, BookingActivity.class);
                    intent.putExtra("custom_field", customField);
                    intent.putExtra("time_differs", _time_differs);
                    host.startActivity(intent);
                    // Called right after startActivity so that the custom enter and exit
                    // animations apply to this transition.
                    host.overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
                }
            });

        }


        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is neither a Facility nor an EmptyField counts as a row, and getView will
        // cast it to CustomField.
        Object item = items.get(position);
        if (item instanceof Facility)
            return TYPE_HEADER;
        else if (item instanceof EmptyField)
            return TYPE_EMPTY_ROW;
        else
            return TYPE_ROW;
    }

    @Override
    public int getViewTypeCount() {
        return ROW_TYPES;
    }


    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only facility headers stay pinned while their section scrolls.
        return viewType == TYPE_HEADER;
    }


    protected class FacilityViewHolder {

        @InjectView(R.id.facilityName)
        TextView facilityName;

        @InjectView(R.id.facilityAddress)
        TextView facilityAddress;

        @InjectView(R.id.facilityDistance)
        TextView facilityDistance;


        protected FacilityViewHolder(View view) {
            // Fills the annotated fields from the inflated row; the ids must exist in the header
            // layout.
            ButterKnife.inject(this, view);

        }

    }

    protected class FieldViewHolder {

        @InjectView(R.id.fieldName)
        TextView fieldName;

        @InjectView(R.id.fieldInfo)
        TextView fieldInfo;

        @InjectView(R.id.bookingTime)
        TextView bookingTime;

        @InjectView(R.id.bookViaPaypalText)
        TextView bookViaPaypalText;

        @InjectView(R.id.residuals)
        TextView residuals;

        @InjectView(R.id.bookViaPaypalPrice)
        TextView bookViaPaypalPrice;

        @InjectView(R.id.bookAtFieldText)
        TextView bookAtFieldText;

        @InjectView(R.id.lastMinute)
        TextView lastMinute;

        @InjectView(R.id.bookAtFieldPrice)
        TextView bookAtFieldPrice;


        protected FieldViewHolder(View view) {
            // All nine ids must exist in the field row layout, or injection fails when the holder
            // is created.
            ButterKnife.inject(this, view);

        }

    }

}
