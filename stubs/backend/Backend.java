// Replacement for the app's backend server: the state seeded from data.json, the API routes and their handlers.
package backend;

import static backend.BackendServer.BASE;
import static backend.BackendServer.GSON;
import static backend.BackendServer.ORIGIN;
import static backend.BackendServer.STRINGS;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.crypto.Cipher;

final class Backend {

	/** An answer other than 200: its code and description go into the envelope's status. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One API request: query and form parameters, the raw body, the OAuth token and the matched path. */
	static final class Req {
		final Map<String, String> params;
		final String body;
		final String token;
		Matcher path;

		Req(Map<String, String> params, String body, String token) {
			this.params = params;
			this.body = body;
			this.token = token;
		}

		String p(String key) {
			String v = params.get(key);
			return v == null || v.isBlank() ? null : v.trim();
		}

		String need(String key) {
			String v = p(key);
			if (v == null)
				throw new Fail(400, "Parametro mancante: " + key);
			return v;
		}

		int id() {
			return Integer.parseInt(path.group(1));
		}
	}

	private interface Handler {
		Object run(Req r);
	}

	private record Route(String method, Pattern path, Handler handler) {}

	static final Path DIR = Path.of("stubs", "backend");
	private static final DateTimeFormatter SEC = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter MIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter ASKED = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
	private static final Set<String> BRANDS = Set.of("visa", "mastercard", "american-express", "discover", "unknown");

	private final SecureRandom random = new SecureRandom();
	private final PrivateKey key;
	private final List<Route> routes = new ArrayList<>();
	private final List<String[]> outbox = new ArrayList<>();
	private final Map<String, JsonObject> tokens = new HashMap<>();
	private final Map<Integer, JsonObject> fields = new HashMap<>();
	private JsonObject data;
	private int cardSeq;

	Backend() throws Exception {
		key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(DIR.resolve("keys/srv_prv_pkcs8.der"))));
		on("POST", "request_token_uri", "", this::login);
		on("GET", "logout_uri", "", r -> { user(r); tokens.remove(r.token); return new JsonObject(); });
		on("GET", "me_uri", "", this::me);
		on("POST", "register_device_uri", "", this::registerDevice);
		on("DELETE", "register_device_uri", "", this::unregisterDevice);
		on("POST", "users_uri", "", this::register);
		on("GET", "confirm_uri", "", this::confirm);
		on("GET", "users_password_reset_uri", "", this::resetPassword);
		on("GET", "sports_uri", "", this::sports);
		on("GET", "check_app_version_uri", "", r -> o("error", versionError("1".equals(r.p("appforyou")) ? "1" : "0")));
		on("GET", "search_uri", "", this::search);
		on("GET", "facilities_uri", "", r -> list(facilities().map(f -> facilityJson(f, optUser(r)))));
		on("GET", "facilities_search_uri", "", this::searchFacilities);
		on("GET", "facility_uri", "(\\d+)", r -> facilityJson(facility(r.id()), optUser(r)));
		on("GET", "facility_uri", "(\\d+)/pictures", this::pictures);
		on("GET", "facility_uri", "(\\d+)/reviews", this::reviews);
		on("POST", "facility_uri", "(\\d+)/reviews", this::addReview);
		on("GET", "facility_comments_uri", "", this::reviews);
		on("GET", "facility_uri", "(\\d+)/bookers", this::bookers);
		on("POST", "facility_uri", "(\\d+)/membership", this::askMembership);
		on("POST", "booking_uri", "", this::book);
		on("GET", "my_bookings_uri", "", this::myBookings);
		on("POST", "booking_uri", "/(\\d+)/complete", this::complete);
		on("DELETE", "booking_uri", "/(\\d+)", this::cancel);
		on("GET", "booking_uri", "/(\\d+)/banners", this::banners);
		on("GET", "my_cards_uri", "", r -> list(cards(user(r)).map(this::cardJson)));
		on("POST", "add_card_uri", "", this::addCard);
		on("DELETE", "delete_card_uri", "", this::deleteCard);
		on("GET", "wallets_uri", "", this::wallets);
		on("GET", "feeds_uri", "", r -> list(all("feeds").sorted(Comparator.comparing((JsonObject f) -> s(f, "date")).reversed())
				.map(f -> o("id", i(f, "id"), "title", s(f, "title"), "text", s(f, "text"), "date", s(f, "date")))));
		on("POST", "suggest_facility_uri", "", r -> store("suggestions", json(r.need("invite")).getAsJsonObject()));
		on("POST", "contactus_uri", "", r -> store("contacts", o("name", r.p("name"), "email", r.p("email"), "phone", r.p("phone"),
				"facility", r.p("facility"), "city", r.p("city"))));
		load();
	}

	/** A route on the path of the string resource uriName (its %d matches an id), followed by the regex suffix. */
	private void on(String method, String uriName, String suffix, Handler handler) {
		String uri = Pattern.quote(STRINGS.get(uriName)).replace("%d", "\\E(\\d+)\\Q");
		routes.add(new Route(method, Pattern.compile(uri + suffix), handler));
	}

	/** Reads data.json afresh: every change made since is lost, every token and message dropped. */
	synchronized void load() throws Exception {
		data = json(Files.readString(DIR.resolve("data.json"))).getAsJsonObject();
		data.add("devices", new JsonArray());
		tokens.clear();
		outbox.clear();
		fields.clear();
		cardSeq = 0;
		facilities().forEach(f -> all(f.getAsJsonArray("fields")).forEach(fd -> {
			fd.addProperty("facility", i(f, "id"));
			fields.put(i(fd, "id"), fd);
		}));
		LocalDate today = LocalDate.now();
		Stream.concat(all("reviews"), all("feeds")).forEach(x -> x.addProperty("date", today.plusDays(i(x, "days")).atTime(18, 30).format(SEC)));
		all("bookings").forEach(bk -> {
			JsonObject fd = field(i(bk, "field"));
			boolean online = !"field".equals(s(bk, "payment"));
			double cost = d(fd, online ? "online_cost" : "cost");
			bk.addProperty("date", today.plusDays(i(bk, "day")).atTime(LocalTime.parse(s(bk, "time"))).format(SEC));
			bk.addProperty("duration", i(fd, "duration"));
			bk.addProperty("online", online);
			bk.addProperty("to_pay", cost);
			bk.addProperty("end_cost", cost);
			bk.addProperty("paid", online ? cost : 0);
		});
	}

	/** Answers one API call (path after the base URL) with the envelope {status:{code,description}, data}. */
	synchronized JsonObject api(String method, String path, Req r) {
		int code = 200;
		String description = "OK";
		Object result = null;
		try {
			Route hit = null;
			boolean known = false;
			for (Route route : routes) {
				Matcher m = route.path().matcher(path);
				if (m.matches()) {
					known = true;
					if (route.method().equals(method)) {
						r.path = m;
						hit = route;
						break;
					}
				}
			}
			if (hit == null)
				throw known ? new Fail(405, "Metodo non consentito") : new Fail(404, "Risorsa sconosciuta: " + path);
			result = hit.handler().run(r);
		} catch (Fail f) {
			code = f.code;
			description = f.getMessage();
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = 400;
			description = "Richiesta non valida: " + e;
		}
		return o("status", o("code", code, "description", description), "data", result);
	}

	// ---- users and authorization

	private JsonObject optUser(Req r) {
		JsonObject t = r.token == null ? null : tokens.get(r.token);
		if (t == null || LocalDateTime.parse(s(t, "expire"), SEC).isBefore(LocalDateTime.now()))
			return null;
		return byId("users", i(t, "user"));
	}

	private JsonObject user(Req r) {
		JsonObject u = optUser(r);
		if (u == null)
			throw new Fail(401, "Sessione scaduta o non valida, accedi di nuovo");
		return u;
	}

	private JsonObject userByEmail(String email) {
		return all("users").filter(u -> s(u, "email").equalsIgnoreCase(email)).findFirst().orElse(null);
	}

	private JsonObject userJson(JsonObject u) {
		return o("id", i(u, "id"), "email", s(u, "email"), "full_name", s(u, "firstname") + " " + s(u, "lastname"),
				"firstname", s(u, "firstname"), "lastname", s(u, "lastname"), "credit", (float) money(d(u, "credit")),
				"mobile_number", s(u, "mobile_number"), "mobile_number_confirmed", b(u, "mobile_number_confirmed"), "is_anonymous", false);
	}

	private String decrypt(String base64) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new Fail(400, "Impossibile leggere le credenziali");
		}
	}

	private Object login(Req r) {
		JsonObject u;
		if (r.p("email") != null) {
			u = userByEmail(r.p("email"));
			if (u == null || !decrypt(r.need("password")).equals(s(u, "password")))
				throw new Fail(404, "Email o password errati");
			if (!b(u, "confirmed"))
				throw new Fail(403, "Registrazione non ancora confermata");
		} else {
			String provider = r.p("fb") != null ? "fb" : "gp_login";
			String token = decrypt(r.need(provider));
			JsonObject account = all("social").filter(a -> s(a, "provider").equals(provider) && s(a, "token").equals(token))
					.findFirst().orElseThrow(() -> new Fail(401, "Accesso social non riconosciuto"));
			u = userByEmail(s(account, "email"));
			if (u == null)
				u = add("users", o("id", next("users"), "email", s(account, "email"), "firstname", s(account, "firstname"),
						"lastname", s(account, "lastname"), "credit", 0, "mobile_number_confirmed", false, "confirmed", true));
		}
		String token = hex(16), secret = hex(16), expire = LocalDateTime.now().plusDays(30).format(SEC);
		tokens.put(token, o("user", i(u, "id"), "expire", expire));
		return o("user", userJson(u), "token", token, "secret", secret, "expire", expire, "role", "user");
	}

	private Object register(Req r) {
		JsonObject body = json(r.body).getAsJsonObject();
		for (String k : new String[] {"firstname", "lastname", "email", "password"})
			if (s(body, k) == null || s(body, k).isBlank())
				throw new Fail(400, "Campo mancante: " + k);
		if (userByEmail(s(body, "email")) != null)
			throw new Fail(409, "Email già registrata");
		String code = digits(6);
		JsonObject u = add("users", o("id", next("users"), "email", s(body, "email").trim(), "password", s(body, "password"),
				"firstname", s(body, "firstname").trim(), "lastname", s(body, "lastname").trim(), "credit", 0,
				"mobile_number_confirmed", false, "confirmed", false, "code", code));
		message(s(u, "email"), "Codice di conferma: " + code);
		return userJson(u);
	}

	private Object confirm(Req r) {
		JsonObject u = userByEmail(r.need("email"));
		if (u == null || !r.need("code").equals(s(u, "code")))
			throw new Fail(404, "Email o codice errati");
		u.addProperty("confirmed", true);
		return userJson(u);
	}

	private Object resetPassword(Req r) {
		JsonObject u = userByEmail(r.need("email"));
		if (u == null)
			throw new Fail(404, "Email non registrata");
		u.addProperty("password", hex(4));
		message(s(u, "email"), "Nuova password: " + s(u, "password"));
		return userJson(u);
	}

	private Object me(Req r) {
		JsonObject u = user(r);
		if ("true".equals(r.p("ask_confirmation_code"))) {
			u.addProperty("sms_number", r.need("mobile_number"));
			u.addProperty("sms_code", digits(5));
			message(s(u, "sms_number"), "Codice SMS: " + s(u, "sms_code"));
		} else if (r.p("confirmation_code") != null) {
			boolean ok = r.need("mobile_number").equals(s(u, "sms_number")) && r.p("confirmation_code").equals(s(u, "sms_code"));
			if (!ok)
				return set(userJson(u), "mobile_number_confirmed", false);
			u.addProperty("mobile_number", s(u, "sms_number"));
			u.addProperty("mobile_number_confirmed", true);
			u.remove("sms_code");
		}
		return userJson(u);
	}

	private Object registerDevice(Req r) {
		JsonObject device = o("device_id", r.need("device_id"), "device_type", r.need("device_type"), "udid", r.need("udid"));
		all("devices").filter(d -> s(d, "udid").equals(s(device, "udid"))).toList().forEach(data.getAsJsonArray("devices")::remove);
		add("devices", set(device.deepCopy(), "user", i(user(r), "id")));
		return device;
	}

	private Object unregisterDevice(Req r) {
		int id = i(user(r), "id");
		all("devices").filter(d -> i(d, "user") == id && (r.p("udid") == null || r.p("udid").equals(s(d, "udid"))))
				.toList().forEach(data.getAsJsonArray("devices")::remove);
		return new JsonObject();
	}

	// ---- sports, facilities, reviews

	private Object sports(Req r) {
		JsonObject u = optUser(r);
		int preferred = u == null ? i(data, "preferred_sport") : all("bookings").filter(bk -> i(bk, "user") == i(u, "id"))
				.max(Comparator.comparing(bk -> s(bk, "date"))).map(bk -> i(field(i(bk, "field")), "sport")).orElse(i(data, "preferred_sport"));
		return set(list(all("sports")), "preferred", preferred);
	}

	private String versionError(String flavour) {
		String error = s(data.getAsJsonObject("version_errors"), flavour);
		return error == null ? "" : error;
	}

	private Stream<JsonObject> facilities() {
		return all("facilities");
	}

	private JsonObject facility(int id) {
		return byId("facilities", id);
	}

	private JsonObject field(int id) {
		JsonObject fd = fields.get(id);
		if (fd == null)
			throw new Fail(404, "Campo sconosciuto: " + id);
		return fd;
	}

	private Stream<JsonObject> reviewsOf(int facility) {
		return all("reviews").filter(rv -> i(rv, "facility") == facility);
	}

	private boolean member(JsonObject f, JsonObject u, String list) {
		return u != null && f.has(list) && f.getAsJsonArray(list).contains(u.get("id"));
	}

	private JsonObject facilityJson(JsonObject f, JsonObject u) {
		int id = i(f, "id");
		JsonObject city = byId("cities", i(f, "city")), province = byId("provinces", i(city, "province"));
		JsonObject region = byId("regions", i(province, "region"));
		int[] ratings = new int[5];
		reviewsOf(id).forEach(rv -> ratings[i(rv, "rating") - 1]++);
		int count = 0, sum = 0;
		for (int star = 1; star <= 5; star++) {
			count += ratings[star - 1];
			sum += star * ratings[star - 1];
		}
		String url = BASE + STRINGS.get("facility_uri") + id;
		return o("id", id, "name", s(f, "name"), "address", s(f, "address"),
				"city", o("name", s(city, "name"), "is_province_head", b(city, "is_province_head"), "province", o("id", i(province, "id"),
						"name", s(province, "name"), "region", o("id", i(region, "id"), "name", s(region, "name")))),
				"rating", count == 0 ? 0f : Math.round(10f * sum / count) / 10f, "ratings", ratings,
				"sports", all(f.getAsJsonArray("fields")).map(fd -> i(fd, "sport")).distinct().sorted().map(s -> byId("sports", s)).collect(array()),
				"geo", o("lat", s(f, "lat"), "lon", s(f, "lon")), "description", s(f, "description"), "booking_answer", s(f, "booking_answer"),
				"search_results_time_limit", i(f, "search_results_time_limit"), "bookable_online", b(f, "bookable_online"),
				"thumbnail", image(s(f, "thumbnail")), "url_pictures", url + "/pictures", "url_reviews", url + "/reviews",
				"url_bookers", url + "/bookers", "url_membership", url + "/membership", "is_private_club", b(f, "is_private_club"),
				"is_authorized", !b(f, "is_private_club") || member(f, u, "members"), "authorization_request_pending", member(f, u, "requests"));
	}

	private Object searchFacilities(Req r) {
		String q = r.need("q").toLowerCase(Locale.ROOT);
		return list(facilities().filter(f -> (s(f, "name") + " " + s(byId("cities", i(f, "city")), "name")).toLowerCase(Locale.ROOT).contains(q))
				.map(f -> facilityJson(f, optUser(r))));
	}

	private Object pictures(Req r) {
		JsonArray names = facility(r.id()).getAsJsonArray("pictures");
		List<JsonObject> pictures = new ArrayList<>();
		for (int n = 0; n < names.size(); n++)
			pictures.add(o("id", n + 1, "url", image(names.get(n).getAsString())));
		return list(pictures.stream());
	}

	private Object reviews(Req r) {
		facility(r.id());
		Integer rating = r.p("rating") == null ? null : Integer.valueOf(r.p("rating"));
		int limit = r.p("limit") == null ? -1 : Integer.parseInt(r.p("limit"));
		List<JsonObject> found = reviewsOf(r.id()).filter(rv -> rating == null || i(rv, "rating") == rating)
				.sorted(Comparator.comparing((JsonObject rv) -> s(rv, "date")).reversed()).toList();
		JsonObject result = list(found.stream().limit(limit < 0 ? Long.MAX_VALUE : limit).map(rv -> o("id", i(rv, "id"),
				"user", userJson(byId("users", i(rv, "user"))), "date", s(rv, "date"), "rating", i(rv, "rating"), "helpful", i(rv, "helpful"),
				"text", s(rv, "text"), "pros", s(rv, "pros"), "cons", s(rv, "cons"))));
		return set(result, "total", found.size());
	}

	private Object addReview(Req r) {
		JsonObject u = user(r);
		JsonObject reservation = json(r.need("reservation")).getAsJsonObject();
		JsonObject bk = ownBooking(Integer.parseInt(s(reservation, "id")), u);
		if (i(field(i(bk, "field")), "facility") != i(facility(r.id()), "id") || !reviewable(bk))
			throw new Fail(409, "Questa prenotazione non si può recensire");
		int rating = Integer.parseInt(r.need("hidden_rating"));
		if (rating < 1 || rating > 5)
			throw new Fail(400, "Il voto va da 1 a 5 stelle");
		add("reviews", o("id", next("reviews"), "facility", r.id(), "user", i(u, "id"), "rating", rating, "helpful", 0,
				"date", LocalDateTime.now().format(SEC), "text", r.p("text"), "pros", r.p("pros"), "cons", r.p("cons")));
		bk.addProperty("reviewed", true);
		return userJson(u);
	}

	private Object bookers(Req r) {
		int facility = i(facility(r.id()), "id");
		String q = r.p("q") == null ? "" : r.p("q").toLowerCase(Locale.ROOT);
		Set<Integer> ids = all("bookings").filter(bk -> i(field(i(bk, "field")), "facility") == facility)
				.flatMap(bk -> Stream.concat(Stream.of(bk.get("user")), elements(bk.getAsJsonArray("bookers"))))
				.filter(e -> !e.isJsonNull()).map(JsonElement::getAsInt).collect(Collectors.toSet());
		return list(all("users").filter(u -> ids.contains(i(u, "id")))
				.filter(u -> (s(u, "firstname") + " " + s(u, "lastname") + " " + s(u, "email")).toLowerCase(Locale.ROOT).contains(q)).map(this::userJson));
	}

	private Object askMembership(Req r) {
		JsonObject u = user(r), f = facility(r.id());
		if (!f.has("requests"))
			f.add("requests", new JsonArray());
		if (!member(f, u, "members") && !member(f, u, "requests"))
			f.getAsJsonArray("requests").add(i(u, "id"));
		return new JsonObject();
	}

	// ---- search

	/** Is the field open and unbooked for duration minutes from start, within the facility's booking window? */
	private boolean free(JsonObject fd, LocalDateTime start, int duration) {
		JsonObject f = facility(i(fd, "facility"));
		LocalDateTime now = LocalDateTime.now(), end = start.plusMinutes(duration);
		int limit = i(f, "search_results_time_limit"), from = start.getHour() * 60 + start.getMinute();
		if (!start.isAfter(now) || limit > 0 && start.isAfter(now.plusDays(limit)))
			return false;
		boolean open = all(f.getAsJsonArray("open")).anyMatch(o -> o.getAsJsonArray("days").contains(GSON.toJsonTree(start.getDayOfWeek().getValue()))
				&& minutes(s(o, "from")) <= from && from + duration <= minutes(s(o, "to")));
		return open && all("bookings").noneMatch(bk -> i(bk, "field") == i(fd, "id") && start.isBefore(bookingStart(bk).plusMinutes(i(bk, "duration")))
				&& bookingStart(bk).isBefore(end));
	}

	private Object search(Req r) {
		record Row(JsonObject json, boolean priority, double km, double cost, float rating, long bookings) {}
		JsonObject u = optUser(r);
		LocalDateTime at = LocalDateTime.parse(r.need("date"), ASKED);
		int sport = Integer.parseInt(r.need("sport"));
		int[] shifts = "1".equals(r.p("fuzzy")) ? new int[] {0, 30, -30, 60, -60} : new int[] {0};
		Double lat = r.p("lat") == null ? null : Double.valueOf(r.p("lat")), lon = r.p("lon") == null ? null : Double.valueOf(r.p("lon"));
		List<Integer> priority = r.p("priority_facilities") == null ? List.of()
				: elements(json(r.p("priority_facilities")).getAsJsonArray()).map(JsonElement::getAsInt).toList();
		List<Row> rows = new ArrayList<>();
		facilities().filter(f -> b(f, "bookable_online")).forEach(f -> {
			List<JsonObject> ofSport = all(f.getAsJsonArray("fields")).filter(fd -> i(fd, "sport") == sport).toList();
			double km = lat == null || lon == null ? 0 : km(lat, lon, d(f, "lat"), d(f, "lon"));
			boolean first = priority.contains(i(f, "id"));
			if (ofSport.isEmpty() || km > 50 && !first)
				return;
			JsonArray free = new JsonArray();
			double cheapest = Double.MAX_VALUE;
			for (JsonObject fd : ofSport)
				for (int shift : shifts)
					if (free(fd, at.plusMinutes(shift), i(fd, "duration"))) {
						free.add(fieldJson(fd, at.plusMinutes(shift)));
						cheapest = Math.min(cheapest, d(fd, "cost"));
						break;
					}
			JsonObject facility = facilityJson(f, u);
			if (lat != null && lon != null)
				facility.addProperty("text_distance_km", String.format(Locale.ITALY, "%.1f km", km));
			rows.add(new Row(o("facility", facility, "fields", free), first, km, cheapest, facility.get("rating").getAsFloat(),
					all("bookings").filter(bk -> i(field(i(bk, "field")), "facility") == i(f, "id")).count()));
		});
		Comparator<Row> order = switch (r.p("sort") == null ? "distance" : r.p("sort")) {
			case "cost" -> Comparator.comparingDouble(Row::cost);
			case "rank" -> Comparator.comparingDouble((Row row) -> row.rating()).reversed();
			case "popularity" -> Comparator.comparingLong(Row::bookings).reversed();
			case "distance" -> Comparator.comparingDouble(Row::km);
			default -> throw new Fail(400, "Ordinamento sconosciuto: " + r.p("sort"));
		};
		rows.sort(Comparator.comparing((Row row) -> !row.priority()).thenComparing(order).thenComparingDouble(Row::km));
		return list(rows.stream().map(Row::json));
	}

	/** The field as CustomField JSON, with its prices and the start offered. */
	private JsonObject fieldJson(JsonObject fd, LocalDateTime start) {
		double real = d(fd, "real_cost"), cost = d(fd, "cost"), online = d(fd, "online_cost"), deposit = d(fd, "buyable_deposit");
		return o("id", i(fd, "id"), "url", BASE + "/fields/" + i(fd, "id"), "name", s(fd, "name"), "is_indoor", b(fd, "is_indoor"),
				"has_coverage", b(fd, "has_coverage"), "booking_answer", s(fd, "booking_answer"), "sport", byId("sports", i(fd, "sport")),
				"duration", i(fd, "duration"), "components", new JsonArray(), "ground", s(fd, "ground"), "date", start.format(MIN),
				"real_cost", real, "cost", cost, "online_cost", online, "discount", percentOff(real, cost), "online_discount", percentOff(real, online),
				"bonus", d(fd, "bonus"), "text_cost", euro(cost), "text_online_cost", euro(online), "text_real_cost", euro(real),
				"residual_promotions", i(fd, "promotions"), "saleable", b(fd, "saleable"), "use_fieldbooking_users", b(fd, "use_fieldbooking_users"),
				"bookable", b(fd, "bookable"), "buyable", b(fd, "buyable"), "buyable_deposit", deposit, "text_buyable_deposit", euro(deposit),
				"is_exclusive", b(fd, "exclusive"));
	}

	// ---- bookings

	private LocalDateTime bookingStart(JsonObject bk) {
		return LocalDateTime.parse(s(bk, "date"), SEC);
	}

	private boolean reviewable(JsonObject bk) {
		return !b(bk, "pending") && !b(bk, "reviewed") && bookingStart(bk).plusMinutes(i(bk, "duration")).isBefore(LocalDateTime.now());
	}

	private JsonObject ownBooking(int id, JsonObject u) {
		JsonObject bk = byId("bookings", id);
		if (i(bk, "user") != i(u, "id"))
			throw new Fail(404, "Prenotazione sconosciuta: " + id);
		return bk;
	}

	private JsonObject wallet(JsonObject u, int facility) {
		return all("wallets").filter(w -> i(w, "user") == i(u, "id") && w.getAsJsonArray("facilities").contains(GSON.toJsonTree(facility)))
				.findFirst().orElse(null);
	}

	private JsonObject bookingJson(JsonObject bk) {
		JsonObject fd = field(i(bk, "field")), u = byId("users", i(bk, "user"));
		String url = BASE + STRINGS.get("booking_uri") + "/" + i(bk, "id");
		boolean pending = b(bk, "pending");
		return o("id", String.valueOf(i(bk, "id")), "url", url, "date", s(bk, "date"), "duration", String.valueOf(i(bk, "duration")),
				"user", userJson(u), "payment", s(bk, "payment"), "to_pay", amount(d(bk, "to_pay")), "end_cost", amount(d(bk, "end_cost")),
				"paid", amount(d(bk, "paid")), "booked_online", b(bk, "online"), "contact_number", s(facility(i(fd, "facility")), "contact_number"),
				"is_pending", pending, "is_cancelable", !pending && bookingStart(bk).isAfter(LocalDateTime.now()), "is_reviewable", reviewable(bk),
				"is_puc", b(bk, "promo"), "field", set(fieldJson(fd, bookingStart(bk)), "facility", facilityJson(facility(i(fd, "facility")), u)),
				"url_banners", url + "/banners", "url_completing", pending ? url + "/complete" : null);
	}

	private Object book(Req r) {
		JsonObject u = user(r), booking = json(r.need("booking")).getAsJsonObject();
		JsonObject fd = field(booking.getAsJsonObject("field").get("id").getAsInt()), f = facility(i(fd, "facility"));
		LocalDateTime start = LocalDateTime.parse(s(booking, "date"), MIN);
		int duration = s(booking, "duration") == null ? i(fd, "duration") : Integer.parseInt(s(booking, "duration"));
		boolean pending = "1".equals(r.p("pending"));
		JsonArray bookers = r.p("bookers") == null ? new JsonArray() : json(r.p("bookers")).getAsJsonArray();
		for (JsonElement booker : bookers)
			if (!booker.isJsonNull() && all("users").noneMatch(x -> i(x, "id") == booker.getAsInt()))
				throw new Fail(400, "Giocatore sconosciuto: " + booker);
		if (b(f, "is_private_club") && !member(f, u, "members"))
			throw new Fail(403, "Riservato ai soci del circolo");
		if (pending ? !b(fd, "buyable") && !(b(fd, "saleable") && i(fd, "promotions") > 0) : !b(fd, "bookable"))
			throw new Fail(409, pending ? "Questo campo non si può pagare online" : "Questo campo non si può pagare al campo");
		if (!free(fd, start, duration))
			throw new Fail(409, "Il campo non è libero alle " + start.format(MIN));
		double cost = d(fd, pending ? "online_cost" : "cost"), credit = 0, fromWallet = 0;
		JsonObject w = wallet(u, i(f, "id"));
		if (pending && "1".equals(r.p("use_credit")))
			credit = Math.max(0, Math.min(d(u, "credit"), cost - 5));
		else if (!pending && w != null)
			fromWallet = Math.min(d(w, "residual"), cost);
		u.addProperty("credit", d(u, "credit") - credit);
		if (w != null)
			w.addProperty("residual", d(w, "residual") - fromWallet);
		return bookingJson(add("bookings", o("id", next("bookings"), "user", i(u, "id"), "field", i(fd, "id"), "date", start.format(SEC),
				"duration", duration, "bookers", bookers, "pending", pending, "online", pending, "promo", pending && !b(fd, "buyable"),
				"payment", pending ? null : "field", "credit", credit, "wallet", fromWallet, "to_pay", cost - credit, "end_cost", cost - credit,
				"paid", fromWallet)));
	}

	private Object complete(Req r) {
		JsonObject u = user(r), bk = ownBooking(r.id(), u), fd = field(i(bk, "field"));
		if (!b(bk, "pending"))
			throw new Fail(409, "La prenotazione è già pagata");
		String type = r.need("type");
		switch (type) {
			case "card" -> cards(u).filter(c -> s(c, "id").equals(r.need("card"))).findFirst().orElseThrow(() -> new Fail(404, "Carta sconosciuta"));
			case "stripe_token" -> tokenCard(r.need("token"));
			case "paypal" -> r.need("payment_id");
			default -> throw new Fail(400, "Tipo di pagamento sconosciuto: " + type);
		}
		double end = d(bk, "end_cost"), deposit = d(fd, "buyable_deposit");
		bk.addProperty("paid", b(bk, "promo") || deposit <= 0 ? end : Math.min(deposit, end));
		bk.addProperty("pending", false);
		bk.addProperty("payment", type);
		if (b(bk, "promo"))
			fd.addProperty("promotions", Math.max(0, i(fd, "promotions") - 1));
		u.addProperty("credit", d(u, "credit") + d(fd, "bonus"));
		return new JsonObject();
	}

	private Object cancel(Req r) {
		JsonObject u = user(r), bk = ownBooking(r.id(), u);
		boolean pending = "true".equals(r.p("pending"));
		if (pending != b(bk, "pending"))
			throw new Fail(409, pending ? "La prenotazione non è in attesa di pagamento" : "La prenotazione è ancora in attesa di pagamento");
		if (!pending && !bookingStart(bk).isAfter(LocalDateTime.now()))
			throw new Fail(409, "La prenotazione non si può più annullare");
		JsonObject w = wallet(u, i(field(i(bk, "field")), "facility"));
		if (w != null)
			w.addProperty("residual", d(w, "residual") + d(bk, "wallet"));
		u.addProperty("credit", d(u, "credit") + d(bk, "credit") + (b(bk, "online") ? d(bk, "paid") : 0));
		data.getAsJsonArray("bookings").remove(bk);
		return new JsonObject();
	}

	private Object myBookings(Req r) {
		int id = i(user(r), "id");
		return list(all("bookings").filter(bk -> i(bk, "user") == id && !b(bk, "pending"))
				.sorted(Comparator.comparing((JsonObject bk) -> s(bk, "date")).reversed()).map(this::bookingJson));
	}

	private Object banners(Req r) {
		int facility = i(field(i(byId("bookings", r.id()), "field")), "facility");
		return list(all("banners").filter(bn -> bn.get("facility").isJsonNull() || i(bn, "facility") == facility).map(bn -> o("id", i(bn, "id"),
				"url", image(s(bn, "image")), "url_action", s(bn, "url_action"), "url_image", image(s(bn, "image")))));
	}

	// ---- cards and wallets

	private Stream<JsonObject> cards(JsonObject u) {
		return all("cards").filter(c -> i(c, "user") == i(u, "id"));
	}

	private JsonObject cardJson(JsonObject c) {
		return o("id", s(c, "id"), "holder_name", s(c, "holder_name"), "number", s(c, "number"), "brand", s(c, "brand"),
				"exp_month", i(c, "exp_month"), "exp_year", i(c, "exp_year"));
	}

	/** Reads a card from a token of the Stripe stand-in: tok_<brand>_<last4>_<expMonth>_<expYear>_<holder name>. */
	private JsonObject tokenCard(String token) {
		// Brand, last four digits, expiry and holder are parsed out of the token text itself,
		// whereas a real Stripe token is an opaque id that carries no readable card data and must
		// be resolved through Stripe.
		String[] p = token.split("_", 6);
		if (p.length < 6 || !p[0].equals("tok") || !BRANDS.contains(p[1]) || !p[2].matches("\\d{4}") || !p[3].matches("0?[1-9]|1[0-2]")
				|| !p[4].matches("\\d{2,4}") || p[5].isBlank())
			throw new Fail(400, "Carta non valida");
		return o("holder_name", p[5], "number", p[2], "brand", p[1], "exp_month", Integer.parseInt(p[3]), "exp_year", Integer.parseInt(p[4]));
	}

	private Object addCard(Req r) {
		JsonObject u = user(r), card = tokenCard(r.need("token"));
		card.addProperty("id", "card_" + i(u, "id") + "_" + ++cardSeq);
		return cardJson(add("cards", set(card, "user", i(u, "id"))));
	}

	private Object deleteCard(Req r) {
		JsonObject card = cards(user(r)).filter(c -> s(c, "id").equals(r.need("id"))).findFirst()
				.orElseThrow(() -> new Fail(404, "Carta sconosciuta"));
		data.getAsJsonArray("cards").remove(card);
		return cardJson(card);
	}

	private Object wallets(Req r) {
		JsonObject u = user(r);
		if (r.p("facility") != null) {
			JsonObject w = wallet(u, Integer.parseInt(r.p("facility")));
			double residual = w == null ? 0 : money(d(w, "residual"));
			return o("is_usable", residual > 0, "has_wallet", w != null, "residual", residual);
		}
		return list(all("wallets").filter(w -> i(w, "user") == i(u, "id")).map(w -> o("facilities_names", elements(w.getAsJsonArray("facilities"))
				.map(id -> s(facility(id.getAsInt()), "name")).collect(Collectors.joining(", ")), "residual", money(d(w, "residual")))));
	}

	// ---- the outbox of e-mails and SMS, other stored messages

	private void message(String to, String text) {
		outbox.add(new String[] {to, text});
		System.out.println("[backend outbox] to " + to + ": " + text);
	}

	synchronized String lastMessageTo(String address) {
		for (int n = outbox.size() - 1; n >= 0; n--)
			if (outbox.get(n)[0].equalsIgnoreCase(address))
				return outbox.get(n)[1];
		return null;
	}

	private JsonObject store(String list, JsonObject item) {
		add(list, item);
		System.out.println("[backend " + list + "] " + item);
		return new JsonObject();
	}

	// ---- places and geocoding (the map service)

	private Stream<JsonObject> places() {
		return Stream.concat(all("cities"), all("addresses"));
	}

	synchronized JsonObject places(String input) {
		String q = input == null ? "" : input.toLowerCase(Locale.ROOT);
		JsonArray found = places().filter(p -> !q.isBlank() && s(p, "name").toLowerCase(Locale.ROOT).contains(q))
				.map(p -> o("description", s(p, "name"))).collect(array());
		return o("status", found.size() == 0 ? "ZERO_RESULTS" : "OK", "predictions", found);
	}

	synchronized JsonObject geocode(String address) {
		String a = address == null ? "" : address.toLowerCase(Locale.ROOT);
		JsonArray found = places().filter(p -> !a.isBlank() && a.contains(s(p, "name").toLowerCase(Locale.ROOT)))
				.max(Comparator.comparingInt(p -> s(p, "name").length())).stream()
				.map(p -> o("address_components", List.of(o("long_name", s(p, "name"))),
						"geometry", o("location", o("lat", d(p, "lat"), "lng", d(p, "lon"))))).collect(array());
		return o("status", found.size() == 0 ? "ZERO_RESULTS" : "OK", "results", found);
	}

	// ---- small helpers on the JSON state

	private Stream<JsonObject> all(String list) {
		return all(data.getAsJsonArray(list));
	}

	private static Stream<JsonObject> all(JsonArray array) {
		return elements(array).map(JsonElement::getAsJsonObject);
	}

	private static Stream<JsonElement> elements(JsonArray array) {
		return StreamSupport.stream(array.spliterator(), false);
	}

	private JsonObject byId(String list, int id) {
		return all(list).filter(x -> i(x, "id") == id).findFirst().orElseThrow(() -> new Fail(404, "Elemento sconosciuto: " + list + " " + id));
	}

	private int next(String list) {
		return all(list).mapToInt(x -> i(x, "id")).max().orElse(0) + 1;
	}

	private JsonObject add(String list, JsonObject item) {
		data.getAsJsonArray(list).add(item);
		return item;
	}

	private static java.util.stream.Collector<JsonElement, JsonArray, JsonArray> array() {
		return java.util.stream.Collector.of(JsonArray::new, JsonArray::add, (a, b) -> { a.addAll(b); return a; });
	}

	private static JsonObject list(Stream<? extends JsonElement> items) {
		JsonArray array = items.collect(array());
		return o("total", array.size(), "list", array);
	}

	/** A JSON object from key, value pairs; null values are left out of the answer. */
	static JsonObject o(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int n = 0; n < pairs.length; n += 2)
			o.add((String) pairs[n], pairs[n + 1] instanceof JsonElement e ? e : pairs[n + 1] == null ? JsonNull.INSTANCE : GSON.toJsonTree(pairs[n + 1]));
		return o;
	}

	private static JsonElement json(String text) {
		return GSON.fromJson(text, JsonElement.class);
	}

	private static JsonObject set(JsonObject o, String key, Object value) {
		o.add(key, o(key, value).get(key));
		return o;
	}

	private static int i(JsonObject o, String key) {
		return o.get(key).getAsInt();
	}

	private static double d(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static boolean b(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && !e.isJsonNull() && e.getAsBoolean();
	}

	// ---- small helpers on values

	private static int minutes(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3));
	}

	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	private static double money(double x) {
		return Math.round(x * 100) / 100.0;
	}

	private static String euro(double x) {
		return String.format(Locale.ITALY, "€ %.2f", x);
	}

	/** An amount as the booking screens parse it: "45" or "45.50". */
	private static String amount(double x) {
		return x == Math.rint(x) ? String.valueOf((long) x) : String.format(Locale.ROOT, "%.2f", x);
	}

	private static String percentOff(double real, double price) {
		return String.valueOf(real <= 0 ? 0 : Math.max(0, Math.round((real - price) * 100 / real)));
	}

	private static String image(String name) {
		return ORIGIN + "/img/" + name + ".png";
	}

	private String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int n = 0; n < bytes; n++)
			sb.append(String.format("%02x", random.nextInt(256)));
		return sb.toString();
	}

	private String digits(int count) {
		return String.format("%0" + count + "d", random.nextInt((int) Math.pow(10, count)));
	}
}
