package it.seltador.mobile.android.utente.app.http.dto.places.geocode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One part of a geocoded address; only its long_name key is kept, in longName.
 */
public class AddressComponent implements Serializable {

    @SerializedName("long_name")
    private String longName;

    public String getLongName() {
        return longName;
    }
}
