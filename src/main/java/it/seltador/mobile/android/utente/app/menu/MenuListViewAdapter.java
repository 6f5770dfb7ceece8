/*
 * Builds drawer rows from RowItem objects in the row layout given to the constructor, and recycles
 * a row when the list passes one back.
 */
package it.seltador.mobile.android.utente.app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.seltador.mobile.android.utente.R;

import java.util.List;

/**
 * Drawer rows: each RowItem is shown with the given row layout, its icon hidden when it has none.
 */
public class MenuListViewAdapter extends ArrayAdapter<RowItem> {

    private int layoutRes;

    public MenuListViewAdapter(Context context, int layoutRes, List<RowItem> items) {
        super(context, layoutRes, items);
        // Kept because getView inflates the row itself instead of going through the base class.
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        }
        RowItem rowItem = getItem(position);

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        // Visibility is set in both branches, so a recycled row that showed an icon hides it when
        // the new item's id is -1.
        if (rowItem.getIconResId() != -1) {
            icon.setImageResource(rowItem.getIconResId());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.title)).setText(rowItem.getTitle());
        return view;
    }
}
