package it.seltador.mobile.android.utente.app.fragments.feeds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.seltador.mobile.android.common.model.feed.Feed;
import it.seltador.mobile.android.utente.R;

import java.util.List;

import org.calderel.mobile.android.utils.adapter.GenericAdapter;

/**
 * List adapter for the feeds. Each row shows the date, the title and the text of one feed.
 */
public class FeedsAdapter extends GenericAdapter<Feed> {

    public FeedsAdapter(final Context context, final List<Feed> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.feed_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Feed aFeed = getItem(position);
        viewHolder.date.setText(aFeed.getDate());
        viewHolder.title.setText(aFeed.getTitle());
        viewHolder.text.setText(aFeed.getText());

        return convertView;
    }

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
