package it.seltador.mobile.android.utente.app.event;

/**
 * Marker with no data, posted on the default EventBus after login or logout completes.
 */
public class AuthEvent {
}
