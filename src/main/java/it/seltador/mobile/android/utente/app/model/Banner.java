/*
 * Holds a banner's id plus image and action URLs, mapped from the url_image and url_action keys.
 * It is Java-serializable.
 */
package it.seltador.mobile.android.utente.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Serializable {
    /**
     * id is an Integer, so it stays null when the JSON omits it.
     */
    private Integer id;
    @SerializedName("url_action")
    private String urlAction;
    @SerializedName("url_image")
    private String urlImage;
    private String url;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrlAction() {
        return urlAction;
    }

    public void setUrlAction(String urlAction) {
        this.urlAction = urlAction;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }
}
