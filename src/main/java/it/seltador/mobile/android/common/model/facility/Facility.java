/*
 * Facility record mapped from JSON through Gson's @SerializedName names. It covers location,
 * rating data, sports, booking flags and several server-provided URLs, and exposes them through
 * getters only.
 */
package it.seltador.mobile.android.common.model.facility;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.model.field.Sport;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable along with City, Geo and the Sport list, so a whole facility can be passed as an
 * extra. Every member type must stay Serializable.
 */
public class Facility implements Serializable {

    /**
     * Integer, so a missing id stays null.
     */
    private Integer id;

    private String name;

    private String address;

    private City city;

    /**
     * Average rating as a Float, null when absent. The per-star counts sit in ratings.
     */
    private Float rating;

    /**
     * Count of reviews per star level: index 0 is 1 star, index 4 is 5 stars.
     */
    private List<Integer> ratings;

    private List<Sport> sports;

    private Geo geo;

    private String description;

    @SerializedName("booking_answer")
    private String bookingAnswer;

    /**
     * Primitive int, so it is 0 when the reply omits it.
     */
    @SerializedName("search_results_time_limit")
    private int searchResultsTimeLimit;

    @SerializedName("bookable_online")
    private boolean bookableOnline;

    private String thumbnail;

    /**
     * A display string already formatted by the server; it is not a number.
     */
    @SerializedName("text_distance_km")
    private String textDistanceKm;

    /**
     * The URL fields are plain strings passed on as received; nothing here checks their form.
     */
    @SerializedName("url_pictures")
    private String urlPictures;

    @SerializedName("url_reviews")
    private String urlReviews;

    @SerializedName("url_bookers")
    private String urlBookers;

    @SerializedName("url_membership")
    private String urlMembership;

    /**
     * These three flags are primitives, so an absent value reads as false.
     */
    @SerializedName("is_private_club")
    private boolean isPrivateClub;

    @SerializedName("is_authorized")
    private boolean isAuthorized;

    @SerializedName("authorization_request_pending")
    private boolean authorizationRequestPending;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public City getCity() {
        return city;
    }

    public Float getRating() {
        return rating;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this facility.
     */
    public List<Integer> getRatings() {
        return ratings;
    }

    public List<Sport> getSports() {
        return sports;
    }

    public Geo getGeo() {
        return geo;
    }

    public String getDescription() {
        return description;
    }

    public String getBookingAnswer() {
        return bookingAnswer;
    }

    public int getSearchResultsTimeLimit() {
        return searchResultsTimeLimit;
    }

    public boolean isBookableOnline() {
        return bookableOnline;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTextDistanceKm() {
        return textDistanceKm;
    }

    public String getUrlPictures() {
        return urlPictures;
    }

    public String getUrlReviews() {
        return urlReviews;
    }

    public String getUrlBookers() {
        return urlBookers;
    }

    public String getUrlMembership() {
        return urlMembership;
    }

    public boolean getIsPrivateClub() {
        return isPrivateClub;
    }

    public boolean getIsAuthorized() {
        return isAuthorized;
    }

    public boolean getAuthorizationRequestPending() {
        return authorizationRequestPending;
    }
}
