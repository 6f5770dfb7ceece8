/*
 * Builds and dispatches the app's requests to its own server, plus two geocoding lookups, as
 * static methods that share no state. Most methods read a path from string resources, add query
 * parameters through the inherited buildUrl, pick the class the response is parsed into, and hand
 * everything to the inherited manageRequest. That call also receives the HTTP verb, a progress
 * flag, and optional form parameters or a JSON body; the outcome reaches the caller through the
 * HttpNotification listener. Some methods take a ready URL from the caller and skip buildUrl.
 * places and geocode bypass manageRequest and call Ion themselves, reporting to the same listener
 * type.
 */
package it.seltador.mobile.android.utente.app.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.stripe.android.model.Token;

import it.seltador.mobile.android.common.http.BaseHttpManager;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.model.User;
import it.seltador.mobile.android.common.model.facility.Facility;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.dto.BannersData;
import it.seltador.mobile.android.utente.app.http.dto.ConfirmationData;
import it.seltador.mobile.android.utente.app.http.dto.FacilitiesData;
import it.seltador.mobile.android.utente.app.http.dto.PicturesData;
import it.seltador.mobile.android.utente.app.http.dto.ResultsData;
import it.seltador.mobile.android.utente.app.http.dto.ReviewsData;
import it.seltador.mobile.android.utente.app.http.dto.SportsData;
import it.seltador.mobile.android.utente.app.http.dto.VersionData;
import it.seltador.mobile.android.utente.app.http.dto.booking.CancelBookingData;
import it.seltador.mobile.android.utente.app.http.dto.booking.CompleteBookingData;
import it.seltador.mobile.android.utente.app.http.dto.booking.MyBookingsData;
import it.seltador.mobile.android.utente.app.http.dto.booking.PendingBookingData;
import it.seltador.mobile.android.utente.app.http.dto.cards.CreditCardData;
import it.seltador.mobile.android.utente.app.http.dto.cards.CreditCardsData;
import it.seltador.mobile.android.utente.app.http.dto.logout.LogoutData;
import it.seltador.mobile.android.utente.app.http.dto.places.PlacesData;
import it.seltador.mobile.android.utente.app.http.dto.places.geocode.GeocodeData;
import it.seltador.mobile.android.utente.app.http.dto.user.UsersData;
import it.seltador.mobile.android.utente.app.http.dto.user.WalletData;
import it.seltador.mobile.android.utente.app.model.Booking;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.calderel.mobile.android.utils.connection.NetworkUtils;

/**
 * Every request method is static and ends by calling manageRequest, either directly or through
 * completeBooking, except places and geocode, which use Ion. checkConnection sends nothing. The
 * public constants are the parameter names and fixed values that these methods and their callers
 * put into query, form or JSON maps.
 */
public class HttpManager extends BaseHttpManager {

	/**
	 * Log tag; getName gives the fully qualified class name, not the simple one.
	 */
	private static final String TAG = HttpManager.class.getName();
	public static final String ADDRESS_KEY = "address";
	public static final String COMPONENTS_KEY = "components";
	/**
	 * Fixed value for the components parameter that places() appends, so every autocomplete
	 * request carries the same country filter.
	 */
	public static final String COMPONENTS_IT = "country:it";
	public static final String SENSOR_KEY = "sensor";
	public static final String KEY_KEY = "key";
	public static final String LANGUAGE_KEY = "language";
	public static final String FACEBOOK_KEY = "fb";
	public static final String GOOGLE_KEY = "gp_login";
	public static final String TYPES_KEY = "types";
	public static final String TYPES_DEF = "geocode";
	public static final String INPUT_KEY = "input";
	public static final String QUERY_KEY = "q";
	public static final String FUZZY_KEY = "fuzzy";
	public static final String IT_KEY = "it";
	public static final String FALSE_KEY = "false";
	public static final String FALSE_VALUE = "false";
	public static final String TRUE_VALUE = "true";
	// SORT
	public static final String SORT_KEY = "sort";
	/**
	 * Values for SORT_KEY. No method here sets a sort itself, so callers must add it to the params
	 * map they pass to search or facilities.
	 */
	public static final String SORT_BY_DISTANCE = "distance";
	public static final String SORT_BY_COST = "cost";
	public static final String SORT_BY_RANK = "rank";
	public static final String SORT_BY_POPULARITY = "popularity";

	public static final String PRIORITY_FACILITIES_KEY = "priority_facilities";
	public static final String APPFORYOU_KEY = "appforyou";

	/**
	 * These keys are sent against the same me_uri resource as me(). askConfirmationCode and
	 * confirmationCode tell the server which step is wanted only by which of them they include.
	 */
	public static final String MOBILE_NUMBER = "mobile_number";
	public static final String ASK_CONFIRM_CODE = "ask_confirmation_code";
	public static final String CONFIRMATION_CODE = "confirmation_code";

	public static final String BOOKING_KEY = "booking";
	public static final String ID_KEY = "id";
	public static final String BOOKERS = "bookers";
	
	/**
	 * param da settare a 1 se voglio usare i crediti wallet
	 */
	public static final String USE_CREDIT_KEY = "use_credit";
	/**
	 * booking() sends one of these two values every time, so the server always receives
	 * use_credit.
	 */
	public static final String USE_CREDIT_VALUE = "1";
	public static final String NOT_USE_CREDIT_VALUE = "0";
	
	/**
	 * param pending per rimanere nelle prenotazioni fino al pagamento
	 */
	public static final String PENDING_KEY = "pending";
	/**
	 * booking() sends pending as "1" or "0" on every call, while deleteBooking appends
	 * pending=true instead, so the two endpoints expect different spellings.
	 */
	public static final String PENDING_VALUE = "1";
	public static final String NOT_PENDING_VALUE = "0";
	
	/**
	 * key for email contact
	 */
	public static final String USER_EMAIL_KEY = "user_email";
	/**
	 * USER_NAME_KEY, MESSAGE_KEY and the phone and address keys are read from the caller's map by
	 * suggestField and copied into the invite JSON.
	 */
	public static final String USER_NAME_KEY = "user_name";
	public static final String INVITE_KEY = "invite";
	public static final String MESSAGE_KEY = "message";
	// facility info
	public static final String PHONE_KEY = "phone";

	/**
	 * Reviews KEY
	 */
	public static final String REVIEW_RESERVATION = "reservation";
	/**
	 * review() forwards the caller's postParams unchanged, so these keys are for callers to use
	 * when they build that map.
	 */
	public static final String REVIEW_PRO = "pros";
	public static final String REVIEW_CONS = "cons";
	public static final String REVIEW_TEXT = "text";
	public static final String REVIEW_HIDDEN_RATING = "hidden_rating";

	/**
	 * Common KEY
	 */
	public static final String CONFIRM_CODE_KEY = "code";
	/**
	 * Shared names for query or form fields that callers put into the maps passed to these
	 * methods.
	 */
	public static final String DATE_KEY = "date";
	public static final String LAT_KEY = "lat";
	public static final String LON_KEY = "lon";
	public static final String LASTNAME_KEY = "lastname";
	public static final String FIRSTNAME_KEY = "firstname";
	public static final String REORDER_KEY = "reorder";
	/**
	 * REORDER_ENABLED is the only value defined for REORDER_KEY.
	 */
	public static final String REORDER_ENABLED = "1";
	
	/**
	 * Logout
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void logout(Context context, HttpNotification listener) {

		// The response is parsed as LogoutData. Null is passed to buildUrl, so no query parameters
		// are added.
		Class<LogoutData> responseClass = LogoutData.class;
		String url = context.getString(R.string.logout_uri);
		url = buildUrl(context, url, null);

		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * Review a booking
	 * 
	 * @param context
	 * @param listener
	 * @param url
	 * @param postParams
	 */
	public static final void review(Context context, HttpNotification listener, String url, HashMap<String, String> postParams) {

		// The caller supplies the complete URL, which is not passed through buildUrl, and the form
		// parameters go in manageRequest's post slot. The reply is parsed as a User.
		Class<User> responseClass = User.class;
		manageRequest(context, listener, responseClass, url, true, "POST", null, postParams, null);
	}

	/**
	 * Richiede le informazioni dell'utente
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void me(Context context, HttpNotification listener) {

		// Plain GET of me_uri. askConfirmationCode and confirmationCode reuse this path with extra
		// query parameters.
		Class<User> responseClass = User.class;
		String url = context.getString(R.string.me_uri);
		url = buildUrl(context, url, null);

		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void feeds(Context context, HttpNotification listener) {

		// Response parsed as FeedsData, with the progress flag on.
		Class<FeedsData> responseClass = FeedsData.class;
		String url = context.getString(R.string.feeds_uri);
		url = buildUrl(context, url, null);

		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}
	
	/**
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void wallets(Context context, HttpNotification listener) {

		// Without a facility this overload parses a WalletsData list and shows progress, whereas
		// the facility overload below parses a single WalletData with the flag off.
		Class<WalletsData> responseClass = WalletsData.class;
		String url = context.getString(R.string.wallets_uri);
		url = buildUrl(context, url, null);

		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * 
	 * @param context
	 * @param listener
	 * @param facility
	 */
	public static final void wallets(Context context, HttpNotification listener,
			Facility facility) {

		// The facility id becomes the facility query parameter; for example, id 12 gives
		// facility=12. A null facility throws a NullPointerException here, before any request is
		// built.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("facility", String.valueOf(facility.getId()));

		Class<WalletData> responseClass = WalletData.class;
		String url = context.getString(R.string.wallets_uri);
		url = buildUrl(context, url, params);

		manageRequest(context, listener, responseClass, url, false, "GET", null, null, null);
	}

	/**
	 * Richiede le strutture in onda
	 * 
	 * @param context
	 * @param listener
	 * @param params
	 */
	public static final void facilities(Context context, HttpNotification listener, HashMap<String, String> params, boolean showLoading) {

		// The caller's map becomes the query string, and showLoading is passed straight through,
		// so background refreshes can run without the indicator.
		Class<FacilitiesData> responseClass = FacilitiesData.class;
		String url = context.getString(R.string.facilities_uri);
		url = buildUrl(context, url, params);

		manageRequest(context, listener, responseClass, url, showLoading, "GET", null, null, null);
	}

	/**
	 * 
	 * @param context
	 * @param listener
	 * @param params
	 */
	public static final void facilitiesSearch(Context context, HttpNotification listener, HashMap<String, String> params, boolean showLoading) {

		Class<FacilitiesData> responseClass = FacilitiesData.class;
		// Same response type and flow as facilities(), but against the search resource.
		String url = context.getString(R.string.facilities_search_uri);
		url = buildUrl(context, url, params);

		manageRequest(context, listener, responseClass, url, showLoading, "GET", null, null, null);
	}

	/**
	 * Richiede una singola struttura
	 * 
	 * @param context
	 * @param listener
	 * @param facilityNid
	 */
	public static final void facility(Context context, HttpNotification listener, Integer facilityNid) {

		Class<Facility> responseClass = Facility.class;
		String url = context.getString(R.string.facility_uri);
		// The id is concatenated with no separator, so the resource string must carry any trailing
		// slash, and a null id turns into the text null in the path.
		url = url + facilityNid;
		url = buildUrl(context, url, null);

		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * Richiede le foto di una struttura
	 * 
	 * @param context
	 * @param listener
	 * @param url
	 */
	public static final void facilityPictures(Context context, HttpNotification listener, String url) {

		// The URL is used exactly as given. The progress flag is off, unlike banners() just below.
		Class<PicturesData> responseClass = PicturesData.class;
		manageRequest(context, listener, responseClass, url, false, "GET", null, null, null);
	}

	/**
	 * Richiede i banner
	 * 
	 * @param context
	 * @param listener
	 * @param url
	 */
	public static final void banners(Context context, HttpNotification listener, String url) {

		// The caller's URL is used as is, with the progress flag on.
		Class<BannersData> responseClass = BannersData.class;
		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * Richiede le recensioni di una struttura
	 * 
	 * @param context
	 * @param listener
	 * @param url
	 */
	public static final void facilityReviews(Context context, HttpNotification listener, String url) {

		// Used when the caller already holds the reviews URL; compare facilityComments, which
		// builds its own URL from an id.
		Class<ReviewsData> responseClass = ReviewsData.class;
		manageRequest(context, listener, responseClass, url, false, "GET", null, null, null);
	}

	/**
	 * Richiede le recensioni di una struttura
	 * 
	 * @param context
	 * @param listener
	 * @param facilityNid
	 */
	public static final void facilityComments(Context context, HttpNotification listener, Integer facilityNid, Integer rating) {

		// The resource string is a format pattern that the facility id fills in. rating must be
		// non-null because toString is called on it, and limit is always sent as the string -1.
		String uri = String.format(context.getString(R.string.facility_comments_uri), facilityNid);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rating", rating.toString());
		params.put("limit", String.valueOf(-1));

		Class<ReviewsData> responseClass = ReviewsData.class;
		String url = buildUrl(context, uri, params);
		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * Richiede il confirm code
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void askConfirmationCode(Context context, HttpNotification listener, String mobileNumber) {

		// Sends ask_confirmation_code=true together with the number, and parses the reply as a
		// User.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(ASK_CONFIRM_CODE, TRUE_VALUE);
		params.put(MOBILE_NUMBER, mobileNumber);

		Class<User> responseClass = User.class;
		String url = context.getString(R.string.me_uri);
		url = buildUrl(context, url, params);

		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * Conferma il confirmation code
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void confirmationCode(Context context, HttpNotification listener, String mobileNumber, String confirmationCode) {

		// Same path as the previous method, but it carries the code instead of the ask flag and
		// parses the reply as ConfirmationData.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(CONFIRMATION_CODE, confirmationCode);
		params.put(MOBILE_NUMBER, mobileNumber);

		Class<ConfirmationData> responseClass = ConfirmationData.class;
		String url = context.getString(R.string.me_uri);
		url = buildUrl(context, url, params);

		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * Richiedo gli sport disponibili
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void sports(Context context, HttpNotification listener) {

		// Plain GET with no parameters and the progress flag on.
		Class<SportsData> responseClass = SportsData.class;
		String url = context.getString(R.string.sports_uri);
		url = buildUrl(context, url, null);

		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * Effantuo una ricerca nel main
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void search(Context context, HttpNotification listener, HashMap<String, String> params) {

		// The full URL, query parameters included, is written to the debug log before the request
		// is made.
		Class<ResultsData> responseClass = ResultsData.class;
		String url = context.getString(R.string.search_uri);
		url = buildUrl(context, url, params);
		
		Log.d(TAG, "#->searchUrl: " + url);

		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * Registrazione utente
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void registerUser(Context context,
			HttpNotification listener, HashMap<String, String> params) {

		// Only these four fields are copied from params into the JSON body, and any other entries
		// are ignored. A missing key yields null, which Gson's addProperty stores as a JSON null
		// rather than dropping the field.
		String url = context.getString(R.string.users_uri);
		url = buildUrl(context, url, null);

		JsonObject body = new JsonObject();
		body.addProperty(LASTNAME_KEY, params.get(LASTNAME_KEY));
		body.addProperty(FIRSTNAME_KEY, params.get(FIRSTNAME_KEY));
		body.addProperty("email", params.get("email"));
		body.addProperty("password", params.get("password"));

		// The JSON body goes in the last argument and the form map is null, unlike the other POSTs
		// here, which send form fields.
		manageRequest(context, listener, User.class, url, true, "POST", null, null, body);
	}

	/**
	 * reset password
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void resetPasswordUser(Context context,
			HttpNotification listener, String email) {

		// The email travels as a query parameter on a GET, for example email=a%40b.it once
		// buildUrl encodes it, if it encodes.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", email);

		Class<User> responseClass = User.class;
		String url = context.getString(R.string.users_password_reset_uri);
		url = buildUrl(context, url, params);

		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * Conferma utente
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void confirmUser(Context context, HttpNotification listener, Map<String, String> params) {

		// The caller's map is passed straight into the query string with no keys added.
		Class<User> responseClass = User.class;
		String url = context.getString(R.string.confirm_uri);
		url = buildUrl(context, url, params);

		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * suggest field
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void suggestField(Context context, HttpNotification listener, Map<String, String> params) {

		// params is used twice: buildUrl puts the whole map into the query string, and seven of
		// its values are also copied into the invite JSON.
		Class<JsonObject> responseClass = JsonObject.class;
		String url = context.getString(R.string.suggest_facility_uri);
		url = buildUrl(context, url, params);

		JsonObject invite = new JsonObject();
		invite.addProperty(USER_NAME_KEY, params.get(USER_NAME_KEY));
		invite.addProperty(USER_EMAIL_KEY, params.get(USER_EMAIL_KEY));
		invite.addProperty("name", params.get("name"));
		invite.addProperty("email", params.get("email"));
		invite.addProperty(ADDRESS_KEY, params.get(ADDRESS_KEY));
		invite.addProperty(PHONE_KEY, params.get(PHONE_KEY));
		invite.addProperty(MESSAGE_KEY, params.get(MESSAGE_KEY));

		HashMap<String, String> body = new HashMap<String, String>();
		// The form body holds a single field, invite, whose value is the JSON text; for example,
		// invite={"user_name":"Ann",...}.
		body.put(INVITE_KEY, invite.toString());

		manageRequest(context, listener, responseClass, url, true, "POST", null, body, null);
	}

	/**
	 * Ritorna l'elenco delle mie prenotazioni
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void myBookings(Context context, HttpNotification listener) {

		// Plain GET parsed as MyBookingsData.
		Class<MyBookingsData> responseClass = MyBookingsData.class;
		String url = context.getString(R.string.my_bookings_uri);
		url = buildUrl(context, url, null);

		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * Ottiene le carte di credito dell'utente
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void myCards(Context context, HttpNotification listener) {

		// Plain GET parsed as CreditCardsData.
		Class<CreditCardsData> responseClass = CreditCardsData.class;
		String url = context.getString(R.string.my_cards_uri);
		url = buildUrl(context, url, null);

		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * Aggiunge una nuova carta di credito
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void addCard(Context context, HttpNotification listener, Token token) {

		// The Stripe token id is sent as the form field token. A null token throws before any
		// request is made.
		String url = context.getString(R.string.add_card_uri);
		url = buildUrl(context, url, null);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", token.getId());

		manageRequest(context, listener, CreditCardData.class, url, true, "POST", null, params, null);
	}

	/**
	 * Elimina una carta di credito
	 * 
	 * @param context
	 * @param listener
	 */
	public static final void deleteCard(Context context, HttpNotification listener, CreditCardData card) {

		// The card id goes into the query string with the DELETE verb, and the reply is parsed as
		// a single CreditCardData.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(ID_KEY, card.getId());

		Class<CreditCardData> responseClass = CreditCardData.class;
		String url = context.getString(R.string.delete_card_uri);
		url = buildUrl(context, url, params);

		manageRequest(context, listener, responseClass, url, true, "DELETE", null, null, null);
	}

	/**
	 * 
	 * @param context
	 * @param listener
	 * @param bookingData
	 * @param pending
	 */
	public static final void booking(Context context,
			HttpNotification listener, Booking bookingData, Boolean pending, Boolean useCredit, String[] bookers) {

		String url = context.getString(R.string.booking_uri);
		url = buildUrl(context, url, null);

		HashMap<String, String> params = new HashMap<String, String>();
		// The whole Booking object is serialized with Gson into one form field, so the server
		// receives JSON text under booking.
		params.put(BOOKING_KEY, new Gson().toJson(bookingData));

		// pending and useCredit are Boolean objects unboxed by these ifs, so passing null throws a
		// NullPointerException instead of choosing the "0" branch.
		if (pending) {

			params.put(PENDING_KEY, PENDING_VALUE);
		} else {

			params.put(PENDING_KEY, NOT_PENDING_VALUE);
		}
		
		if (useCredit) {

			params.put(USE_CREDIT_KEY, USE_CREDIT_VALUE);
		} else {
			
			params.put(USE_CREDIT_KEY, NOT_USE_CREDIT_VALUE);
		}

		// bookers is optional. When it is null the key is left out, and otherwise it is sent as a
		// JSON array; for example, {"a","b"} becomes ["a","b"].
		if (bookers != null) {

			params.put(BOOKERS, new Gson().toJson(bookers));
		}

		// The progress flag is off here, and the reply is PendingBookingData, the same type that
		// checkBookingPayment reads.
		manageRequest(context, listener, PendingBookingData.class, url, false, "POST", null, params, null);
	}

	/**
	 * Verifica il pagamento di una prenotazione
	 * 
	 * @param context
	 * @param listener
	 * @param url
	 */
	public static final void checkBookingPayment(Context context, HttpNotification listener, String url) {

		// The caller passes the full check URL; it is not run through buildUrl.
		Class<PendingBookingData> responseClass = PendingBookingData.class;
		manageRequest(context, listener, responseClass, url, true, "GET", null, null, null);
	}

	/**
	 * 
	 * @param context
	 * @param listener
	 * @param uri
	 * @param pending
	 */
	public static final void deleteBooking(Context context,
			HttpNotification listener, String uri, boolean pending) {

		// When pending is true, pending=true is appended and the request runs without the
		// loading indicator; when false, the uri is sent as given and the indicator is shown.
		StringBuilder stringBuilder = new StringBuilder(uri);
		boolean displayProgress = true;

		if (pending) {

			displayProgress = false;
			// The flag is joined with '?', so uri must not already have a query string. For
			// example, /bookings/7 becomes /bookings/7?pending=true.
			stringBuilder.append("?").append(PENDING_KEY).append("=").append(TRUE_VALUE);
		}

		Log.d(TAG, "deleteBooking: " + stringBuilder.toString());
		manageRequest(context, listener, CancelBookingData.class, stringBuilder.toString(), displayProgress, "DELETE", null, null, null);
	}

	/**
	 * Completing booking
	 * 
	 * @param context
	 * @param listener
	 * @param uri
	 */
	private static final void completeBooking(Context context, HttpNotification listener, String uri, String type, String value_key, String value) {

		// Every completion posts two form fields: type, and one payment field whose name is chosen
		// by the caller. For example, paypal with payment id P1 sends type=paypal and
		// payment_id=P1.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put(value_key, value);

		Log.d(TAG, "completingBooking: " + uri);
		Log.d(TAG, "param type value: " + type);
		// Only the name of the payment field is logged here, not its value.
		Log.d(TAG, "param " + value_key + " set");
		manageRequest(context, listener, CompleteBookingData.class, uri, true, "POST", null, params, null);
	}
	
	/**
	 * @param context
	 * @param listener
	 * @param uri
	 * @param card_id
	 */
	public static final void completeBookingWithStripeCard(Context context, HttpNotification listener, String uri, String card_id) {
		
		// For a saved card, both the type and the field name are card, and the value is the card
		// id.
		completeBooking(context, listener, uri, "card", "card", card_id);
	}
	
	/**
	 * @param context
	 * @param listener
	 * @param uri
	 * @param stripe_token
	 */
	public static final void completeBookingWithStripeToken(Context context, HttpNotification listener, String uri, String stripe_token) {
		
		Log.d("****", "completo stripe token " + uri);
		// For a new Stripe token, type is stripe_token and the value goes under token.
		completeBooking(context, listener, uri, "stripe_token", "token", stripe_token);
	}
	
	/**
	 * @param context
	 * @param listener
	 * @param uri
	 * @param payment_id
	 */
	public static final void completeBookingWithPaypal(Context context, HttpNotification listener, String uri, String payment_id) {
		
		Log.d("****", "completo paypal " + uri + " token " + payment_id);
		// For PayPal, type is paypal and the value goes under payment_id.
		completeBooking(context, listener, uri, "paypal", "payment_id", payment_id);
	}
	
	/**
	 * 
	 * @param context
	 * @param listener
	 * @param term
	 */
	public static final void places(final Context context, final HttpNotification listener, String term) {

		// ?key=<your_key>
		// &sensor=true|false
		// &input=vatica
		// &components=country:it
		// &language=it
		// &types=geocode
		StringBuilder sb = new StringBuilder();

		try {

			// Only the search term is URL-encoded, and the fixed constants are appended raw.
			// URLEncoder writes a space as '+', so "via roma" becomes input=via+roma.
			sb = new StringBuilder(context.getString(R.string.places_url));
			sb.append("?").append(KEY_KEY).append("=").append(context.getString(R.string.places_api_key));
			sb.append("&").append(INPUT_KEY).append("=").append(URLEncoder.encode(term, "utf-8"));
			sb.append("&").append(SENSOR_KEY).append("=").append(FALSE_VALUE);
			sb.append("&").append(LANGUAGE_KEY).append("=").append(IT_KEY);
			sb.append("&").append(COMPONENTS_KEY).append("=").append(COMPONENTS_IT);
			sb.append("&").append(TYPES_KEY).append("=").append(TYPES_DEF);

		} catch (Exception ex) {

			// Building the URL fails if term is null, since URLEncoder throws, and the checked
			// encoding exception is caught here too. Either way the listener gets code -1 and no
			// request is sent.
			Log.e(TAG, ex.getMessage());
			listener.onFail(new ErrorData(context,
					-1, ex.getMessage()));
			return;
		}

		// This call goes straight through Ion rather than manageRequest, and the parsed PlacesData
		// is handed to onSuccess, or a network or parse error to onFail with code -1.
		Ion.with(context).load(sb.toString())
				.as(PlacesData.class)
				.setCallback(new FutureCallback<PlacesData>() {

					// Ion passes a non-null exception for network or parse failures; otherwise
					// placesData holds the parsed response.
					@Override
					public void onCompleted(Exception e,
							PlacesData placesData) {
						if (e != null) {
							listener.onFail(new ErrorData(context, -1, e.getMessage()));
						} else {
							listener.onSuccess(placesData);
						}
					}
				});
	}

	/**
	 * 
	 * @param context
	 * @param listener
	 * @param place
	 */
	public static final void geocode(final Context context, final HttpNotification listener, String place) {

		// ?address=ottavo%20piano
		// &sensor=true|false
		// &key=<your_key>
		StringBuilder sb = new StringBuilder();

		try {

			// Same construction as places() but with fewer fields; for example, "piazza duomo" is
			// sent as address=piazza+duomo.
			sb = new StringBuilder(context.getString(R.string.geocode_url));
			sb.append("?").append(KEY_KEY).append("=").append(context.getString(R.string.places_api_key));
			sb.append("&").append(ADDRESS_KEY).append("=").append(URLEncoder.encode(place, "utf-8"));
			sb.append("&").append(SENSOR_KEY).append("=").append(FALSE_VALUE);

		} catch (Exception ex) {

			// As in places(), a null place or an encoding error is reported through onFail with
			// code -1, and the method returns before any request.
			Log.e(TAG, ex.getMessage());
			listener.onFail(new ErrorData(context,
					-1, ex.getMessage()));
			return;
		}

		// This call also bypasses manageRequest, and the result is handed to onSuccess as
		// GeocodeData, or an error to onFail as in places().
		Ion.with(context).load(sb.toString())
				.as(GeocodeData.class)
				.setCallback(new FutureCallback<GeocodeData>() {

					// The error and success branches mirror places(); only the parsed type
					// differs.
					@Override
					public void onCompleted(Exception e, GeocodeData geocodeData) {
						if (e != null) {
							listener.onFail(new ErrorData(context, -1, e.getMessage()));
						} else {
							listener.onSuccess(geocodeData);
						}
					}
				});
	}

	/**
	 * 
	 * @param context
	 * @param listener
	 * @param url
	 * @param term
	 */
	public static final void users(Context context, HttpNotification listener, String url, String term) {

		// Adds the search term as q to the caller's URL, and runs without the progress flag so it
		// can serve type-ahead lookups.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(QUERY_KEY, term);

		Class<UsersData> responseClass = UsersData.class;
		url = buildUrl(context, url, params);

		manageRequest(context, listener, responseClass, url, false, "GET", null, null, null);
	}

	/**
	 * Richiede l'autorizzazione
	 * 
	 * @param context
	 * @param listener
	 * @param url
	 */
	public static final void askAuthorization(Context context, HttpNotification listener, String url) {

		// An empty map is passed to buildUrl, and the POST carries no form fields or body. The
		// reply is kept as a raw JsonObject.
		Class<JsonObject> responseClass = JsonObject.class;
		HashMap<String, String> params = new HashMap<String, String>();

		url = buildUrl(context, url, params);

		manageRequest(context, listener, responseClass, url, false, "POST", null, null, null);
	}
	
	/**
	 * Chiede il check della versione
	 * @param context
	 * @param listener
	 * @param isAppForYou
	 */
	public static void checkAppVersion(Context context,
			HttpNotification listener, boolean isAppForYou) {
		
		// appforyou is sent as "1" or "0" on every call, so the server always receives it.
		HashMap<String, String> params = new HashMap<String, String>();
		//viene utilizzato per distinguere i tipi di app
		params.put(APPFORYOU_KEY, isAppForYou ? "1" : "0");

		Class<VersionData> responseClass = VersionData.class;
		String url = context.getString(R.string.check_app_version_uri);
		url = buildUrl(context, url, params);

		manageRequest(context, listener, responseClass, url, false, "GET", null, null, null);
	}

	/**
	 * controllo se trovo la connessione a internet
	 */
	public static final boolean checkConnection(Context context) {
		
		// No request is made here; the answer comes from NetworkUtils applied to the system
		// ConnectivityManager.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return NetworkUtils.isConnected(cm);
	}

}
