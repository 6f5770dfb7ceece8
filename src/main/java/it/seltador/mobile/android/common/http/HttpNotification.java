/*
 * Callback pair that receives a request's outcome: either the deserialised data object or an
 * ErrorData.
 */
package it.seltador.mobile.android.common.http;

import it.seltador.mobile.android.common.http.dto.ErrorData;

public interface HttpNotification {

	public void onSuccess(Object model);
	public void onFail(ErrorData errorData);
	
}
