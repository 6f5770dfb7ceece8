/*
 * Keeps and parcels only the environment, language or locale, card acceptance and client id, while
 * the PayPal SDK's configuration also takes other settings such as merchantName.
 */
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the PayPal Android SDK's configuration: holds what the app sets and travels as a
 * Parcelable extra to PayPalService and PaymentActivity.
 */
public class PayPalConfiguration implements Parcelable {

    private String environment;
    private String languageOrLocale;
    private boolean acceptCreditCards = true;
    private String clientId;

    public PayPalConfiguration() {
    }

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration languageOrLocale(String languageOrLocale) {
        this.languageOrLocale = languageOrLocale;
        return this;
    }

    public PayPalConfiguration acceptCreditCards(boolean acceptCreditCards) {
        this.acceptCreditCards = acceptCreditCards;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    String getEnvironment() {
        return environment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(languageOrLocale);
        dest.writeInt(acceptCreditCards ? 1 : 0);
        dest.writeString(clientId);
    }

    public static final Creator<PayPalConfiguration> CREATOR = new Creator<PayPalConfiguration>() {
        @Override
        public PayPalConfiguration createFromParcel(Parcel in) {
            return new PayPalConfiguration().environment(in.readString()).languageOrLocale(in.readString())
                    .acceptCreditCards(in.readInt() == 1).clientId(in.readString());
        }

        @Override
        public PayPalConfiguration[] newArray(int size) {
            return new PayPalConfiguration[size];
        }
    };
}
