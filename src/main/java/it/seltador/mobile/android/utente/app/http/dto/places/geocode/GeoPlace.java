/*
 * The reply's address_components array maps to addressesComponents, and geometry nests down
 * through Geometry to Location for the coordinates; the whole chain is Serializable.
 */
package it.seltador.mobile.android.utente.app.http.dto.places.geocode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One result of the geocoding service.
 */
public class GeoPlace implements Serializable {

    @SerializedName("address_components")
    private List<AddressComponent> addressesComponents;

    private Geometry geometry;

    public List<AddressComponent> getAddressesComponents() {
        return addressesComponents;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
