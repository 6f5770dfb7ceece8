/*
 * Carries exactly the inherited User fields and adds no members of its own.
 */
package it.seltador.mobile.android.utente.app.http.dto;

import it.seltador.mobile.android.common.model.User;

public class ConfirmationData extends User {
}
