/*
 * Maps the wallet JSON onto primitive fields, with is_usable and has_wallet keyed in snake_case.
 * Absent keys therefore read as false or 0 rather than null.
 */
package it.seltador.mobile.android.utente.app.http.dto.user;

import com.google.gson.annotations.SerializedName;

public class WalletData {

    @SerializedName("is_usable")
    private boolean isUsable;
    @SerializedName("has_wallet")
    private boolean hasWallet;
    /**
     * The residual is a float, so amounts carry binary rounding, and no currency scaling happens
     * here.
     */
    private float residual;

    public boolean isUsable() {
        return isUsable;
    }

    public void setUsable(boolean usable) {
        isUsable = usable;
    }

    public boolean isHasWallet() {
        return hasWallet;
    }

    public void setHasWallet(boolean hasWallet) {
        this.hasWallet = hasWallet;
    }

    public float getResidual() {
        return residual;
    }

    public void setResidual(float residual) {
        this.residual = residual;
    }
}
