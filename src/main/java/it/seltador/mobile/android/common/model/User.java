/*
 * User data mapped from JSON through Gson's @SerializedName names; the fields have no setters.
 * Identity rests only on id. equals and hashCode agree: with an id, users match by id; without
 * one, they match only by reference and hash by identity. The anonymous factory produces such an
 * id-less user flagged as anonymous.
 */
package it.seltador.mobile.android.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Two users are equal when they have the same id. Users without an id (the anonymous player) are
 * equal only to themselves.
 */
public class User implements Serializable {

    /**
     * Integer, so a missing id stays null instead of 0. That null drives the identity rules below.
     */
    private Integer id;

    private String email;

    @SerializedName("full_name")
    private String fullName;

    private String firstname;

    private String lastname;

    private Float credit;

    @SerializedName("mobile_number")
    private String mobileNumber;

    @SerializedName("mobile_number_confirmed")
    private Boolean mobileNumberConfirmed;

    /**
     * Primitive, so it is false whenever the JSON leaves it out.
     */
    @SerializedName("is_anonymous")
    private boolean isAnonymous;

    /**
     * A local user standing for a player without an account; it has no id.
     */
    public static User anonymousUser() {
        // No id is set, so each call returns a user equal to no other, not even another anonymous
        // user.
        User user = new User();
        user.isAnonymous = true;
        return user;
    }

    public Integer getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public Float getCredit() {
        return credit;
    }

    public Boolean getMobileNumberConfirmed() {
        return mobileNumberConfirmed;
    }

    public boolean getIsAnonymous() {
        return isAnonymous;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;
        // Two users that both have a null id are unequal unless they are the same object.
        return id != null && id.equals(user.id);
    }

    @Override
    public int hashCode() {
        // Users with a null id hash by identity, which agrees with equals treating them as equal
        // only to themselves.
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }
}
