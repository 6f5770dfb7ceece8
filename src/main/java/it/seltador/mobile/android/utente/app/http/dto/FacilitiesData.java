package it.seltador.mobile.android.utente.app.http.dto;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.http.dto.PaginatedData;
import it.seltador.mobile.android.common.model.facility.Facility;

import java.util.List;

/**
 * Page of facilities: Gson maps the reply's "list" array to facilities, which stays null when that
 * key is missing from the reply.
 */
public class FacilitiesData extends PaginatedData {
    @SerializedName("list")
    private List<Facility> facilities;

    public List<Facility> getFacilities() {
        return facilities;
    }
}
