/*
 * ArrayAdapter inflates or recycles each row from places_list_item, whose root must be a TextView,
 * and the place's label replaces the default text.
 */
package it.seltador.mobile.android.utente.app.fragments.search.places;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.model.Place;

import java.util.List;

/**
 * Places suggested for the "where" search, one label a row.
 */
public class PlacesAdapter extends ArrayAdapter<Place> {

    public PlacesAdapter(Context context, List<Place> places) {
        super(context, R.layout.places_list_item, places);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The base class has just set toString as the text; this replaces it with the label.
        view.setText(getItem(position).getLabel());
        return view;
    }
}
