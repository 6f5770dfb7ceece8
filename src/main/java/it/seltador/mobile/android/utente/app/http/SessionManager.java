/*
 * One eager instance, reached through getInstance, stores the current User; getCurrentUser returns
 * null until setCurrentUser is called, and again after resetCurrentUser.
 */
package it.seltador.mobile.android.utente.app.http;

import it.seltador.mobile.android.common.model.User;

/**
 * Holds the signed-in user in memory, for the life of the process.
 */
public class SessionManager {

	private static final SessionManager INSTANCE = new SessionManager();

	private User currentUser;

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		return INSTANCE;
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User currentUser) {
		this.currentUser = currentUser;
	}

	public void resetCurrentUser() {
		currentUser = null;
	}
}
