/*
 * Adds no state or behaviour to ErrorData. Only its type tells a network failure apart from an
 * error reported by the server.
 */
package it.seltador.mobile.android.common.http.dto;

import android.content.Context;

/**
 * A request that got no usable reply: 10 when the reply is not a JSON object, 11 when there is no
 * connection or no reply. Its description is empty, so the friendly texts are the generic one.
 */
public class NetworkErrorData extends ErrorData {

	public NetworkErrorData(Context context, int code, String description) {
		super(context, code, description);
	}
}
