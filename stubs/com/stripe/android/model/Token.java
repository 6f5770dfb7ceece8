package com.stripe.android.model;

/**
 * Stand-in for the Stripe Android SDK's token: only its id, made by Stripe.createToken.
 */
public class Token {

    private String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
