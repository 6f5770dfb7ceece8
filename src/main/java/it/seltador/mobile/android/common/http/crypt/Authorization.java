/*
 * Holds the four login values from the server unchanged and answers one question: whether the
 * expiry has passed. The values are fixed at construction. Expiry is parsed again on every check,
 * against the device clock and default time zone.
 */
package it.seltador.mobile.android.common.http.crypt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Token and secret the server hands out at login, with their expiry ("yyyy-MM-dd HH:mm:ss", local
 * time) and the user's role.
 */
public class Authorization {

	/**
	 * Parsed with Locale.US, so the digits do not depend on the device locale. For example
	 * "2030-01-31 18:00:00" parses as that local time.
	 */
	private static final String EXPIRE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private final String token;
	private final String secret;
	private final String expire;
	private final String role;

	public Authorization(String token, String secret, String expire, String role) {
		this.token = token;
		this.secret = secret;
		this.expire = expire;
		this.role = role;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}

	public String getExpire() {
		return expire;
	}

	public String getRole() {
		return role;
	}

	/**
	 * True once expire is past. An expiry that is missing or cannot be read counts as past.
	 */
	public boolean isTokenExpired() {
		if (expire == null) {
			return true;
		}
		try {
			// A new SimpleDateFormat on each call means no formatter instance is shared between
			// threads.
			Date expireDate = new SimpleDateFormat(EXPIRE_PATTERN, Locale.US).parse(expire);
			// An expiry equal to the current instant counts as expired, because after() is false
			// for equal times.
			return !expireDate.after(new Date());
		} catch (ParseException e) {
			return true;
		}
	}
}
