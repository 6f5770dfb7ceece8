/*
 * Holds one process-wide HttpClient that BaseHttpManager reuses for every request. getHttpclient
 * creates a DefaultHttpClient on first use, and setHttpclient replaces it for all later requests.
 */
package it.seltador.mobile.android.common.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class SessionControl {

	private static HttpClient httpclient				 	= null;

	public static HttpClient getHttpclient() {
		if(httpclient == null) {
			setHttpclient(new DefaultHttpClient());
		}
		return httpclient;
	}

	public static void setHttpclient(HttpClient httpclient) {
		SessionControl.httpclient = httpclient;
	}

}
