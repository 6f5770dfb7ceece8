/*
 * Shows the reviews of one facility at one rating level. The facility and the level come from the
 * fragment arguments. Creating the view binds the list and starts a request. The callback then
 * either builds an adapter with the facility as a pinned header above the reviews or shows the
 * error text. Each resume sets the action bar title from the level and enables the up button,
 * which pops the activity's fragment stack.
 */
package it.seltador.mobile.android.utente.app.fragments.facility.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.dto.ReviewsData;

import java.util.ArrayList;
import java.util.List;

import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class ReviewsFragment extends BaseFragment implements HttpNotification {

  /**
   * FACILITY_KEY holds a serialized Facility, not only its id, and LEVEL_KEY holds an int.
   */
  public final static String FACILITY_KEY = "facility_id";
  public final static String LEVEL_KEY = "level";

  @InjectView(R.id.comments)
  protected ListView commentsListView;

  @Override
  public void onResume() {
    super.onResume();
    configActionbar();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_comments, null);

    ButterKnife.inject(this, view);

    // Needs both arguments set before the view is created; the result arrives in onSuccess or
    // onFail.
    HttpManager.facilityComments(getActivity(), this, getFacility().getId(), getCommentLevel());

    return view;
  }

  private void configActionbar() {
    setHasOptionsMenu(true);
    ActionBar actionBar = getActionBar();

    int level = getCommentLevel();

    // Levels 1 to 5 map to titles; any other value, including the 0 that getInt returns for a
    // missing key, leaves the title as it was.
    switch (level) {
      case 1:
        actionBar.setTitle(getString(R.string.level_very_bad));
        break;
      case 2:
        actionBar.setTitle(getString(R.string.level_poor));
        break;
      case 3:
        actionBar.setTitle(getString(R.string.level_average));
        break;
      case 4:
        actionBar.setTitle(getString(R.string.level_very_good));
        break;
      case 5:
        actionBar.setTitle(getString(R.string.level_excellent));
        break;
    }

    actionBar.setDisplayUseLogoEnabled(true);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {

      case android.R.id.home:
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // Up pops the top entry of the activity's own stack; the event still goes to the
        // superclass afterwards.
        baseActivity.stack.pop(true);
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onSuccess(Object data) {
    ReviewsData reviewsData = (ReviewsData) data;

    List reviews = new ArrayList();
    // The facility goes first, so position 0 is the header the adapter pins.
    reviews.add(getFacility());
    reviews.addAll(reviewsData.getReviews());

    ReviewAdapter adapter = new ReviewAdapter(getActivity(), reviews);
    commentsListView.setAdapter(adapter);
  }

  @Override
  public void onFail(ErrorData errorData) {
    MessageHelper.errorMessage(getActivity(), errorData.getFriendlyDescription());
  }

  private int getCommentLevel() {
    return getArguments().getInt(LEVEL_KEY);
  }

  private Facility getFacility() {
    return (Facility) getArguments().getSerializable(FACILITY_KEY);
  }
}
