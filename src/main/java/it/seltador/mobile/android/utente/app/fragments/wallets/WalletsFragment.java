/*
 * Shows the user's wallets in a list, requesting them from the server when the view is created.
 * onCreateView inflates the layout, binds walletsListView and noWallets through ButterKnife, then
 * starts HttpManager.wallets with this fragment as the callback; the views must be bound first
 * because the callbacks use them. onSuccess attaches a WalletsAdapter only when the response is
 * WalletsData holding at least one wallet, and otherwise leaves noWallets as the layout set it.
 * onFail shows the error's friendly description. Each onResume reconfigures the action bar, and
 * pressing its home button finishes the host activity with RESULT_CANCELED.
 */
package it.seltador.mobile.android.utente.app.fragments.wallets;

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
import it.seltador.mobile.android.common.model.Wallet;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.WalletsData;

import java.util.List;

import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class WalletsFragment extends BaseFragment implements HttpNotification {

    @InjectView(R.id.wallets)
    protected ListView walletsListView;
    @InjectView(R.id.no_wallets)
    protected TextView noWallets;

    private WalletsAdapter walletsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_wallets, null);
        ButterKnife.inject(this, view);
        // The request is started on every view creation, so recreating the view issues a new
        // request.
        HttpManager.wallets(getActivity(), this);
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
    public void onSuccess(Object data) {
        if (data instanceof WalletsData) {
            final WalletsData walletsData = (WalletsData) data;
            final List<Wallet> wallets = walletsData.getWallets();
            // An empty list leaves the adapter unset and noWallets untouched; getWallets must not
            // return null, as isEmpty is called on it directly.
            if (!wallets.isEmpty()) {
                noWallets.setVisibility(View.GONE);
                walletsAdapter = new WalletsAdapter(getActivity(), wallets);
                walletsListView.setAdapter(walletsAdapter);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();
        switch (itemId) {
            // Home ends the activity with RESULT_CANCELED, and the item still reaches the
            // superclass handler, whose result is returned.
            case android.R.id.home:
                final Activity activity = getActivity();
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
        // setHasOptionsMenu lets onOptionsItemSelected receive the home item; getActionBar must
        // return a bar, since its result is used without a null check.
        setHasOptionsMenu(true);
        final ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.wallets_title));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

}
