/*
 * Holds geocoding results and reads the place name, latitude and longitude from the first result
 * only. Every derived getter indexes element zero directly.
 */
package it.seltador.mobile.android.utente.app.http.dto.places.geocode;

import java.io.Serializable;
import java.util.List;

public class GeocodeData implements Serializable {
    private List<GeoPlace> results;

    public List<GeoPlace> getResults() {
        return results;
    }

    public void setResults(List<GeoPlace> results) {
        this.results = results;
    }

    /**
     * Throws if results is null or empty.
     */
    public String getPlaceName() {
        return results.get(0).getAddressesComponents().get(0).getLongName();
    }

    /**
     * Latitude and longitude come back as strings from the first result's geometry, with no
     * numeric parsing. Like getPlaceName, a null or empty results list makes these throw.
     */
    public String getLatitude() {
        Location location = results.get(0).getGeometry().getLocation();
        return location.getLatitude();
    }

    public String getLongitude() {
        Location location = results.get(0).getGeometry().getLocation();
        return location.getLongitude();
    }

    @Override
    public String toString() {
        return "GeocodeData{" +
                "results=" + results +
                '}';
    }
}
