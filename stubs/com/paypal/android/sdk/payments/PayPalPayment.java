package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Stand-in for the PayPal Android SDK's payment: amount, currency, description and intent, handed
 * to PaymentActivity as a Parcelable extra.
 */
public class PayPalPayment implements Parcelable {

    /**
     * Only the authorize intent is defined here, while the PayPal SDK also has PAYMENT_INTENT_SALE
     * and PAYMENT_INTENT_ORDER.
     */
    public static final String PAYMENT_INTENT_AUTHORIZE = "authorize";

    private BigDecimal amount;
    private String currency;
    private String description;
    private String intent;

    public PayPalPayment(BigDecimal amount, String currency, String description, String intent) {
        this.amount = amount;
        this.currency = currency;
        this.description = description;
        this.intent = intent;
    }

    BigDecimal getAmount() {
        return amount;
    }

    String getCurrency() {
        return currency;
    }

    String getDescription() {
        return description;
    }

    String getIntent() {
        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount.toPlainString());
        dest.writeString(currency);
        dest.writeString(description);
        dest.writeString(intent);
    }

    public static final Creator<PayPalPayment> CREATOR = new Creator<PayPalPayment>() {
        @Override
        public PayPalPayment createFromParcel(Parcel in) {
            return new PayPalPayment(new BigDecimal(in.readString()), in.readString(), in.readString(), in.readString());
        }

        @Override
        public PayPalPayment[] newArray(int size) {
            return new PayPalPayment[size];
        }
    };
}
