/*
 * Gson fills predictions from the reply's predictions array, and each element keeps only its
 * description.
 */
package it.seltador.mobile.android.utente.app.http.dto.places;

import java.util.List;

/**
 * Reply of the places autocomplete service.
 */
public class PlacesData {

    private List<Prediction> predictions;

    public List<Prediction> getPredictions() {
        return predictions;
    }
}
