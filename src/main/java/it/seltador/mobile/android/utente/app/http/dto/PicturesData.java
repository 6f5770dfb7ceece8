package it.seltador.mobile.android.utente.app.http.dto;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.http.dto.PaginatedData;
import it.seltador.mobile.android.utente.app.model.Picture;

import java.util.List;

/**
 * Page of pictures: the reply's "list" array becomes pictures, each holding the url that
 * ImagesAdapter loads.
 */
public class PicturesData extends PaginatedData {
    @SerializedName("list")
    private List<Picture> pictures;

    public List<Picture> getPictures() {
        return pictures;
    }
}
