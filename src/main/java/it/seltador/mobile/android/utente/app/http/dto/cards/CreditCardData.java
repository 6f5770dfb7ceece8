/*
 * Gson maps the server's snake_case keys onto the camel-case fields through SerializedName, while
 * id, number and brand keep their own names. There are no setters, so values only come from
 * parsing.
 */
package it.seltador.mobile.android.utente.app.http.dto.cards;

import com.google.gson.annotations.SerializedName;

/**
 * A saved card. number holds only the last digits; brand is one of visa, mastercard,
 * american-express, discover, unknown.
 */
public class CreditCardData {

    private String id;

    @SerializedName("holder_name")
    private String holderName;

    private String number;

    private String brand;

    @SerializedName("exp_month")
    private Integer expMonth;

    @SerializedName("exp_year")
    private Integer expYear;

    public String getId() {
        return id;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getNumber() {
        return number;
    }

    public String getBrand() {
        return brand;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }
}
