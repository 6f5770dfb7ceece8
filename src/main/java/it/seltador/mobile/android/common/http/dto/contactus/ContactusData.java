package it.seltador.mobile.android.common.http.dto.contactus;

/**
 * Reply to the contact-us form. Has no fields: only its arrival is checked.
 */
public class ContactusData {
}
