/*
 * Builds one list row per Facility, reusing a recycled row when the list offers one and inflating
 * the row layout otherwise.
 */
package it.seltador.mobile.android.utente.app.fragments.facility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.utente.R;

import java.util.List;

/**
 * Facilities found by the "where" search: name, then address and city.
 */
public class FacilitySearchAdapter extends ArrayAdapter<Facility>
{
	public FacilitySearchAdapter(Context context, List<Facility> facilities)
	{
		super(context, R.layout.facility_search_list_item, facilities);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		if (view == null)
		{
			// Inflated against the parent without attaching it, so the row gets the list's layout
			// params and the list adds the row itself.
			view = LayoutInflater.from(getContext()).inflate(R.layout.facility_search_list_item, parent, false);
		}
		// Both texts are set on every bind. The second line joins address and city name with a
		// comma, e.g. "Via Roma 1" and "Pisa" give "Via Roma 1, Pisa".
		Facility facility = getItem(position);

		((TextView) view.findViewById(R.id.facilityName)).setText(facility.getName());
		((TextView) view.findViewById(R.id.facilityAddress))
				.setText(facility.getAddress() + ", " + facility.getCity().getName());
		return view;
	}
}
