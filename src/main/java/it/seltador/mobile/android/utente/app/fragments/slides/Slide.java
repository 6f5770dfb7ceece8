/*
 * Holds three Android resource ids for one slide as boxed Integers: a drawable, a title string and
 * a description string. It is Serializable so ScreenSlideFragment can carry it in a fragment
 * argument bundle.
 */
package it.seltador.mobile.android.utente.app.fragments.slides;

import java.io.Serializable;

public class Slide implements Serializable {

    /**
     * The values are stored as given; nothing checks that they are non-null or valid resource ids.
     */
    public Slide(Integer imageId, Integer titleRes, Integer descriptionRes) {
        this.imageId = imageId;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
    }

    private Integer imageId;
    private Integer titleRes;
    private Integer descriptionRes;

    public Integer getImageId() {
        return imageId;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public Integer getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(Integer titleRes) {
        this.titleRes = titleRes;
    }

    public Integer getDescriptionRes() {
        return descriptionRes;
    }

    public void setDescriptionRes(Integer descriptionRes) {
        this.descriptionRes = descriptionRes;
    }
}
