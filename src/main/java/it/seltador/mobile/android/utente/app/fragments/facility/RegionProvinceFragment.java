/*
 * Lists regions with their provinces, each province counted by its bookable facilities, and opens
 * FacilityFragment for the province the user picks. Once the view exists, it requests all
 * facilities through HttpManager with itself as the HttpNotification callback. onSuccess groups
 * the bookable facilities by region and province, builds the RegionProvince list for
 * RegionProvinceAdapter, and keeps the full facility list for the child click handler. onFail
 * shows the error's friendly description, and the up button closes the whole activity.
 */
package it.seltador.mobile.android.utente.app.fragments.facility;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.model.facility.City;
import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.common.model.facility.Province;
import it.seltador.mobile.android.common.model.facility.Region;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.dto.FacilitiesData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class RegionProvinceFragment extends BaseFragment implements HttpNotification
{
	@InjectView(R.id.fields)
	protected ExpandableListView
			fieldsExpandableList;

	/**
	 * Rebuilt on each successful response; it starts empty, so it is never null before the first
	 * one.
	 */
	private List<RegionProvince> regions = new ArrayList<>();
	/**
	 * The whole response list, bookable or not, which the child click listener reads later to
	 * filter by province.
	 */
	private List<Facility> facilities;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		configActionbar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_province_city, null);

		ButterKnife.inject(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		// Issued from onViewCreated so that fieldsExpandableList is already injected when
		// onSuccess sets its adapter.
		HttpManager.facilities(getActivity(), this, null, true);
	}

	@Override
	public void onSuccess(Object data) {
		FacilitiesData facilitiesData = (FacilitiesData) data;

		facilities = facilitiesData.getFacilities();

		// With no comparator, TreeMap orders regions by Region's natural ordering, so Region must
		// be Comparable and the groups come out sorted.
		Map<Region, List<Province>> provincesByRegion = new TreeMap<>();

		regions = new ArrayList<>();

		int facilityLen = facilities.size();
		for (int i=0; i < facilityLen; i++){
			Facility facility = facilities.get(i);

			City city = facility.getCity();
			Province province = city.getProvince();
			Region region = province.getRegion();

			if (facility.isBookableOnline()){
				// Counts bookable facilities per province: the first Province instance seen is
				// stored, and later equal ones only raise its count. For example, two facilities
				// in Roma and one in Latina, all in Lazio, give Lazio with Roma 2 and Latina 1.
				if (!provincesByRegion.containsKey(region)){
					List<Province> provinces = new ArrayList<>();
					// The count starts at 1 on first sight, overwriting any value the object
					// already held.
					province.setNumFacility(1);
					provinces.add(province);
					provincesByRegion.put(region, provinces);

				}else{
					List<Province> provinces = provincesByRegion.get(region);

					if (!provinces.contains(province)){
						province.setNumFacility(1);
						provinces.add(province);
					}else{
						// contains and indexOf use Province.equals, so equal provinces coming from
						// different facilities share one entry.
						Province provinceTmp = provinces.get(provinces.indexOf(province));
						provinceTmp.setNumFacility(provinceTmp.getNumFacility()+1);
					}
				}
			}
		}

		Iterator<Map.Entry<Region, List<Province>>> regionIterator
				= provincesByRegion.entrySet().iterator();
		while (regionIterator.hasNext())
		{
			Map.Entry<Region, List<Province>> pair
					= regionIterator.next();

			List<Province> orderedProvinces = pair.getValue();

			// Provinces within each region are sorted by name after counting, e.g. Roma, Latina
			// becomes Latina, Roma.
			Collections.sort(orderedProvinces, new Comparator<Province>()
			{
				@Override
				public int compare(Province s1, Province s2)
				{
					return s1.getName().compareTo(s2.getName());
				}
			});

			RegionProvince regionProvince = new RegionProvince(pair.getKey(), orderedProvinces);
			regions.add(regionProvince);
		}

		RegionProvinceAdapter regionProvinceAdapter = new RegionProvinceAdapter(getActivity(), regions);
		fieldsExpandableList.setAdapter(regionProvinceAdapter);

		fieldsExpandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				// The province is read from the clicked child view's tag under R.id.province_tag,
				// not looked up by groupPosition or childPosition.
				Province province = ((Province)v.getTag(R.id.province_tag));

				ArrayList<Facility> provinceFacilities = new ArrayList<>();

				// Non-bookable facilities are kept here as well; FacilityFragment drops them when
				// it orders the list.
				for (Facility facility : facilities){
					if (facility.getCity().getProvince().equals(province))
						provinceFacilities.add(facility);
				}

				BaseActivity baseActivity = (BaseActivity) getActivity();

				Bundle args = new Bundle();
				args.putSerializable(FacilityFragment.PROVINCE_KEY, province);
				args.putSerializable(FacilityFragment.FACILITIES_KEY, provinceFacilities);
				// The keys match those FacilityFragment reads in getProvince and getFacilities; an
				// ArrayList is used so that the list is Serializable.
				baseActivity.stack.push(FacilityFragment.class, FacilityFragment.TAG, args);
				baseActivity.stack.commit();

				return false;
			}
		});

	}

	@Override
	public void onFail(ErrorData errorData) {
		MessageHelper.errorMessage(getActivity(), errorData.getFriendlyDescription());
	}

	private void configActionbar()
	{
		setHasOptionsMenu(true);

		ActionBar actionBar = getActionBar();

		actionBar.setTitle(getString(R.string.our_fields_title));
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
				Activity activity = getActivity();
				// Up ends the activity with RESULT_CANCELED rather than popping a fragment.
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
				break;
		}

		return super.onOptionsItemSelected(item);
	}
}
