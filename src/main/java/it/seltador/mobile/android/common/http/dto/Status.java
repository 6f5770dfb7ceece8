/*
 * Carries a reply's status code and text. Neither has a setter, so they start as 0 and null.
 */
package it.seltador.mobile.android.common.http.dto;

/**
 * The "status" member of every reply.
 */
public class Status {

	private int code;
	private String description;

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
