/*
 * Facility coordinates kept as the strings received. Callers must parse them before doing any
 * arithmetic.
 */
package it.seltador.mobile.android.common.model.facility;

import java.io.Serializable;

/**
 * Position of a facility; the coordinates stay strings.
 */
public class Geo implements Serializable {

    private String lat;

    private String lon;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
