/*
 * Serializable holder of a drawable resource id and a string resource id for one slideshow page.
 * Being Serializable lets it be passed in a fragment's argument Bundle.
 */
package it.seltador.mobile.android.common.slides.manager;

import java.io.Serializable;

public class Slide implements Serializable {
    private Integer imageId;
    private Integer descriptionRes;

    public Slide(Integer imageId, Integer descriptionRes) {
        this.imageId = imageId;
        this.descriptionRes = descriptionRes;
    }

    public Integer getImageId() {
        return imageId;
    }

    public void setImageId(Integer imageId) {
        this.imageId = imageId;
    }

    public Integer getDescriptionRes() {
        return descriptionRes;
    }

    public void setDescriptionRes(Integer descriptionRes) {
        this.descriptionRes = descriptionRes;
    }
}
