package it.seltador.mobile.android.utente.app.http.dto.places.geocode;

import java.io.Serializable;

/**
 * Only wraps the location object that holds a result's coordinates.
 */
public class Geometry implements Serializable {

    private Location location;

    public Location getLocation() {
        return location;
    }
}
