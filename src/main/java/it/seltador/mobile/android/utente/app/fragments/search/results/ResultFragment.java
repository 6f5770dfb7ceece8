/*
 * Shows the search results passed in the fragment arguments and lets the user re-sort them from an
 * order panel that opens with a circular reveal. onCreateView picks the results layout or the
 * no-data layout by whether the "results" list is empty, then binds views with ButterKnife. Each
 * sort toggle highlights itself, hides the panel and sends a new search built from the original
 * argument values plus a sort key. onSuccess replaces the results and rebuilds the flattened list
 * adapter. The isAppForYou flag, read from a string resource, hides the suggest link and
 * suppresses the sort menu.
 */
package it.seltador.mobile.android.utente.app.fragments.search.results;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.model.field.Field;
import it.seltador.mobile.android.common.widget.datetime.DateTime;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.SuggestFieldActivity;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.dto.ResultData;
import it.seltador.mobile.android.utente.app.http.dto.ResultsData;
import it.seltador.mobile.android.utente.app.model.CustomField;
import it.seltador.mobile.android.utente.app.model.EmptyField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.calderel.mobile.android.utils.fragment.BaseFragment;

/**
 * Implements HttpNotification so HttpManager.search can report back through onSuccess and onFail.
 */
public class ResultFragment extends BaseFragment implements HttpNotification{

    /**
     * Every bound field is optional because both layouts go through the same binding, and fields
     * absent from the inflated layout stay null.
     */
    @Optional @InjectView(R.id.orderPanel) protected LinearLayout orderPanel;
    @Optional @InjectView(R.id.results) protected ListView resultsListView;

    @Optional @InjectView(R.id.popularityOrder) protected ToggleButton popularityToggle;
    @Optional @InjectView(R.id.rankOder) protected ToggleButton rankToggle;
    @Optional @InjectView(R.id.costOrder) protected ToggleButton costToggle;
    @Optional @InjectView(R.id.distanceOrder) protected ToggleButton distanceToggle;
    @Optional @InjectView(R.id.suggest_field) protected TextView suggestField;

    @Optional @InjectView(R.id.action_search) protected MenuItem actionSearch;

    /**
     * Replaced wholesale by each successful reorder response.
     */
    private List<ResultData> results;
    /**
     * A raw list that mixes facilities, fields and EmptyField placeholders in the order the
     * adapter shows them.
     */
    private List pinnedResults;

    /**
     * Set in onAttach, which runs before onCreateView, so the no-data branch already sees the
     * final value.
     */
    private boolean isAppForYou;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a starting value; populatePinnedList builds a fresh list every time it runs.
        pinnedResults = new ArrayList();
    }

    @Override
    public void onResume() {
        super.onResume();
        //Bundle Management
        DateTime dateTime = (DateTime) getArguments().getSerializable("dateTime");
        // The "dateTime" argument must be present, since configActionbar formats it without a null
        // check.
        configActionbar(dateTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unchecked cast of the serialized list; a missing "results" argument would fail at size()
        // below.
        results = (List) getArguments().getSerializable("results");
        View v;
        // For example, three results inflate the list layout and fill the adapter, while zero
        // results inflate the no-data layout with no adapter.
        if (results.size() > 0) {
            v = inflater.inflate(R.layout.fragment_search_results, null);
            ButterKnife.inject(this, v);
            populatePinnedList();
        } else {
            v = inflater.inflate(R.layout.fragment_search_result_nodata, null);
            // The suggest link is hidden before binding, so its click listener is still attached
            // but cannot be reached.
            if (isAppForYou) {
                v.findViewById(R.id.suggest_field).setVisibility(View.GONE);
            }
            ButterKnife.inject(this, v);
        }
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Sorting is offered only when there are results to sort. setHasOptionsMenu is called only
        // in onResume, so results is already set here.
        if (results.size() > 0 && !isAppForYou) {
            inflater.inflate(R.menu.results_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_search:
                // INVISIBLE means the panel is closed, because hideOrderPanel sets INVISIBLE when
                // its animation ends.
                if (orderPanel.getVisibility() == View.INVISIBLE) {
                    showOrderPanel();
                } else {
                    hideOrderPanel();
                }
                break;
            // The up button cancels the activity result and closes the activity.
            case android.R.id.home:
                Activity activity = getActivity();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
        }
        // Reports every item as handled, including ids not matched above.
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        String app_for_you = getActivity().getResources().getString(R.string.app_for_you);
        // Case-sensitive exact match, so any resource value other than "true", such as "True",
        // leaves the flag false.
        isAppForYou = app_for_you.equals("true");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @SuppressWarnings("unused")
    @Optional @OnClick(R.id.popularityOrder)
    protected void popularityOrder(){
        // Resetting all four colours first leaves only the chosen toggle highlighted.
        cleanOrderItemsSelections();
        popularityToggle.setTextColor(getResources().getColor(R.color.light_blue));
        orderAction("popularity");
    }

    @SuppressWarnings("unused")
    @Optional @OnClick(R.id.rankOder)
    protected void rankOrder(){
        cleanOrderItemsSelections();
        rankToggle.setTextColor(getResources().getColor(R.color.light_blue));
        orderAction("rank");
    }

    @SuppressWarnings("unused")
    @Optional @OnClick(R.id.costOrder)
    protected void costOrder(){
        cleanOrderItemsSelections();
        costToggle.setTextColor(getResources().getColor(R.color.light_blue));
        orderAction("cost");
    }

    @SuppressWarnings("unused")
    @Optional @OnClick(R.id.distanceOrder)
    protected void distanceOrder(){
        cleanOrderItemsSelections();
        distanceToggle.setTextColor(getResources().getColor(R.color.light_blue));
        orderAction("distance");
    }

    @SuppressWarnings("unused")
    @Optional @OnClick(R.id.suggest_field)
    protected void gotoSuggestField(){
        // Opens the suggestion screen with no extras.
        Intent intent = new Intent(getActivity(), SuggestFieldActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSuccess(Object data) {
        // Other payload types are ignored.
        if (data instanceof ResultsData) {
            ResultsData resultData = (ResultsData) data;
            // Copies the response's list into a new ArrayList before rebuilding the display.
            results = new ArrayList<>(resultData.getResults());
            populatePinnedList();
        }
    }

    @Override
    public void onFail(ErrorData error) {
        // The same friendly text is both logged and shown to the user.
        Log.e(TAG, error.getFriendlyDescription());
        MessageHelper.errorMessage(getActivity(), error.getFriendlyDescription());
    }

    private void configActionbar(DateTime dateTime) {
        // Runs on every resume, enabling the options menu that onCreateOptionsMenu fills.
        setHasOptionsMenu(true);
        ActionBar actionBar = getActionBar();
        // Subtitle shows day/month/year with 24-hour time.
        actionBar.setSubtitle(dateTime.getDateString("dd/MM/yyyy HH:mm"));
        actionBar.setTitle(getString(R.string.search_title));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    /**
     * Flattens results: each one adds its facility, then either its fields, each stamped with that
     * facility, or a single EmptyField. Result A with two fields and result B with none give five
     * rows: A, field, field, B, EmptyField.
     */
    private void populatePinnedList() {
        pinnedResults = new ArrayList();
        for (ResultData resultData : results) {
            pinnedResults.add(resultData.getFacility());
            List<CustomField> fields = resultData.getFields();
            if (!fields.isEmpty()) {
                for (Field field : fields) {
                    field.setFacility(resultData.getFacility());
                    pinnedResults.add(field);
                }
            } else {
                pinnedResults.add(new EmptyField());
            }
        }
        // The adapter gets the same search dateTime that the action bar shows.
        DateTime dateTime = (DateTime) getArguments().getSerializable("dateTime");
        ResultsAdapter adapter = new ResultsAdapter(getActivity(), pinnedResults, dateTime);
        resultsListView.setAdapter(adapter);
    }


    private void showOrderPanel() {
        // The reveal grows from the panel's top-right corner, from radius 0 to the larger side; a
        // 300×120 panel grows to radius 300 over 200 ms.
        int cx = orderPanel.getRight();
        int cy = orderPanel.getTop();
        int finalRadius = Math.max(orderPanel.getWidth(), orderPanel.getHeight());

        SupportAnimator animator =
                ViewAnimationUtils.createCircularReveal(orderPanel, cx, cy, 0, finalRadius);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);

        // The panel is made visible before the animation starts, so the reveal is actually drawn.
        orderPanel.setVisibility(View.VISIBLE);
        animator.start();
    }

    private void hideOrderPanel() {
        int cx = orderPanel.getRight();
        int cy = orderPanel.getTop();
        // Shrinks from the panel's width down to zero at the same corner used by showOrderPanel.
        int initialRadius = orderPanel.getWidth();
        SupportAnimator animator =
                ViewAnimationUtils.createCircularReveal(orderPanel, cx, cy, initialRadius, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200);

        // Visibility changes only at the end, so the panel stays drawn while it shrinks; a
        // cancelled animation leaves it visible.
        animator.addListener(new SupportAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                orderPanel.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });

        animator.start();
    }

    /**
     * Builds the reorder request from string arguments of the original search. A missing key puts
     * a null value into the map, since getString returns null for absent keys. For example, sortBy
     * "cost" sends reorder=1, sort=cost, plus date, sport, lat, lon and fuzzy.
     */
    private void orderAction(String sortBy) {
        hideOrderPanel();
        HashMap<String, String> params = new HashMap<>();
        params.put("reorder", "1");
        params.put("sort", sortBy);
        String date = getArguments().getString("date");
        params.put("date", date);
        String sport = getArguments().getString("sport");
        params.put("sport", sport);
        String latitude = getArguments().getString("latitude");
        params.put("lat", latitude);
        String longitude = getArguments().getString("longitude");
        params.put("lon", longitude);
        String fuzzy = getArguments().getString("fuzzy");
        params.put("fuzzy", fuzzy);

        // Passing this fragment routes the response to onSuccess or onFail.
        HttpManager.search(getActivity(), this, params);
    }

    private void cleanOrderItemsSelections() {
        // All four toggles are returned to the hint colour before a caller highlights one.
        rankToggle.setTextColor(getResources().getColor(R.color.hint_color));
        popularityToggle.setTextColor(getResources().getColor(R.color.hint_color));
        costToggle.setTextColor(getResources().getColor(R.color.hint_color));
        distanceToggle.setTextColor(getResources().getColor(R.color.hint_color));
    }
}
