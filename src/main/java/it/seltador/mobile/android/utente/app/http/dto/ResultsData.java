package it.seltador.mobile.android.utente.app.http.dto;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.http.dto.PaginatedData;

import java.util.List;

/**
 * Page of search results: each element of the "list" array becomes a ResultData pairing a facility
 * with its fields.
 */
public class ResultsData extends PaginatedData {
    @SerializedName("list")
    private List<ResultData> results;

    public List<ResultData> getResults() {
        return results;
    }
}
