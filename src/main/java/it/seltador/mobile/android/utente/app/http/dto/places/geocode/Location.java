/*
 * Gson fills latitude from the lat key and longitude from lng, turning the numbers into text, e.g.
 * 45.46 arrives as "45.46".
 */
package it.seltador.mobile.android.utente.app.http.dto.places.geocode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The service sends numbers; they are kept as strings.
 */
public class Location implements Serializable {

    @SerializedName("lat")
    private String latitude;

    @SerializedName("lng")
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
