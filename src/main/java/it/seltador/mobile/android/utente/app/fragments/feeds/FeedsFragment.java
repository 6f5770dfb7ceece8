/*
 * Shows a list of feeds in a fragment. onCreateView inflates the layout, binds the list and empty
 * text, and asks HttpManager for feeds with the fragment as the callback. The reply returns
 * through onSuccess, which fills the list, or through onFail, which shows an error message.
 * onResume sets up the action bar, and its home button ends the host activity as cancelled.
 */
package it.seltador.mobile.android.utente.app.fragments.feeds;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.model.feed.Feed;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.FeedsData;
import it.seltador.mobile.android.utente.app.http.HttpManager;

import java.util.List;

import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class FeedsFragment extends BaseFragment implements HttpNotification {

    @InjectView(R.id.feeds)
    protected ListView feedsListView;

    @InjectView(R.id.no_feeds)
    protected TextView noFeeds;

    private FeedsAdapter feedsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feeds, null);
        // Binds feedsListView and noFeeds, which onSuccess uses once the reply arrives.
        ButterKnife.inject(this, view);

        HttpManager.feeds(getActivity(), this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        this.configActionbar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSuccess(Object data) {
        // Only FeedsData replies are handled and any other object is ignored. An empty feed list
        // sets no adapter and leaves noFeeds as the layout shows it.
        if (data instanceof FeedsData) {
            FeedsData feedsData = (FeedsData) data;
            List<Feed> feeds = feedsData.getFeeds();
            if (!feeds.isEmpty()) {
                noFeeds.setVisibility(View.GONE);
                feedsAdapter = new FeedsAdapter(getActivity(), feeds);

                feedsListView.setAdapter(feedsAdapter);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                Activity activity = this.getActivity();
                // The caller of the host activity gets RESULT_CANCELED, and the event is still
                // passed on to super afterwards.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFail(ErrorData errorData) {
        MessageHelper.errorMessage(getActivity(), errorData.getFriendlyDescription());
    }

    private void configActionbar() {
        // Needed so the fragment receives onOptionsItemSelected for the home button enabled below.
        setHasOptionsMenu(true);
        ActionBar actionBar = this.getActionBar();
        actionBar.setTitle(getString(R.string.feeds_title));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }
}
