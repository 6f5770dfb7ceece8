/*
 * Filled by Gson from matching JSON keys, with no setters. Being Serializable, its whole object
 * graph must be serializable too, Facility and CustomField included.
 */
package it.seltador.mobile.android.utente.app.http.dto;

import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.utente.app.model.CustomField;

import java.io.Serializable;
import java.util.List;

/**
 * One search result: a facility and its fields free at the searched time (maybe none).
 */
public class ResultData implements Serializable {

    private Facility facility;

    /**
     * Null when the reply has no fields key, which differs from an empty list.
     */
    private List<CustomField> fields;

    public Facility getFacility() {
        return facility;
    }

    public List<CustomField> getFields() {
        return fields;
    }
}
