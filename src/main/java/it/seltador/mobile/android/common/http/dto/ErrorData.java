/*
 * Holds a failed request's numeric code and raw description. It also holds a fallback text, looked
 * up once from resources at construction, so it keeps a String and not the Context.
 * getFriendlyDescription chooses between the two.
 */
package it.seltador.mobile.android.common.http.dto;

import android.content.Context;

import org.calderel.mobile.android.utils.R;
import org.calderel.mobile.android.utils.Strings;

/**
 * A failed request: the status code and description the server sent, or a local code (for
 * example 10 and 11 from NetworkErrorData, -1 for a URL that could not be built).
 */
public class ErrorData {

	private final int code;
	private final String description;
	/**
	 * Generic text shown when there is no description (http_error).
	 */
	private final String genericDescription;

	public ErrorData(Context context, int code, String description) {
		this.code = code;
		this.description = description;
		this.genericDescription = context.getString(R.string.http_error);
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The description when there is one, else the generic error text.
	 */
	public String getFriendlyDescription() {
		// The fallback is used whenever the description is null or "", so a blank server reply
		// still shows the generic error text.
		return Strings.isNullOrEmpty(description) ? genericDescription : description;
	}
}
