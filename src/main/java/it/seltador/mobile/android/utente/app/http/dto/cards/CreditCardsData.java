/*
 * Wraps one page of saved credit cards, taking the JSON array under key list as CreditCardData
 * items next to the PaginatedData members.
 */
package it.seltador.mobile.android.utente.app.http.dto.cards;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.http.dto.PaginatedData;

import java.util.List;

public class CreditCardsData extends PaginatedData {
    /**
     * Gson fills this field from the key list, so its Java name has no effect on the mapping.
     */
    @SerializedName("list")
    private List<CreditCardData> credit_cards;

    public CreditCardsData(List<CreditCardData> credit_cards) {
        this.credit_cards = credit_cards;
    }

    public List<CreditCardData> getCreditCards() {
        return credit_cards;
    }

    public void setCreditCards(List<CreditCardData> cards) {
        this.credit_cards = cards;
    }
}
