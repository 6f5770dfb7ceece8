/*
 * Lets ArrayAdapter build and recycle the platform spinner rows, then overwrites their text with
 * the sport's name, both in the closed spinner and in its drop-down.
 */
package it.seltador.mobile.android.utente.app.fragments.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.seltador.mobile.android.common.model.field.Sport;

import java.util.List;

/**
 * Sports spinner of the search form: shows each sport by name; getItem returns the Sport.
 */
public class SportsAdapter extends ArrayAdapter<Sport> {

    public SportsAdapter(Context context, List<Sport> sports) {
        super(context, android.R.layout.simple_spinner_item, sports);
        // Without this call, the drop-down would reuse the closed spinner's row layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class first fills the TextView with toString; setting the name afterwards
        // replaces that text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
