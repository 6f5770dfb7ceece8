/*
 * Turns a list of Wallet objects into list rows, each showing the wallet's facility names and its
 * residual amount in euros. getView inflates wallet_list_item only when no recycled row is passed
 * in. It then builds a ViewHolder, which binds the row's TextViews through ButterKnife, and stores
 * it in the row's tag so that later reuse of the row skips the view lookups.
 */
package it.seltador.mobile.android.utente.app.fragments.wallets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.seltador.mobile.android.common.model.Wallet;
import it.seltador.mobile.android.utente.R;

import java.util.List;

import org.calderel.mobile.android.utils.adapter.GenericAdapter;

public class WalletsAdapter extends GenericAdapter<Wallet> {


    public WalletsAdapter(final Context context, final List<Wallet> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled convertView already carries its holder in its tag, so only a null one needs
        // inflating; the tag set in this branch is what the else branch casts back.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.wallet_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Wallet aWallet = getItem(position);
        viewHolder.facility.setText(aWallet.getFacilitiesNames());
        // The residual is concatenated with a space and the euro sign, so a residual printing as
        // 12.5 becomes "12.5 €".
        viewHolder.residual.setText(aWallet.getResidual() + " \u20ac");

        return convertView;
    }

    protected class ViewHolder {
        @InjectView(R.id.facility)
        protected TextView facility;
        @InjectView(R.id.wallet_residual)
        protected TextView residual;

        /**
         * ButterKnife.inject fills facility and residual from the given row view, so both ids must
         * exist in the row layout.
         */
        protected ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
