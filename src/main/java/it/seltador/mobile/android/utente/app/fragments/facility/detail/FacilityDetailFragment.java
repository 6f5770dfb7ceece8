/*
 * Shows one facility's details. onCreateView binds the views and requests the facility by id, and
 * onSuccess fills the screen as three kinds of reply arrive. The Facility reply is stored in the
 * facility field and then triggers two more requests, one for pictures and one for reviews. The
 * reviews branch reads its rating counts from that stored field, which is set before those
 * requests are issued. Tapping a rating row pushes a reviews screen onto the activity's stack, and
 * tapping the address or map icon opens a map.
 */
package it.seltador.mobile.android.utente.app.fragments.facility.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.fragments.search.results.ImagesAdapter;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.dto.PicturesData;
import it.seltador.mobile.android.utente.app.http.dto.ReviewsData;
import it.seltador.mobile.android.utente.app.model.Picture;
import it.seltador.mobile.android.utente.app.widget.ReviewItem;

import java.util.List;

import org.calderel.mobile.android.utils.Strings;
import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class FacilityDetailFragment extends BaseFragment implements HttpNotification {

    /**
     * Set in onAttach and passed to every HttpManager call and to MessageHelper in onFail;
     * showComments and showMap use getActivity instead.
     */
    private Activity activity;
    /**
     * Filled only by the Facility reply in onSuccess, and unlike getFacility it does not come from
     * the fragment arguments. The reviews branch reads its ratings from here.
     */
    private Facility facility;

    @InjectView(R.id.name)
    protected TextView nameTextView;
    @InjectView(R.id.ratingBar)
    protected RatingBar ratingBar;
    @InjectView(R.id.address)
    protected TextView addressTextView;
    @InjectView(R.id.descriptionLayout)
    protected LinearLayout descriptionLayout;
    @InjectView(R.id.description)
    protected TextView descriptionTextView;
    @InjectView(R.id.limitationsLayout)
    protected LinearLayout limitationsLayout;
    @InjectView(R.id.limitations)
    protected TextView limitationsTextView;
    @InjectView(R.id.timeLimit)
    protected TextView timeLimitTextView;
    @InjectView(R.id.imagePager)
    protected ViewPager imageViewPager;
    @InjectView(R.id.reviewsLayout)
    protected LinearLayout reviewsLayout;
    @InjectView(R.id.reviewsNum)
    protected TextView reviewsNum;
    @InjectView(R.id.level1)
    protected ReviewItem level1ReviewItem;
    @InjectView(R.id.level2)
    protected ReviewItem level2ReviewItem;
    @InjectView(R.id.level3)
    protected ReviewItem level3ReviewItem;
    @InjectView(R.id.level4)
    protected ReviewItem level4ReviewItem;
    @InjectView(R.id.level5)
    protected ReviewItem level5ReviewItem;


    /**
     * The action bar is configured again on every resume, so its title and up button are set each
     * time this fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        configActionbar();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The layout is inflated with a null parent, so the root element's layout attributes are
        // not resolved against a parent. inject must run right after so the annotated fields are
        // set before onSuccess writes to them.
        View rootView = inflater.inflate(R.layout.fragment_facility_detail, null);
        ButterKnife.inject(this, rootView);

        Facility facility = getFacility();
        // The reply comes back later to this fragment through onSuccess or onFail, since it passes
        // itself as the HttpNotification listener.
        HttpManager.facility(activity, this, facility.getId());

        return rootView;
    }

    @OnClick(R.id.level5)
    protected void level5Comments() {
        showComments(5);
    }
    @OnClick(R.id.level4)
    protected void level4Comments() {
        showComments(4);
    }

    @OnClick(R.id.level3)
    protected void level3Comments() {
        showComments(3);
    }

    @OnClick(R.id.level2)
    protected void level2Comments() {
        showComments(2);
    }

    @OnClick(R.id.level1)
    protected void level1Comments() {
        showComments(1);
    }


    /**
     * level runs from 1 to 5, one value per row handler. Under the key facility_id the whole
     * Facility from the arguments is stored, not just its id.
     */
    private void showComments(int level) {

        BaseActivity activity = (BaseActivity) getActivity();

        Bundle args = new Bundle();
        args.putInt("level", level);
        args.putSerializable("facility_id", getFacility());
        activity.stack.push(ReviewsFragment.class, ReviewsFragment.TAG, args);
        activity.stack.commit();
    }



    /**
     * setHasOptionsMenu(true) is what makes onOptionsItemSelected receive the home item, which the
     * up button enabled below produces.
     */
    private void configActionbar() {

        setHasOptionsMenu(true);

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.facility_detail_title));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home item acts as back. Every item, home included, still goes on to super, and
        // super's result is what gets returned.
        switch (item.getItemId()) {
            case android.R.id.home: {
                getActivity().onBackPressed();
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.address, R.id.icon_map})
    public void showMap() {
        Facility facility = getFacility();

        // Uses the argument facility, not the loaded one. For example, lat 45.1, lon 7.6, address
        // "Via Roma 1" and city "Torino" give geo:45.1,7.6?q=Via%20Roma%201%2CTorino, because
        // Uri.encode escapes both the spaces and the comma inside the query.
        Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("geo:" + facility.getGeo().getLat() + "," + facility.getGeo().getLon() +
                        "?q=" + Uri.encode(facility.getAddress() + "," + facility.getCity().getName())));
        startActivity(mapIntent);
    }

    public Facility getFacility() {

        // Requires the fragment's arguments to hold a Facility under the key facility.
        // onCreateView, showMap and showComments all depend on it.
        return (Facility) getArguments().getSerializable("facility");
    }


    @Override
    public void onSuccess(Object data) {

        // Replies that arrive after the fragment is detached are dropped, so neither the views nor
        // getString are touched once the fragment has no activity.
        if (isAdded()) {
            if (data instanceof Facility) {
                facility = (Facility) data;
                nameTextView.setText(facility.getName());
                ratingBar.setRating(facility.getRating());
                // Wrapped in <u> so that Html.fromHtml renders the text underlined, for example
                // "Via Roma 1 - Torino".
                addressTextView.setText(Html.fromHtml("<u>" + facility.getAddress() + " - " +
                        facility.getCity().getName() + "</u>"));

                String description = facility.getDescription();
                // The section is made visible only for a non-empty description; otherwise it keeps
                // whatever visibility the layout gives it.
                if (!Strings.isNullOrEmpty(description)) {
                    descriptionLayout.setVisibility(View.VISIBLE);
                    descriptionTextView.setText(facility.getDescription());
                }

                String limitations = facility.getBookingAnswer();
                // limitationsLayout is shared by the booking answer and the time limit. Either one
                // alone makes it visible, while each text view is shown only for its own value.
                if (!Strings.isNullOrEmpty(limitations)) {
                    limitationsLayout.setVisibility(View.VISIBLE);
                    limitationsTextView.setText(limitations);
                    limitationsTextView.setVisibility(View.VISIBLE);
                }

                int timeLimit = facility.getSearchResultsTimeLimit();
                if (timeLimit > 0) {
                    // String.format fills the placeholder in the time_limit string with timeLimit.
                    // A value of zero or less leaves the row untouched.
                    String timeLimitString = String.format(getString(R.string.time_limit), timeLimit);
                    limitationsLayout.setVisibility(View.VISIBLE);
                    timeLimitTextView.setText(timeLimitString);
                    timeLimitTextView.setVisibility(View.VISIBLE);
                }

                // Both requests go out only after the facility is loaded. Their replies may arrive
                // in either order, because each branch below updates only its own views.
                HttpManager.facilityPictures(activity, this, facility.getUrlPictures());
                HttpManager.facilityReviews(activity, this, facility.getUrlReviews());
            } else if (data instanceof PicturesData) {
                PicturesData pics = (PicturesData) data;

                List<Picture> pictures = pics.getPictures();
                // With an empty list the pager is hidden instead of being given an adapter.
                if (pictures.size() > 0) {
                    ImagesAdapter adapter = new ImagesAdapter(getActivity(), pictures);
                    imageViewPager.setAdapter(adapter);
                } else {
                    imageViewPager.setVisibility(View.GONE);
                }


            } else if (data instanceof ReviewsData) {
                ReviewsData reviews = (ReviewsData) data;
                int total = reviews.getTotal();

                // The reviews section is shown even when there are no reviews, in which case it
                // displays the no_reviews text.
                reviewsLayout.setVisibility(View.VISIBLE);

                if (total > 0) {
                    // set total reviews
                    StringBuilder sb = new StringBuilder();
                    // With total 12, the text reads "12 " followed by the reviews string.
                    sb.append(total).append(" ").append(getString(R.string.reviews));
                    reviewsNum.setText(sb.toString());

                    // set reviews
                    List<Integer> ratings = facility.getRatings();
                    int five = ratings.get(4);
                    level5ReviewItem.setVisibility(View.VISIBLE);
                    level5ReviewItem.setValues(5, five, total);
                    // A row with a count of zero is made non-clickable, so tapping it does not
                    // open an empty reviews screen.
                    if (five > 0) {
                        level5ReviewItem.setClickable(true);
                    } else {
                        level5ReviewItem.setClickable(false);
                    }

                    int four = ratings.get(3);
                    level4ReviewItem.setVisibility(View.VISIBLE);
                    level4ReviewItem.setValues(4, four, total);
                    if (four > 0) {
                        level4ReviewItem.setClickable(true);
                    } else {
                        level4ReviewItem.setClickable(false);
                    }

                    int three = ratings.get(2);
                    level3ReviewItem.setVisibility(View.VISIBLE);
                    level3ReviewItem.setValues(3, ratings.get(2), total);
                    if (three > 0) {
                        level3ReviewItem.setClickable(true);
                    } else {
                        level3ReviewItem.setClickable(false);
                    }

                    int two = ratings.get(1);
                    level2ReviewItem.setVisibility(View.VISIBLE);
                    level2ReviewItem.setValues(2, ratings.get(1), total);
                    if (two > 0) {
                        level2ReviewItem.setClickable(true);
                    } else {
                        level2ReviewItem.setClickable(false);
                    }

                    int one = ratings.get(0);
                    level1ReviewItem.setVisibility(View.VISIBLE);
                    level1ReviewItem.setValues(1, ratings.get(0), total);
                    if (one > 0) {
                        level1ReviewItem.setClickable(true);
                    } else {
                        level1ReviewItem.setClickable(false);
                    }
                } else {
                    // When total is zero or less, no rating row is made visible.
                    reviewsNum.setText(getString(R.string.no_reviews));
                }
            }
        }

    }

    @Override
    public void onFail(ErrorData data) {
        // Unlike onSuccess, this is not guarded by isAdded; it shows the error text using the
        // stored activity.
        MessageHelper.errorMessage(activity, data.getFriendlyDescription());

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so the field is already set when the first request is
        // made there.
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        // Only delegates to super; the activity field stays set after detaching.
        super.onDetach();
    }
}
