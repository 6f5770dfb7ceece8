/*
 * Expandable list adapter over a list of RegionProvince. Group counts and views come from the
 * regions, and child counts and views come from each region's provinces. A view is recycled when
 * the list hands one back and inflated otherwise, then refilled for the current position. Ids are
 * plain positions and are declared unstable, so the list does not rely on them across data
 * changes.
 */
package it.seltador.mobile.android.utente.app.fragments.facility;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import it.seltador.mobile.android.common.model.facility.Province;
import it.seltador.mobile.android.utente.R;

import java.util.List;

/**
 * Regions as groups, their provinces as children. Each child row shows the province's number of
 * bookable facilities and carries its Province under R.id.province_tag for the click listener.
 */
public class RegionProvinceAdapter extends BaseExpandableListAdapter
{
	private Context context;
	private List<RegionProvince> regions;

	public RegionProvinceAdapter(Context context, List<RegionProvince> regions)
	{
		this.context = context;
		// Held as given; the adapter only reads the list and never changes it.
		this.regions = regions;
	}

	@Override
	public int getGroupCount()
	{
		return regions.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return regions.get(groupPosition).getProvinces().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return regions.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return regions.get(groupPosition).getProvinces().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Child ids repeat across groups: the first province of every region has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.region_province_group_item, parent, false);

		RegionProvince regionProvince = regions.get(groupPosition);
		((TextView) convertView.findViewById(R.id.regionName)).setText(regionProvince.getRegion().getName());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.region_province_child_item, parent, false);

		// Goes through getChild, so the row shows the same Province the list reports for this
		// position.
		Province province = (Province) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.provinceName)).setText(province.getName());
		((TextView) convertView.findViewById(R.id.provinceFacilities)).setText(String.valueOf(province.getNumFacility()));
		// Set on every bind, not only on inflate, because a recycled row still carries the
		// province of the position it showed before.
		convertView.setTag(R.id.province_tag, province);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Children must be selectable, or the child click listener is never called.
		return true;
	}
}
