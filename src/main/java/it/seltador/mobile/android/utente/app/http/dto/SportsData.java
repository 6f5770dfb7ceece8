/*
 * Holds a paginated list of Sport objects read from the JSON key list, plus a nullable preferred
 * Integer, and can re-index that list by sport id.
 */
package it.seltador.mobile.android.utente.app.http.dto;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.http.dto.PaginatedData;
import it.seltador.mobile.android.common.model.field.Sport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportsData extends PaginatedData {
    @SerializedName("list")
    private List<Sport> sports;
    private Integer preferred;

    public List<Sport> getSports() {
        return sports;
    }

    public void setSports(List<Sport> sports) {
        this.sports = sports;
    }

    public Integer getPreferred() {
        return preferred;
    }

    public void setPreferred(Integer preferred) {
        this.preferred = preferred;
    }

    /**
     * Builds a fresh id-to-Sport HashMap on each call. When two sports share an id, the later one
     * wins. When the list was never filled, sports.size() throws NullPointerException.
     */
    public Map<Integer, Sport> getSportsMap() {
        Map<Integer, Sport> map = new HashMap<>(sports.size());

        for (Sport sport : sports)
            map.put(sport.getId(), sport);

        return  map;
    }
}
