/*
 * Extends Field with the pricing and availability data of a field offer: numeric costs, their
 * preformatted text forms, discounts, promotions and booking or buying flags. Values arrive
 * through Gson, with snake_case keys mapped by @SerializedName. Accessors only store and return
 * references, with no derivation or checks.
 */
package it.seltador.mobile.android.utente.app.model;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.model.field.Field;

public class CustomField extends Field {

    // -- private variables
    private String date;
    /**
     * The text_* strings are display forms sent alongside the numeric costs. Nothing here keeps a
     * text value consistent with its numeric counterpart, such as textCost with cost.
     */
    @SerializedName("text_cost")
    private String textCost;
    @SerializedName("text_online_cost")
    private String textOnlineCost;
    @SerializedName("text_real_cost")
    private String textRealCost;
    @SerializedName("residual_promotions")
    private Integer residualPromotions;
    /**
     * Costs and the deposit are Float wrappers, so an absent key leaves null. Unboxing one for
     * arithmetic then throws NullPointerException.
     */
    @SerializedName("real_cost")
    private Float realCost;
    private Float cost;
    /**
     * Both discounts are strings, not numbers, so they cannot be applied to a cost without
     * parsing.
     */
    private String discount;
    @SerializedName("online_cost")
    private Float onlineCost;
    @SerializedName("online_discount")
    private String onlineDiscount;
    private Float bonus;
    private Integer fuzzy;
    private Boolean saleable;
    /**
     * Read from the JSON key use_fieldbooking_users.
     */
    @SerializedName("use_fieldbooking_users")
    private Boolean useFieldBookingUsers;
    private Boolean bookable;
    private Boolean buyable;
    @SerializedName("text_buyable_deposit")
    private String textBuyableDeposit;
    @SerializedName("buyable_deposit")
    private Float buyableDeposit;
    /**
     * Read from the JSON key is_exclusive, though the Java field and accessors drop the "is".
     */
    @SerializedName("is_exclusive")
    private Boolean exclusive;


    /**
     * Each accessor pair is a plain get/set on one field. The setter for useFieldBookingUsers
     * simply sits before its getter.
     */
    public String  getDate() { return date; }
    public void    setDate(String date) { this.date = date; }

    public Float   getRealCost() { return realCost; }
    public void    setRealCost(Float realCost) { this.realCost = realCost; }

    public Float   getCost() { return cost; }
    public void    setCost(Float cost) { this.cost = cost; }

    public Float   getBonus() { return bonus; }
    public void    setBonus(Float bonus) { this.bonus = bonus; }

    public String  getDiscount() { return discount; }
    public void    setDiscount(String discount) { this.discount = discount; }

    public Float   getOnlineCost() { return onlineCost; }
    public void    setOnlineCost(Float onlineCost) { this.onlineCost = onlineCost; }

    public String  getOnlineDiscount() { return onlineDiscount; }
    public void    setOnlineDiscount(String onlineDiscount) { this.onlineDiscount = onlineDiscount; }

    public Integer getFuzzy() { return fuzzy; }
    public void    setFuzzy(Integer fuzzy) { this.fuzzy = fuzzy; }

    public Boolean getSaleable() { return saleable; }
    public void    setSaleable(Boolean saleable) { this.saleable = saleable; }

    public String  getTextOnlineCost() { return textOnlineCost; }
    public void    setTextOnlineCost(String textOnlineCost) { this.textOnlineCost = textOnlineCost; }

    public String  getTextCost() { return textCost; }
    public void    setTextCost(String textCost) { this.textCost = textCost; }

    public String  getTextRealCost() { return textRealCost; }
    public void    setTextRealCost(String textRealCost) { this.textRealCost = textRealCost; }

    public Integer getResidualPromotions() { return residualPromotions; }
    public void    setResidualPromotions(Integer residualPromotions) { this.residualPromotions = residualPromotions; }

    public void    setUseFieldBookingUsers(Boolean useFieldBookingUsers) {this.useFieldBookingUsers = useFieldBookingUsers;}
    public Boolean getUseFieldBookingUsers() { return useFieldBookingUsers; }

    public Boolean getBookable() { return bookable; }
    public void    setBookable(Boolean bookable) { this.bookable = bookable; }

    public Boolean getBuyable() { return buyable; }
    public void    setBuyable(Boolean buyable) { this.buyable = buyable; }

    public String  getTextBuyableDeposit() { return textBuyableDeposit; }
    public void    setTextBuyableDeposit(String textBuyableDeposit) { this.textBuyableDeposit = textBuyableDeposit; }

    public Float   getBuyableDeposit() { return buyableDeposit; }
    public void    setBuyableDeposit(Float buyableDeposit) { this.buyableDeposit = buyableDeposit; }

    public Boolean getExclusive() { return exclusive; }
    public void    setExclusive(Boolean exclusive) { this.exclusive = exclusive; }

}
