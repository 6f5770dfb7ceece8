package it.seltador.mobile.android.utente.app.http.dto;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.http.dto.PaginatedData;
import it.seltador.mobile.android.utente.app.model.Banner;

import java.util.List;

/**
 * Page of banners: the JSON "list" array goes into banners, and getBanners returns null if the
 * reply has no such key.
 */
public class BannersData extends PaginatedData {
    @SerializedName("list")
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }
}
