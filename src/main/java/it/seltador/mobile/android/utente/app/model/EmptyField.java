/*
 * Adds nothing to CustomField, so an instance carries only inherited fields.
 */
package it.seltador.mobile.android.utente.app.model;

public class EmptyField extends CustomField {}
