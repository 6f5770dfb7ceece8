/*
 * Maps the flat login reply: the user object plus four authorization strings.
 */
package it.seltador.mobile.android.common.http.dto.login;

import android.content.Context;

import it.seltador.mobile.android.common.http.crypt.Authorization;
import it.seltador.mobile.android.common.model.User;

/**
 * Reply to a login: the user and the authorization to sign later requests with.
 */
public class LoginData {

	private User user;
	private String token;
	private String secret;
	private String expire;
	private String role;

	public User getUser() {
		return user;
	}

	/**
	 * Builds a new Authorization from the current field values on every call. The Context argument
	 * is not read.
	 */
	public Authorization getAuth(Context context) {
		return new Authorization(token, secret, expire, role);
	}
}
