/*
 * Mutable holder with a setter for every field, so a place can be built in code as well as parsed;
 * being Serializable, it can be put in a Bundle.
 */
package it.seltador.mobile.android.utente.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A searched place (or the device's position), with its coordinates as strings.
 */
public class Place implements Serializable {

    private String label;

    private String latitude;

    private String longitude;

    /**
     * Serialized under the my_position key; as a primitive boolean, a parsed place without that
     * key reads as false.
     */
    @SerializedName("my_position")
    private boolean myPosition;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isMyPosition() {
        return myPosition;
    }

    public void setMyPosition(boolean myPosition) {
        this.myPosition = myPosition;
    }
}
