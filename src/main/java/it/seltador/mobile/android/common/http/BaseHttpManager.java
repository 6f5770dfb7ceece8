/*
 * Sends the app's REST calls to the backend and passes each outcome to an HttpNotification. Each
 * public call resolves its endpoint from string resources, builds the full URL with buildUrl and
 * hands it to manageRequest. manageRequest checks connectivity, then runs an AsyncTask that signs
 * the request with OAuth and executes it on the shared SessionControl client with a static cookie
 * store. On the UI thread, a JSON object reply goes to manageResponse, which reads its status and
 * either deserialises the data field into the requested class or reports an ErrorData. Any other
 * reply reports a NetworkErrorData with code 10 or 11.
 */
package it.seltador.mobile.android.common.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import it.seltador.mobile.android.common.ResourceLocator;
import it.seltador.mobile.android.common.http.crypt.Authorization;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.http.dto.NetworkErrorData;
import it.seltador.mobile.android.common.http.dto.Status;
import it.seltador.mobile.android.common.http.dto.contactus.ContactusData;
import it.seltador.mobile.android.common.http.dto.device.DeviceData;
import it.seltador.mobile.android.common.http.dto.login.LoginData;
import it.seltador.mobile.android.common.persistence.settings.AuthSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.calderel.mobile.android.utils.R;
import org.calderel.mobile.android.utils.connection.NetworkUtils;

public class BaseHttpManager {

	private static final String	LOG_TAG	= BaseHttpManager.class.getName();

	public static final String	GET_METHOD			= "GET";
	public static final String	POST_METHOD			= "POST";
	public static final String	DELETE_METHOD		= "DELETE";
	public static final String	DEVICE_TYPE			= "device_type";
	public static final String	DEVICE_UDID			= "udid";
	public static final String	OSVER_KEY			= "osver";
	public static final String	APPVER_KEY			= "appver";
	public static final String	DEVICE_ID			= "device_id";
	public static final String	CITY_KEY			= "city";
	public static final String	FACILITY_KEY		= "facility";
	public static final String	PAY_WITH_CARD_KEY		= "card";
	public static final String	PAY_WITH_CARD_VALUE_KEY	= "card";
	public static final String	PAY_WITH_PAYPAL_KEY	= "paypal";
	public static final String	PAY_WITH_PAYPAL_VALUE_KEY	= "payment_id";
	public static final String	PAY_WITH_STRIPE_TOKEN_KEY	= "stripe_token";
	public static final String	PAY_WITH_STRIPE_TOKEN_VALUE_KEY	= "token";
	public static final String	PAYMENT_TYPE_KEY		= "type";
	public static final String	PASSWORD_KEY		= "password";
	public static final String	PHONE_KEY			= "phone";
	public static final String	NAME_KEY			= "name";
	public static final String	EMAIL_KEY			= "email";
	public static final String	DEVICE_KEY			= "device";
	/**
	 * Query parameter that carries a token. URL_TOKEN is the ready-made "?token=" prefix for
	 * adding it as the first query parameter.
	 */
	protected static final String	TOKEN_KEY			= "token";
	public static final String	ANDROID_DEVICE_TYPE	= "2";
	protected static final String	URL_TOKEN	= "?" + BaseHttpManager.TOKEN_KEY + "=";
	private static final String	DATA_KEY	= "data";
	/**
	 * Header names that manageRequest adds to every request, with their values taken from string
	 * resources.
	 */
	public static final String	PUC_SIMPLEREST_KEY	= "X-PUC-SIMPLE-REST";
	public static final String	PUC_VERSION_KEY		= "X-PUC-Protocol-Version";
	protected static final String QUESTION_KEY = "?";
	private static final String STATUS_KEY = "status";
	protected static final String LIMIT = "limit";
	protected static final String Q_KEY = "q";
	protected static final String RATING = "rating";
	protected static final String AMP_KEY = "&";
	protected static final String UTF_8 = "utf-8";
	protected static final String EQUAL_KEY = "=";
	protected static final String UNLIMITED = "-1";
	
	
	/**
	 * Charset for the query strings that buildUrl builds. Form bodies in manageRequest use UTF-8
	 * instead.
	 */
	protected static final String URL_ENCODING = "ISO-8859-1";
	
	/**
	 * Every request uses this store through the HttpContext set up in doInBackground. Cookies set
	 * by one response are therefore sent with later requests for the life of the process.
	 */
	private static  CookieStore cookieStore = new BasicCookieStore();

	/**
	 * Posts the login parameters as a form body and expects a LoginData in the data field. Of the
	 * calls here, it is the only one that shows the progress dialog.
	 */
	public static final void requestToken(Context context, HttpNotification httpNotification, HashMap<String, String> bodyParams) {
		@SuppressWarnings("rawtypes") 
		final Class responseClass = LoginData.class;
		String requestTokenUrl = context.getString(R.string.request_token_uri);

		String url = buildUrl(context, requestTokenUrl, null);
		manageRequest(context, httpNotification, responseClass, url, true, POST_METHOD, null, bodyParams, null);
	}

	/**
	 * Uses the same URI as unregisterDevice. Only the method differs: POST here, DELETE there, where
	 * the bodyParams travel in the query string.
	 */
	public static final void registerDevice(Context context, HttpNotification httpNotification, HashMap<String, String> bodyParams) {
		@SuppressWarnings("rawtypes") 
		final Class responseClass = DeviceData.class;
		
		String registerDeviceUri = context.getString(R.string.register_device_uri);

		String url = buildUrl(context, registerDeviceUri, null);

		manageRequest(context, httpNotification, responseClass, url, false, POST_METHOD, null, bodyParams, null);
		
	}
	
	/**
	 * manageRequest reads bdParams only for POST, so for this DELETE the parameters reach the
	 * server only through the URL built below.
	 */
	public static final void unregisterDevice(Context context, HttpNotification httpNotification, HashMap<String, String> bodyParams) {
		@SuppressWarnings("rawtypes") 
		final Class responseClass = DeviceData.class;
		
		String registerDeviceUri = context.getString(R.string.register_device_uri);

		// A DELETE carries no body, so the device's parameters go in the query string.
		String url = buildUrl(context, registerDeviceUri, bodyParams);

		manageRequest(context, httpNotification, responseClass, url, false, DELETE_METHOD, null, bodyParams, null);
		
	}

	public static final void contactUs(Context context, HttpNotification httpNotification, HashMap<String, String> bodyParams) {
		@SuppressWarnings("rawtypes") 
		final Class responseClass = ContactusData.class;
		String contactusUri = context.getString(R.string.contactus_uri);

		// The params are encoded into the query string here, and manageRequest also encodes them
		// into the form body of the POST.
		String url = buildUrl(context, contactusUri, bodyParams);
		manageRequest(context, httpNotification, responseClass, url, false, POST_METHOD, null, bodyParams, null);
	}

	/**
	 * Prefixes the base URL unless uri already contains it, then appends "?" and the params
	 * encoded in ISO-8859-1, with spaces written as "+". Example: base B, uri "/x" and params {q:
	 * "a b"} give B/x?q=a+b. Null or empty params add no "?". The pairs follow HashMap order,
	 * which is unspecified.
	 */
	protected static final String buildUrl(Context context, String uri, Map<String, String> params) {

		StringBuilder url = new StringBuilder();
		// Lets callers pass either a relative path or a URL that already includes the base.
		if(!uri.contains(context.getString(ResourceLocator.getBaseUrlRes()))) {
			url.append(context.getString(ResourceLocator.getBaseUrlRes()));
		}
		url.append(uri);
		if(params == null) {
			params = new HashMap<String, String>();
		}
		if (params != null && params.size() > 0) {
			List<NameValuePair>  pairs = new ArrayList<NameValuePair>();
			for(Map.Entry<String, String> entry : params.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			url.append(QUESTION_KEY);
			url.append(URLEncodedUtils.format(pairs, URL_ENCODING));
		}

		return url.toString();
	}

	/**
	 * Fills in the default headers, checks connectivity, then starts one RequestTask. hdrParams
	 * and bdParams may be null, and a non-null hdrParams map gets the two protocol headers added
	 * in place. jsonBody is sent only for POST, and only when there are no body params, because a
	 * form entity set later replaces it.
	 */
	@SuppressWarnings({ "rawtypes" })
	protected static final void manageRequest(final Context context, final HttpNotification httpNotification, 
			final Class responseClass, final String url, boolean preloader, 
			final String method, HashMap<String, String> hdrParams,
			HashMap<String, String> bdParams, final JsonObject jsonBody) {

		final HashMap<String, String> headerParams ;
		if(hdrParams == null) {
			headerParams = new HashMap<String, String>();
		} else {
			headerParams = hdrParams;
		}
		headerParams.put(PUC_SIMPLEREST_KEY, context.getString(R.string.puc_simple_rest));
		headerParams.put(PUC_VERSION_KEY, context.getString(R.string.puc_api_version));

		final HashMap<String, String> bodyParamsMap ;
		if(bdParams == null) {
			bodyParamsMap = new HashMap<String, String>();
		} else {
			bodyParamsMap = bdParams;
		}
		
		// With no network the task never starts, and onFail gets code 11 at once on the calling
		// thread.
		ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = NetworkUtils.isConnected(conMgr);
		if(!isConnected) {
			// 11: network not available
			NetworkErrorData errorData = new NetworkErrorData(context, 11, "");
			httpNotification.onFail(errorData);
		} else {
			final boolean finalPreloader = preloader;
			// A local class, so it can capture the final arguments. Each call builds and runs its
			// own instance.
			class RequestTask extends AsyncTask<String, Integer, String> {

				 private ProgressDialog	progressDialog;


				/**
				 * A dialog is built only when finalPreloader is set and context is non-null.
				 * setTheme changes the theme of the passed context itself, before the dialog is
				 * created from it.
				 */
				public RequestTask(Context context) {
					if(context != null && finalPreloader) {
						context.setTheme(android.R.style.Theme_Holo_Light_Dialog);
						progressDialog = new ProgressDialog(context); 
						progressDialog.setTitle(context.getString(R.string.progress_title));
						progressDialog.setMessage(context.getString(R.string.progress_message));

					}
				}

				@Override
				protected void onPreExecute() {
					if(progressDialog != null && !progressDialog.isShowing()) {
						progressDialog.show();
					}
				}

				/**
				 * Runs off the UI thread. It builds a fresh OAuth consumer for each request. When
				 * AuthSettings holds an Authorization, its token and secret are added, so the
				 * request is signed for the stored user; otherwise it is signed with the consumer
				 * credentials alone.
				 */
				@Override
				protected String doInBackground(String... params) {

					HttpResponse response = null;
					String result = null;
					
					String OAUTH_CONSUMER_KEY = context.getString(ResourceLocator.getOauthConsumerKeyRes());
					String OAUTH_CONSUMER_SECRET = context.getString(ResourceLocator.getOauthConsumerSecretRes());
					CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer(OAUTH_CONSUMER_KEY,
							OAUTH_CONSUMER_SECRET);

					final AuthSettings authSettings = new AuthSettings(context);
					final Authorization authorization = authSettings.getAuthorization();
					if(authorization != null) {
						consumer.setTokenWithSecret(authorization.getToken(), authorization.getSecret());
					}

					// Attaches the shared cookieStore for this execution only, without changing
					// the shared client itself.
					HttpContext localcontext = new BasicHttpContext();
					localcontext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
					
					HttpClient httpclient = SessionControl.getHttpclient();
					
					Log.d(LOG_TAG, url);

					try {

						if (method.equals(POST_METHOD)) {

							HttpPost httppost = new HttpPost(url);

							for(Map.Entry<String, String> entry : headerParams.entrySet()){
								httppost.addHeader(entry.getKey(), entry.getValue());
							}

							if (jsonBody != null) {
								StringEntity se = new StringEntity(jsonBody.toString(), UTF_8);
								httppost.setEntity(se);
							}

							List <NameValuePair> bodyParams = new ArrayList<NameValuePair>();
							for(Map.Entry<String, String> entry : bodyParamsMap.entrySet()) {
								bodyParams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
							}
							

							// A form entity replaces any JSON entity set above. Signing has to
							// come after setEntity, because an OAuth 1.0 signature covers
							// form-encoded body parameters.
							if(bodyParams.size() > 0) {
								UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(bodyParams, HTTP.UTF_8);
								httppost.setEntity(formEntity);
							}

							consumer.sign(httppost);
							response = httpclient.execute(httppost, localcontext);

						} else if (method.equals(GET_METHOD)) {
							HttpGet httpget = new HttpGet(url);

							for(Map.Entry<String, String> entry : headerParams.entrySet()){
								httpget.addHeader(entry.getKey(), entry.getValue());
							}

							consumer.sign(httpget);

							response = httpclient.execute(httpget, localcontext);
						} else if (method.equals(DELETE_METHOD)) {
							HttpDelete httpDelete = new HttpDelete(url);
							for(Map.Entry<String, String> entry : headerParams.entrySet()){
								httpDelete.addHeader(entry.getKey(), entry.getValue());
							}

							consumer.sign(httpDelete);

							response = httpclient.execute(httpDelete, localcontext);
						}

						// A method name other than the three constants leaves response null here.
						if(response != null) {
							result = EntityUtils.toString(response.getEntity());
						}

					} catch (Exception e) {
					}

					// Any exception thrown in the try block is caught and leaves result null,
					// which onPostExecute reports as code 11.
					return result;

				}

				/**
				 * Runs on the UI thread, so every callback from a started task arrives there. The
				 * dialog is dismissed before any callback runs.
				 */
				@Override
				protected void onPostExecute(String result) {

					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					if (result != null) {
						Log.d(LOG_TAG, "HttpResponse->result: " + result);

						JsonElement jsonElement = null;
						try {
							jsonElement = new JsonParser().parse(result);
						} catch (JsonParseException e) {
							// Left null, so it fails with code 10 below.
						}
						// Only a top-level JSON object is handled. Arrays, primitives and text that
						// is not JSON (an HTML error page) fail with code 10.
						if(jsonElement instanceof JsonObject) {
							manageResponse(context, (JsonObject)jsonElement, httpNotification, responseClass);
						} else {
							// 10: response is not a JSON object
							NetworkErrorData errorData = new NetworkErrorData(context, 10, "");
							httpNotification.onFail(errorData);
						}

					} else {
						// 11: no response received
						NetworkErrorData errorData = new NetworkErrorData(context, 11, "");
						httpNotification.onFail(errorData);
					}
				}
			}

			new RequestTask(context).execute();
		}
	}
	
	/**
	 * Reads the status object. Codes 200 (OK) and 202 (Accepted) count as success, and the data
	 * field is deserialised with Gson into responseClass for onSuccess. Any other code goes to
	 * onFail with that code and its description. A null response gives an ErrorData with code 1
	 * and the http_error string.
	 */
	protected static final void manageResponse(Context context, JsonObject response, final HttpNotification httpNotification, final Class responseClass) {
		if(response != null) {
			Log.d(LOG_TAG, response.toString());

				Gson gson = new Gson();
 				Status status = gson.fromJson(response.get(BaseHttpManager.STATUS_KEY), Status.class);

				int statusCode =  status.getCode();

				// Example: a reply whose status code is 404 calls onFail with code 404 and the
				// server's description, and its data field is never read.
				if(statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_ACCEPTED) {
					// Error
					Log.e(LOG_TAG, "onHttpError, code: " + status.getCode() + " description: " + status.getDescription());
					ErrorData errorData = new ErrorData(context, status.getCode(), status.getDescription());
					httpNotification.onFail(errorData);

				} else {
					
					// responseClass is raw, so the result comes back as Object, and the callback
					// must cast it to the class its public method passed. A missing data field
					// gives null.
					Object customData = gson.fromJson(response.get(BaseHttpManager.DATA_KEY), responseClass);
					httpNotification.onSuccess(customData);
				}

		} else {
			Log.e(LOG_TAG, "onHttpError " + context.getString(R.string.http_error));
			
			ErrorData errorData = new ErrorData(context, 1, context.getString(R.string.http_error));
			httpNotification.onFail(errorData);
		}
	}
}
