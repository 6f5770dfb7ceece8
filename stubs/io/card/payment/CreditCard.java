package io.card.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * Stand-in for card.io's scanned card: the details a test hands to CardIOActivity, returned as its
 * scan result.
 */
public class CreditCard implements Parcelable {

    public String cardNumber;
    public int expiryMonth;
    public int expiryYear;
    public String cvv;
    public String postalCode;
    public String cardholderName;

    public CreditCard(String cardNumber, int expiryMonth, int expiryYear, String cvv, String postalCode, String cardholderName) {
        this.cardNumber = cardNumber;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
        this.postalCode = postalCode;
        this.cardholderName = cardholderName;
    }

    /**
     * Every digit but the last four replaced by a bullet.
     */
    public String getRedactedCardNumber() {
        if (cardNumber == null) {
            return "";
        }
        int shown = Math.min(4, cardNumber.length());
        StringBuilder redacted = new StringBuilder();
        for (int i = 0; i < cardNumber.length() - shown; i++) {
            redacted.append('\u2022');
        }
        return redacted.append(cardNumber.substring(cardNumber.length() - shown)).toString();
    }

    /**
     * A month 1-12 whose end has not passed yet.
     */
    public boolean isExpiryValid() {
        if (expiryMonth < 1 || expiryMonth > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int thisMonth = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return expiryYear * 12 + expiryMonth >= thisMonth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeInt(expiryMonth);
        dest.writeInt(expiryYear);
        dest.writeString(cvv);
        dest.writeString(postalCode);
        dest.writeString(cardholderName);
    }

    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel in) {
            return new CreditCard(in.readString(), in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
