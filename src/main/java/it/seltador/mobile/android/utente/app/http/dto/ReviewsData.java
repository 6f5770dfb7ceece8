package it.seltador.mobile.android.utente.app.http.dto;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.http.dto.PaginatedData;
import it.seltador.mobile.android.utente.app.model.Review;

import java.util.List;

/**
 * Page of reviews: the reply's "list" array goes into reviews, and the other page data is
 * inherited from PaginatedData.
 */
public class ReviewsData extends PaginatedData {
    @SerializedName("list")
    private List<Review> reviews;

    public List<Review> getReviews() {
        return reviews;
    }
}
