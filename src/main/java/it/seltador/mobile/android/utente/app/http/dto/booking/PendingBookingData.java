/*
 * Holds one booking as parsed from JSON: identifying text, cost amounts, state flags, the booking
 * user, the field and its labels. Fields whose JSON keys are snake_case are mapped with
 * @SerializedName. The class is Java-serializable, which needs User, Field and Tag to be
 * serializable as well, or writing an instance fails with NotSerializableException. Getters and
 * setters only pass references through; nothing here parses, checks or derives values.
 */
package it.seltador.mobile.android.utente.app.http.dto.booking;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.model.Tag;
import it.seltador.mobile.android.common.model.User;
import it.seltador.mobile.android.common.model.field.Field;

import java.io.Serializable;
import java.util.List;

public class PendingBookingData implements Serializable {

    /**
     * The identifier, date and duration stay as raw strings, so any parsing into numbers or times
     * falls to the caller.
     */
    private String id;
    private String url;
    private String note;
    private String date;
    private String duration;
    private User user;
    /**
     * All four money values (payment, to_pay, end_cost, paid) are strings. No arithmetic or
     * rounding is done here, and their format is whatever the JSON sends.
     */
    private String payment;
    @SerializedName("to_pay") private String toPay;
    @SerializedName("end_cost") private String endCost;
    private String paid;
    /**
     * State flags use Boolean wrappers: a key missing from the JSON leaves null, and unboxing such
     * a value into a boolean throws NullPointerException.
     */
    @SerializedName("booked_online") private Boolean bookedOnline;
    @SerializedName("contact_number") private String contactNumber;
    /**
     * Gson binds by field, so the getIsX accessor names have no effect on which JSON key fills
     * these flags.
     */
    @SerializedName("is_pending") private Boolean isPending;
    @SerializedName("is_cancelable") private Boolean isCancelable;
    @SerializedName("is_reviewable") private Boolean isReviewable;
    @SerializedName("is_puc") private Boolean isPuc;
    /**
     * selectedLabel is an Integer kept apart from the labels list, and no code here checks it
     * against that list.
     */
    @SerializedName("selected_label") private Integer selectedLabel;
    private List<Tag> labels;
    /**
     * field and user are nested objects that Gson builds from JSON objects, and either stays null
     * when its key is absent.
     */
    private Field field;
    /**
     * Both URLs are plain strings with no validation here.
     */
    @SerializedName("url_banners") private String urlBanners;
    @SerializedName("url_completing") private String urlCompleting;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public Boolean getBookedOnline() {
        return bookedOnline;
    }

    public void setBookedOnline(Boolean bookedOnline) {
        this.bookedOnline = bookedOnline;
    }

    public Boolean getIsPending() {
        return isPending;
    }

    public void setIsPending(Boolean isPending) {
        this.isPending = isPending;
    }

    public Boolean getIsCancelable() {
        return isCancelable;
    }

    public void setIsCancelable(Boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    public Boolean getIsReviewable() {
        return isReviewable;
    }

    public void setIsReviewable(Boolean isReviewable) {
        this.isReviewable = isReviewable;
    }

    public Boolean getIsPuc() {
        return isPuc;
    }

    public void setIsPuc(Boolean isPuc) {
        this.isPuc = isPuc;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getEndCost() {
        return endCost;
    }

    public void setEndCost(String endCost) {
        this.endCost = endCost;
    }

    public List<Tag> getLabels() {
        return labels;
    }

    public void setLabels(List<Tag> labels) {
        this.labels = labels;
    }

    public Integer getSelectedLabel() {
        return selectedLabel;
    }

    public void setSelectedLabel(Integer selectedLabel) {
        this.selectedLabel = selectedLabel;
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public String getUrlBanners() {
        return urlBanners;
    }

    public void setUrlBanners(String urlBanners) {
        this.urlBanners = urlBanners;
    }

    public String getUrlCompleting() {
        return urlCompleting;
    }

    public void setUrlCompleting(String urlCompleting) {
        this.urlCompleting = urlCompleting;
    }

    public String getToPay() {
        return toPay;
    }

    public void setToPay(String toPay) {
        this.toPay = toPay;
    }
}
