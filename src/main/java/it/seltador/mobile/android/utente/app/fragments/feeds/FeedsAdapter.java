/*
 * Renders feed rows with the view-holder pattern. When a row is inflated, its three text views are
 * looked up once and the holder is stored as the row's tag, so recycled rows skip the lookups.
 * Each bind reformats the feed's date and copies its title and text into the row.
 */
package it.seltador.mobile.android.utente.app.fragments.feeds;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.seltador.mobile.android.common.model.feed.Feed;
import it.seltador.mobile.android.utente.R;

import java.text.SimpleDateFormat;
import java.util.List;

import org.calderel.mobile.android.utils.adapter.GenericAdapter;

/**
 * List adapter for the feeds. Each row shows the date, the title and the text of one feed.
 */
public class FeedsAdapter extends GenericAdapter<Feed> {

    private static final String LOG_TAG = FeedsAdapter.class.getName();

    public FeedsAdapter(final Context context, final List<Feed> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the root's layout params from the XML are not applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.feed_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // Every row this method hands out gets a ViewHolder tag, and recycled rows come back
            // from this same list.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Feed aFeed = getItem(position);
        String date = "";
        // The server date is parsed and then reformatted, e.g. "2026-12-15 18:30:00" becomes
        // "15/12/2026". If parsing fails, the date text stays empty.
        try {
            date = new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(aFeed.getDate()));
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
        // All three texts are set on each bind, so a recycled row never keeps the previous feed's
        // content.
        viewHolder.date.setText(date);
        viewHolder.title.setText(aFeed.getTitle());
        viewHolder.text.setText(aFeed.getText());

        return convertView;
    }

    /**
     * Caches the three text views of one row.
     */
    protected class ViewHolder {
        protected TextView date;
        protected TextView title;
        protected TextView text;

        protected ViewHolder(View view) {
            date = (TextView) view.findViewById(R.id.feed_date);
            title = (TextView) view.findViewById(R.id.feed_title);
            text = (TextView) view.findViewById(R.id.feed_text);
        }
    }
}
