/*
 * Keeps login state as string entries in BaseSettings. One part is a deprecated username and
 * password pair; the other is an authorization made of token, secret, expiry and role. The token
 * alone decides whether an authorization exists, and resetting the credentials also resets the
 * authorization.
 */
package it.seltador.mobile.android.common.persistence.settings;

import android.content.Context;

import it.seltador.mobile.android.common.http.crypt.Authorization;
import it.seltador.mobile.android.common.model.auth.Credentials;

import org.calderel.mobile.android.utils.Strings;
import org.calderel.mobile.android.utils.persistence.BaseSettings;

public class AuthSettings extends BaseSettings {

    private static final String USERNAME_KEY = "USERNAME";
    private static final String PASSWORD_KEY = "PASSWORD";
    public static final String AUTH_TOKEN = "AUTH_TOKEN";
    public static final String AUTH_EXPIRE = "AUTH_EXPIRE";
    public static final String AUTH_SECRET = "AUTH_SECRET";
    public static final String AUTH_ROLE = "AUTH_ROLE";

    public AuthSettings(Context context) {
        super(context);
    }

    @Deprecated
    public void setCredentials(Credentials credentials) {
        this.add(USERNAME_KEY, credentials.getUsername());
        this.add(PASSWORD_KEY, credentials.getPassword());
    }
    /**
     * True only when both stored values are non-null and non-empty.
     */
    @Deprecated
    public Boolean hasCredentials() {
        String username = this.get(USERNAME_KEY);
        String password = this.get(PASSWORD_KEY);
        return !Strings.isNullOrEmpty(username) && !Strings.isNullOrEmpty(password);
    }

    @Deprecated
    public Credentials getCredentials() {
        Credentials credentials = new Credentials();
        credentials.setUsername(this.get(USERNAME_KEY));
        credentials.setPassword(this.get(PASSWORD_KEY));
        return credentials;
    }

    /**
     * Clears both keys, writes back the values of a Credentials built from two empty strings, then
     * drops every authorization entry. One call resets the whole login state.
     */
    @Deprecated
    public void resetCredentials() {
        this.clear(USERNAME_KEY);
        this.clear(PASSWORD_KEY);
        this.setCredentials(new Credentials("", ""));
        resetAuthorization();
    }

    public boolean hasAuthorization() {
        return this.getAuthorization() != null;
    }

    /**
     * Rebuilt from the four entries on every call. Only an empty or missing token yields null;
     * secret, expiry and role may be absent and are passed through as read.
     */
    public Authorization getAuthorization() {
        String token = this.get(AUTH_TOKEN);
        String secret = this.get(AUTH_SECRET);
        String expire = this.get(AUTH_EXPIRE);
        String role = this.get(AUTH_ROLE);
        return (!Strings.isNullOrEmpty(token)) ? new Authorization(token, secret, expire, role) : null;
    }

    /**
     * A null argument is ignored and leaves any stored authorization in place; resetAuthorization
     * is the way to remove it.
     */
    public void setAuthorization(Authorization authorization) {
        if(authorization != null) {
            this.add(AUTH_TOKEN, authorization.getToken());
            this.add(AUTH_SECRET, authorization.getSecret());
            this.add(AUTH_EXPIRE, authorization.getExpire());
            this.add(AUTH_ROLE, authorization.getRole());
        }
    }

    public void resetAuthorization() {
        this.clear(AUTH_TOKEN);
        this.clear(AUTH_SECRET);
        this.clear(AUTH_EXPIRE);
        this.clear(AUTH_ROLE);
    }

}
