package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the PayPal Android SDK's payment confirmation: made by PaymentActivity when a test
 * has set it to pay; carries the environment, the payment id and the payment's intent.
 */
public class PaymentConfirmation implements Parcelable {

    private String environment;
    private String paymentId;
    private String intent;

    PaymentConfirmation(String environment, String paymentId, String intent) {
        this.environment = environment;
        this.paymentId = paymentId;
        this.intent = intent;
    }

    public ProofOfPayment getProofOfPayment() {
        return new ProofOfPayment(paymentId);
    }

    /**
     * Here the client part holds only the environment and the response has no create_time, while
     * the SDK's JSON also names the SDK version, platform and product, and gives the server's
     * create time.
     */
    public JSONObject toJSONObject() {
        Map<String, Object> client = new HashMap<>();
        client.put("environment", environment);
        Map<String, Object> response = new HashMap<>();
        response.put("id", paymentId);
        response.put("intent", intent);
        response.put("state", "approved");
        Map<String, Object> json = new HashMap<>();
        json.put("client", client);
        json.put("response", response);
        json.put("response_type", "payment");
        return new JSONObject(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(paymentId);
        dest.writeString(intent);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel in) {
            return new PaymentConfirmation(in.readString(), in.readString(), in.readString());
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
