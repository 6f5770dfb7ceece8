/*
 * Serializable model of a bookable field read from JSON with Gson. Snake_case keys are mapped by
 * @SerializedName, and other members by their own names. It nests a Sport, a Facility and a list
 * of Component. Identity rests only on id and url, so two instances with the same pair are equal
 * whatever their other values.
 */
package it.seltador.mobile.android.common.model.field;

import com.google.gson.annotations.SerializedName;

import it.seltador.mobile.android.common.model.facility.Facility;

import java.io.Serializable;
import java.util.List;

public class Field implements Serializable {

    private Integer id;

    private String url;

    /**
     * Gson reads the JSON key url_times into this member, and each annotated member below follows
     * the same pattern. Renaming the Java field keeps the mapping, but changing the annotation
     * value breaks it.
     */
    @SerializedName("url_times")
    private String urlTimes;

    @SerializedName("url_bookings")
    private String urlBookings;

    @SerializedName("url_price")
    private String urlPrice;

    private String name;

    @SerializedName("is_indoor")
    private Boolean isIndoor;

    @SerializedName("has_coverage")
    private Boolean hasCoverage;

    @SerializedName("booking_answer")
    private String bookingAnswer;

    private Sport sport;

    private Integer duration;

    /**
     * Component holds no data, so each element contributes only its default Object string to
     * toString.
     */
    private List<Component> components;

    private Facility facility;

    private String ground;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlTimes() {
        return urlTimes;
    }

    public void setUrlTimes(String urlTimes) {
        this.urlTimes = urlTimes;
    }

    public String getUrlBookings() {
        return urlBookings;
    }

    public void setUrlBookings(String urlBookings) {
        this.urlBookings = urlBookings;
    }

    public String getUrlPrice() {
        return urlPrice;
    }

    public void setUrlPrice(String urlPrice) {
        this.urlPrice = urlPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsIndoor() {
        return isIndoor;
    }

    public void setIsIndoor(Boolean isIndoor) {
        this.isIndoor = isIndoor;
    }

    public Boolean getHasCoverage() {
        return hasCoverage;
    }

    public void setHasCoverage(Boolean hasCoverage) {
        this.hasCoverage = hasCoverage;
    }

    public String getBookingAnswer() {
        return bookingAnswer;
    }

    public void setBookingAnswer(String bookingAnswer) {
        this.bookingAnswer = bookingAnswer;
    }

    public Sport getSport() {
        return sport;
    }

    public void setSport(Sport sport) {
        this.sport = sport;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public List<Component> getComponents() {
        return components;
    }

    public void setComponents(List<Component> components) {
        this.components = components;
    }

    public Facility getFacility() {
        return this.facility;
    }

    public void setFacility(Facility facility) {
        this.facility = facility;
    }

    public String getGround() {
        return this.ground;
    }

    public void setGround(String ground) {
        this.ground = ground;
    }

    /**
     * Equality uses id and url only. The getClass check means an instance of a subclass never
     * equals a plain Field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Field field = (Field) o;

        // id and url must be non-null on this instance, because calling equals on a null member
        // throws NullPointerException. A null on the other instance just yields false.
        if (!id.equals(field.id)) return false;
        return url.equals(field.url);

    }

    /**
     * Mirrors equals by hashing only id and url, so equal fields share a hash. For example, id 2
     * gives 31*2 + url.hashCode(). The same non-null rule applies here.
     */
    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + url.hashCode();
        return result;
    }

    /**
     * Includes the nested Sport, Facility and component strings, so the output grows with those
     * objects' own toString results.
     */
    @Override
    public String toString() {
        return "Field{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", urlTimes='" + urlTimes + '\'' +
                ", urlBookings='" + urlBookings + '\'' +
                ", urlPrice='" + urlPrice + '\'' +
                ", name='" + name + '\'' +
                ", isIndoor=" + isIndoor +
                ", hasCoverage=" + hasCoverage +
                ", sport=" + sport +
                ", duration=" + duration +
                ", components=" + components +
                ", facility=" + facility +
                ", ground='" + ground +'\''+
                '}';
    }
}
