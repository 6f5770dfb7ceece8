/*
 * Shows one province's facilities grouped under city headers. onCreateView reads the facility list
 * from the arguments, reorders it with orderFacilities into a mixed list of City headers and
 * bookable Facility rows, and hands that list to FacilityAdapter. The same list is kept in
 * cityFacilities, so onFacilitySelected can map a clicked position back to its entry and open
 * FacilityDetailActivity for a facility. The province argument only feeds the action bar title,
 * and both arguments must be set under FACILITIES_KEY and PROVINCE_KEY before the view is created.
 */
package it.seltador.mobile.android.utente.app.fragments.facility;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.OnItemClick;

import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.common.model.facility.Province;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.FacilityDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class FacilityFragment extends BaseFragment
{
	public static final String FACILITIES_KEY = "facilities";
	public static final String PROVINCE_KEY = "province";

	/**
	 * Despite its element type this holds City and Facility objects together, as returned by
	 * orderFacilities; its positions match the adapter's one for one.
	 */
	private List<Facility> cityFacilities;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, so the title and up button are set again each time the fragment
		// comes back to the front.
		configActionbar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		ListView listView = (ListView) inflater.inflate(R.layout.fragment_fields, null);

		// The inflated root is itself the list, so the R.id.facilities view bound to
		// onFacilitySelected must be that root or lie inside it.
		ButterKnife.inject(this, listView);

		cityFacilities = orderFacilities(getFacilities());
		FacilityAdapter facilityAdapter = new FacilityAdapter(getActivity(), cityFacilities);

		listView.setAdapter(facilityAdapter);

		return listView;
	}

	@OnItemClick(R.id.facilities)
	public void onFacilitySelected(int position){
		// City headers are clickable too; the instanceof check makes a click on a header do
		// nothing.
		Object item = cityFacilities.get(position);

		if (item instanceof Facility){
			Facility facility = ((Facility)item);
			Intent intent = new Intent(getActivity(), FacilityDetailActivity.class);
			// Passed under the "facility" key, which the putExtra overload accepts only because
			// Facility is Parcelable or Serializable.
			intent.putExtra("facility", facility);
			startActivity(intent);
		}
	}


	private void configActionbar()
	{
		setHasOptionsMenu(true);

		ActionBar actionBar = getActionBar();

		Province province = getProvince();
		// The title resource is a format string, filled with the province name.
		String title = String.format(getString(R.string.out_fields_title_at), province.getName());

		actionBar.setTitle(title);

		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();

		switch (itemId)
		{
			case android.R.id.home:
				BaseActivity activity = ((BaseActivity)getActivity());
				// Up pops this fragment off the BaseActivity's stack instead of finishing the
				// activity.
				activity.stack.pop(true);
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Facilities in a province-head city come first, sorted by facility name, then all others,
	 * sorted by city and then by facility name. Non-bookable ones are dropped. Each City is added
	 * once, just before the first of its facilities in this order (contains uses equals).
	 * Example: heads [Zeta(Roma), Alfa(Roma)] and others [Beta(Tivoli)] give [Roma, Alfa, Zeta,
	 * Tivoli, Beta]. Empty input gives an empty list.
	 */
	private List orderFacilities(List<Facility> facilities){
		List outputCityFacilities = new ArrayList();

		List<Facility> provHeadsFacilities = new ArrayList<>();
		List<Facility> alphabFacilities = new ArrayList<>();

		for(Facility facility: facilities){
			// Province-head status is read from the facility's city, so every facility needs a
			// city here.
			if (facility.getCity().getIsProvinceHead())
				provHeadsFacilities.add(facility);
			else
				alphabFacilities.add(facility);
		}

		Collections.sort(provHeadsFacilities, new Comparator<Facility>()
		{
			@Override
			public int compare(Facility f1, Facility f2)
			{
				return f1.getName().compareTo(f2.getName());
			}
		});

		Collections.sort(alphabFacilities, new Comparator<Facility>()
		{
			@Override
			public int compare(Facility f1, Facility f2)
			{
				// By city first, so that each city's facilities stay together under its header.
				int byCity = f1.getCity().getName().compareTo(f2.getCity().getName());
				return byCity != 0 ? byCity : f1.getName().compareTo(f2.getName());
			}
		});

		for (Facility facility : provHeadsFacilities){
			if (facility.isBookableOnline()){
				if(!outputCityFacilities.contains(facility.getCity()))
					outputCityFacilities.add(facility.getCity());

				outputCityFacilities.add(facility);
			}
		}

		for (Facility facility : alphabFacilities){
			if (facility.isBookableOnline()) {
				if(!outputCityFacilities.contains(facility.getCity()))
					outputCityFacilities.add(facility.getCity());

				outputCityFacilities.add(facility);
			}
		}


		return outputCityFacilities;
	}


	private Province getProvince(){
		return (Province) getArguments().getSerializable(PROVINCE_KEY);
	}

	private List<Facility> getFacilities(){
		// Unchecked cast: the argument is expected to be a serializable list of Facility, such as
		// the ArrayList that RegionProvinceFragment puts there.
		return (List<Facility>) getArguments().getSerializable(FACILITIES_KEY);
	}

}
