package com.stripe.android;

import com.stripe.android.model.Token;

/**
 * Stand-in for the Stripe Android SDK's token callback: told the token or the error of
 * Stripe.createToken.
 */
public abstract class TokenCallback {
    public abstract void onSuccess(Token token);

    public abstract void onError(Exception error);
}
