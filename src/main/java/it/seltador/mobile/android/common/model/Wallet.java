/*
 * Credit at a group of facilities, mapped from JSON. The facility names arrive already joined in
 * one string.
 */
package it.seltador.mobile.android.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * Credit the user holds at one or more facilities.
 */
public class Wallet {

    @SerializedName("facilities_names")
    private String facilitiesNames;

    /**
     * Float, so a missing residual stays null; callers must check before unboxing.
     */
    private Float residual;

    public String getFacilitiesNames() {
        return facilitiesNames;
    }

    public Float getResidual() {
        return residual;
    }
}
