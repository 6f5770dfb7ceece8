// Replacement for the app's backend server (and for the places-autocomplete and geocode map service): the HTTP side.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's API under the base URL of the string prod_base_url (port and path taken from it), the map
 * service under the paths of places_url and geocode_url, a page for the website addresses seltador_url and
 * app_seltador_url, and the placeholder pictures under /img/. Files are read relative to the project root, which
 * must be the working directory.
 */
public final class BackendServer {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Map<String, String> STRINGS = strings();
	static final String BASE = STRINGS.get("prod_base_url");
	private static final URI BASE_URI = URI.create(BASE);
	static final String ORIGIN = BASE_URI.getScheme() + "://" + BASE_URI.getAuthority();
	/** The running server's hooks, kept where every class loader of this JVM (e.g. Robolectric's) finds them. */
	private static final String HOOKS = "backend.server.hooks";
	/** The page of the website addresses seltador_url and app_seltador_url (the "powered by" link). */
	private static final String WEBSITE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + STRINGS.get("app_name")
			+ "</title></head><body><h1>" + STRINGS.get("app_name") + "</h1><p>Questa pagina sostituisce il sito web, che qui non è raggiungibile.</p></body></html>";
	private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

	private BackendServer() {}

	/** Starts the server once per JVM; later calls (from any class loader) do nothing. */
	public static synchronized void start() {
		if (hooks() != null)
			return;
		try {
			Backend backend = new Backend();
			HttpServer server = HttpServer.create(new InetSocketAddress(BASE_URI.getHost(), BASE_URI.getPort()), 0);
			server.createContext("/", exchange -> serve(backend, exchange));
			server.start();
			Map<String, Function<String, String>> hooks = new HashMap<>();
			hooks.put("reset", ignored -> {
				try {
					backend.load();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				return null;
			});
			hooks.put("lastMessageTo", backend::lastMessageTo);
			System.getProperties().put(HOOKS, hooks);
		} catch (Exception e) {
			throw new IllegalStateException("Cannot start the backend replacement at " + BASE, e);
		}
	}

	/** Starts the server if needed, then reloads data.json: the state of a fresh start. */
	public static void reset() {
		start();
		hooks().get("reset").apply(null);
	}

	/** The text of the last e-mail or SMS sent to the address or number ("Label: value"), or null. */
	public static String lastMessageTo(String address) {
		start();
		return hooks().get("lastMessageTo").apply(address);
	}

	public static void main(String[] args) {
		start();
		System.out.println("Backend replacement listening at " + BASE);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Function<String, String>> hooks() {
		return (Map<String, Function<String, String>>) System.getProperties().get(HOOKS);
	}

	private static void serve(Backend backend, HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
			String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded"))
				params.putAll(form(body));
			if (path.startsWith(BASE_URI.getPath() + "/")) {
				String authorization = exchange.getRequestHeaders().getFirst("Authorization");
				Matcher token = OAUTH_TOKEN.matcher(authorization == null ? "" : authorization);
				JsonObject answer = backend.api(exchange.getRequestMethod(), path.substring(BASE_URI.getPath().length()),
						new Backend.Req(params, body, token.find() ? URLDecoder.decode(token.group(1), UTF_8) : null));
				reply(exchange, answer.getAsJsonObject("status").get("code").getAsInt(), answer);
			} else if (path.equals(URI.create(STRINGS.get("places_url")).getPath())) {
				reply(exchange, 200, backend.places(params.get("input")));
			} else if (path.equals(URI.create(STRINGS.get("geocode_url")).getPath())) {
				reply(exchange, 200, backend.geocode(params.get("address")));
			} else if (path.equals(URI.create(STRINGS.get("seltador_url")).getPath()) || path.equals(URI.create(STRINGS.get("app_seltador_url")).getPath())) {
				reply(exchange, 200, "text/html; charset=utf-8", WEBSITE.getBytes(UTF_8));
			} else if (path.matches("/img/[a-z_]+\\.png") && Files.exists(Backend.DIR.resolve(path.substring(1)))) {
				reply(exchange, 200, "image/png", Files.readAllBytes(Backend.DIR.resolve(path.substring(1))));
			} else {
				reply(exchange, 404, "text/plain", ("Not found: " + path).getBytes(UTF_8));
			}
		} catch (RuntimeException | IOException e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private static void reply(HttpExchange exchange, int code, JsonObject json) throws IOException {
		reply(exchange, code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(UTF_8));
	}

	private static void reply(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> map = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (!pair.isEmpty())
				map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		return map;
	}

	/** The app encodes query strings as ISO-8859-1, form bodies and the map calls as UTF-8: UTF-8 wins where the bytes are valid. */
	private static String decode(String encoded) {
		String latin = URLDecoder.decode(encoded, ISO_8859_1);
		try {
			return UTF_8.newDecoder().decode(ByteBuffer.wrap(latin.getBytes(ISO_8859_1))).toString();
		} catch (CharacterCodingException e) {
			return latin;
		}
	}

	/** The app's string resources, for the base URL, the resource paths and the map service's URLs. */
	private static Map<String, String> strings() {
		Map<String, String> strings = new HashMap<>();
		try {
			Matcher m = Pattern.compile("<string name=\"([^\"]+)\">([^<]*)</string>")
					.matcher(Files.readString(Path.of("src", "main", "res", "values", "strings.xml")));
			while (m.find())
				strings.put(m.group(1), m.group(2));
		} catch (IOException e) {
			throw new IllegalStateException("Run the backend replacement from the project root", e);
		}
		return strings;
	}
}
