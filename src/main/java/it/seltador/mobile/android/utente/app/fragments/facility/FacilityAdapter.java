/*
 * Adapts a flat, mixed list of City and Facility objects for a pinned-section list. City entries
 * become header rows showing the city name, and Facility entries become rows with thumbnail, name,
 * sports, address and rating. getItemViewType picks the type from the entry's class, and getView
 * inflates or reuses a row of that type and fills it through a holder kept in the view's tag.
 * isItemViewTypePinned marks headers for pinning, and the order and header placement come entirely
 * from the list the caller passes in.
 */
package it.seltador.mobile.android.utente.app.fragments.facility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.picasso.Picasso;

import it.seltador.mobile.android.common.model.facility.City;
import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.common.model.field.Sport;
import it.seltador.mobile.android.common.widget.PinnedSectionListView;
import it.seltador.mobile.android.utente.R;

import java.util.List;

public class FacilityAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter
{
	/**
	 * View types must run from 0 to getViewTypeCount() - 1: 0 is a facility row, 1 is a city
	 * header and ROW_TYPES is 2.
	 */
	private static final Integer TYPE_ROW = 0;
	private static final Integer TYPE_HEADER = TYPE_ROW + 1;
	private static final Integer ROW_TYPES = TYPE_HEADER +1;

	@SuppressWarnings("unused")
	private static final String TAG = FacilityAdapter.class.getName();

	private Context context;
	/**
	 * Raw list holding City and Facility objects side by side; it is stored as given and never
	 * sorted here.
	 */
	private List cityFacilities;

	public FacilityAdapter(Context context, List cityFacilities)
	{
		this.context = context;
		this.cityFacilities = cityFacilities;
	}

	@Override
	public int getCount()
	{
		return cityFacilities.size();
	}

	@Override
	public Object getItem(int position)
	{
		return cityFacilities.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;

		// With two declared view types the list only hands back a convertView of the same type, so
		// the tag cast below matches the holder created for it.
		if (getItemViewType(position) == TYPE_HEADER)
		{
			CityViewHolder cityViewHolder;

			if (view == null)
			{
				view = LayoutInflater.from(context)
						.inflate(R.layout.facility_city_list_item, null);
				cityViewHolder = new CityViewHolder(view);
				view.setTag(cityViewHolder);
			} else
			{
				cityViewHolder = (CityViewHolder) view.getTag();
			}

			City city = (City) getItem(position);

			cityViewHolder.cityNameTextView.setText(city.getName());
		}else if (getItemViewType(position) == TYPE_ROW) {
			FacilityViewHolder childFacilityViewHolder;

			if (view == null)
			{
				view = LayoutInflater.from(context)
						.inflate(R.layout.facility_list_item, null);
				childFacilityViewHolder = new FacilityViewHolder(view);
				view.setTag(childFacilityViewHolder);
			} else
			{
				childFacilityViewHolder = (FacilityViewHolder) view.getTag();
			}

			Facility facility = (Facility) getItem(position);

			// A null or non-positive rating hides the bar; visibility is set in both branches
			// because a recycled row keeps whatever state its previous facility left.
			if (facility.getRating() != null && facility.getRating() > 0.00f){
				childFacilityViewHolder.ratingBar.setVisibility(View.VISIBLE);
				childFacilityViewHolder.ratingBar.setRating(facility.getRating());
			}else{
				childFacilityViewHolder.ratingBar.setVisibility(View.GONE);
			}

			StringBuilder sportsBuilder = new StringBuilder();

			List<Sport> sports = facility.getSports();

			int sportsLen = sports.size();
			// Joins sport names with ", " and no trailing separator, e.g. [Calcio, Tennis] gives
			// "Calcio, Tennis"; an empty list gives "".
			for (int i=0; i < sportsLen; i++){
				Sport sport = sports.get(i);
				sportsBuilder.append(sport.getName());

				if (i < sportsLen - 1)
					sportsBuilder.append(", ");
			}

			childFacilityViewHolder.sportsTextView.setText(sportsBuilder.toString());

			Picasso.with(context).load(facility.getThumbnail())
					.fit()
					.centerInside()
					.into(childFacilityViewHolder.image);

			childFacilityViewHolder.facilityNameTextView.setText(facility.getName());

			StringBuilder address = new StringBuilder();
			address.append(facility.getAddress()).append(", ")
					.append(facility.getCity().getName());

			// Address and city are shown in lower case, e.g. "Via Roma 1" in Roma becomes "via
			// roma 1, roma".
			String address_lower = address.toString().toLowerCase();

			childFacilityViewHolder.facilityAddressTextView.setText(address_lower);
		}

		return view;
	}

	@Override
	public boolean isEnabled(int position)
	{
		// Headers are enabled too, so their clicks reach FacilityFragment, which ignores any item
		// that is not a Facility.
		return true;
	}

	@Override
	public int getItemViewType(int position) {
		return (cityFacilities.get(position) instanceof City ? TYPE_HEADER : TYPE_ROW);
	}

	@Override
	public int getViewTypeCount() {
		return ROW_TYPES;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == TYPE_HEADER;
	}


	protected class FacilityViewHolder{
		@InjectView(R.id.facilityAddress)
		protected TextView facilityAddressTextView;

		@InjectView(R.id.facilityName)
		protected TextView facilityNameTextView;

		@InjectView(R.id.image)
		protected ImageView image;

		@InjectView(R.id.rating)
		protected RatingBar ratingBar;

		@InjectView(R.id.sports)
		protected TextView sportsTextView;

		protected FacilityViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	protected class CityViewHolder{
		@InjectView(R.id.cityName)
		protected TextView cityNameTextView;

		protected CityViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
