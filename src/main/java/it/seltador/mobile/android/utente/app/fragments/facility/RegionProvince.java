/*
 * Pairs a Region with its Province list; RegionProvinceAdapter reads one instance per group and
 * takes its children from getProvinces.
 */
package it.seltador.mobile.android.utente.app.fragments.facility;

import it.seltador.mobile.android.common.model.facility.Province;
import it.seltador.mobile.android.common.model.facility.Region;

import java.util.List;

/**
 * A region with the provinces that have bookable facilities in it: one group of the region/province
 * list.
 */
public class RegionProvince
{
	private Region region;
	private List<Province> provinces;

	public RegionProvince(Region region, List<Province> provinces)
	{
		this.region = region;
		// The list is stored as passed, not copied, so later changes to it show up in the adapter.
		this.provinces = provinces;
	}

	public Region getRegion()
	{
		return region;
	}

	public List<Province> getProvinces()
	{
		return provinces;
	}
}
