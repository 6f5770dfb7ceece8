package com.paypal.android.sdk.payments;

/**
 * Stand-in for the PayPal Android SDK's proof of payment: the payment id of a PaymentConfirmation.
 */
public class ProofOfPayment {

    private String paymentId;

    ProofOfPayment(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
