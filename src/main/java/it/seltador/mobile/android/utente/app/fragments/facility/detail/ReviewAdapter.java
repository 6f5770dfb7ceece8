/*
 * Feeds a pinned-section list whose single backing list mixes Facility header objects with Review
 * rows. getItemViewType picks the type by checking each element's class. getView inflates or
 * recycles the matching layout, keeping a holder in the view tag. isItemViewTypePinned marks the
 * header type so the list keeps it stuck at the top.
 */
package it.seltador.mobile.android.utente.app.fragments.facility.detail;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.seltador.mobile.android.common.model.User;
import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.common.widget.PinnedSectionListView;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.model.Review;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.calderel.mobile.android.utils.Strings;

public class ReviewAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

  /**
   * Type codes must stay within 0 to getViewTypeCount() - 1; the header is 1 and the count is 2.
   */
  private static final Integer TYPE_ROW = 0;
  private static final Integer TYPE_HEADER = TYPE_ROW + 1;
  private static final Integer ROW_TYPES = TYPE_HEADER + 1;

  private static final String LOG_TAG = ReviewAdapter.class.getName();

  private Context context;

  /**
   * Kept raw so it can hold both Facility headers and Review rows, even though the constructor
   * signature says List<Review>.
   */
  private List reviews;

  public ReviewAdapter(Context context, List<Review> reviews) {
    super();
    this.context = context;
    this.reviews = reviews;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (getItemViewType(position) == TYPE_HEADER) {
      FacilityViewHolder facilityViewHolder = null;
      // A recycled convertView here came from a header position, since the list recycles views per
      // type, so its tag is a FacilityViewHolder.
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(
            R.layout.comment_list_header, null);

        facilityViewHolder = new FacilityViewHolder(convertView);

        convertView.setTag(facilityViewHolder);
      } else {
        facilityViewHolder = (FacilityViewHolder) convertView.getTag();
      }

      Facility facility = (Facility) getItem(position);
      facilityViewHolder.facilityName.setText(facility.getName());

    } else if (getItemViewType(position) == TYPE_ROW) {
      CommentViewHolder commentViewHolder = null;
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(
            R.layout.comment_list_item, null);

        commentViewHolder = new CommentViewHolder(convertView);

        convertView.setTag(commentViewHolder);
      } else {
        commentViewHolder = (CommentViewHolder) convertView.getTag();
      }

      Review review = (Review) getItem(position);
      User user = review.getUser();

      commentViewHolder.fullNameTextView.setText(user.getFullName());

      // Stays empty if parsing fails, including for a null date, so the row's old text is cleared
      // instead of showing a recycled row's previous date.
      String date = "";
      String reviewDate = review.getDate();
      // Reads a two-digit-year timestamp and reformats it as day/month/four-digit year;
      // SimpleDateFormat resolves the two-digit year within a window around the current date.
      SimpleDateFormat df = new SimpleDateFormat("yy-MM-dd HH:mm:ss");

      try {
        Date parsedDate = df.parse(reviewDate);
        df = new SimpleDateFormat("dd/MM/yyyy");
        date = df.format(parsedDate);
      } catch (Exception e) {
        Log.e(LOG_TAG, e.getMessage());
      }
      commentViewHolder.dateTextView.setText(date);

      int helpful = review.getHelpful();

      // Zero or negative counts hide the line; a count of 3 shows the helpful string formatted
      // with 3.
      if (helpful > 0) {
        commentViewHolder.helpfulTextView.setVisibility(View.VISIBLE);
        commentViewHolder.helpfulTextView.setText(String.format(
            context.getString(R.string.helfpful), helpful));
      } else {
        commentViewHolder.helpfulTextView.setVisibility(View.GONE);
      }

      commentViewHolder.commentTextView.setText(review.getText());

      // Pros and cons fall back to fixed strings when null or empty, which also overwrites text
      // left by a recycled row.
      if (!Strings.isNullOrEmpty(review.getPros())) {
        commentViewHolder.proTextView.setText(review.getPros());
      } else {
        commentViewHolder.proTextView.setText(context.getString(R.string.no_pros));
      }

      if (!Strings.isNullOrEmpty(review.getCons())) {
        commentViewHolder.controTextView.setText(review.getCons());
      } else {
        commentViewHolder.controTextView.setText(context.getString(R.string.no_cons));
      }
    }

    return convertView;
  }

  @Override
  public int getCount() {
    // Counts the header too, so a list of one facility and four reviews reports 5.
    return reviews.size();
  }

  @Override
  public Object getItem(int position) {
    return reviews.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Positions double as ids, so ids are not stable if the list changes.
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    return (reviews.get(position) instanceof Facility) ? TYPE_HEADER : TYPE_ROW;
  }

  @Override
  public int getViewTypeCount() {
    return ROW_TYPES;
  }

  @Override
  public boolean isItemViewTypePinned(int viewType) {
    return viewType == TYPE_HEADER;
  }

  protected class CommentViewHolder {

    @InjectView(R.id.fullName)
    TextView fullNameTextView;

    @InjectView(R.id.date)
    TextView dateTextView;

    @InjectView(R.id.helpful)
    TextView helpfulTextView;

    @InjectView(R.id.comment)
    TextView commentTextView;

    @InjectView(R.id.pros)
    TextView proTextView;

    @InjectView(R.id.cons)
    TextView controTextView;

    protected CommentViewHolder(View view) {
      ButterKnife.inject(this, view);
    }

  }

  protected class FacilityViewHolder {

    @InjectView(R.id.facilityName)
    TextView facilityName;

    protected FacilityViewHolder(View view) {
      ButterKnife.inject(this, view);
    }

  }

}
