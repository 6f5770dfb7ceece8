/*
 * Holds the details only; Stripe's card checks such as validateCard are absent.
 */
package com.stripe.android.model;

/**
 * Stand-in for the Stripe Android SDK's card: the details handed to Stripe.createToken.
 */
public class Card {

    private String number;
    private Integer expMonth;
    private Integer expYear;
    private String cvc;
    private String name;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    public String getNumber() {
        return number;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
