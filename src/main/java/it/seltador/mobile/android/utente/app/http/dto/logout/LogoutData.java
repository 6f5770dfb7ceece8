/*
 * Declares no fields, so it carries nothing beyond its own type.
 */
package it.seltador.mobile.android.utente.app.http.dto.logout;

public class LogoutData {
}
