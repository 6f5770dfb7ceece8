/*
 * Each test sets the JSON the local server will send, logs in through
 * BaseHttpManager.manageRequest and checks what reached the callback. The server always answers
 * HTTP 200, so only the body's status, the body's shape, or no server at all decide between
 * success and each failure code.
 */
package it.seltador.mobile.android.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import it.seltador.mobile.android.common.http.crypt.Authorization;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.http.dto.NetworkErrorData;
import it.seltador.mobile.android.common.http.dto.login.LoginData;
import it.seltador.mobile.android.common.persistence.settings.AuthSettings;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Requests go through manageRequest to a small local server on a free port; the reply decides
 * between onSuccess and onFail.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private String reply;
	private String authorizationHeader;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, which login() reads back; a backlog of 0 takes
		// the default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Kept so a test can check how the outgoing request was signed.
			authorizationHeader = exchange.getRequestHeaders().getFirst("Authorization");
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Posts a login form the way requestToken does and waits for the callback. */
	private Object login() throws InterruptedException {
		// A one-slot array lets the anonymous callback hand its result out to this method.
		final Object[] outcome = new Object[1];
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/auth/request_token";
		BaseHttpManager.manageRequest(context, new HttpNotification() {
			@Override
			public void onSuccess(Object model) {
				outcome[0] = model;
			}

			@Override
			public void onFail(ErrorData errorData) {
				outcome[0] = errorData;
			}
		}, LoginData.class, url, false, BaseHttpManager.POST_METHOD, null, null, null);
		// Callbacks land on the main looper, which Robolectric runs only when idled, so it is
		// idled every 10 ms for up to 1000 rounds, about 10 s; on timeout null comes back and the
		// test's assertions then fail.
		for (int i = 0; i < 1000 && outcome[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return outcome[0];
	}

	@Test
	public void okReplyIsParsedAndTheRequestIsSignedWithTheStoredToken() throws Exception {
		// The stored token signs the request, so the header must carry tok1 even though the reply
		// hands out tok2.
		new AuthSettings(context).setAuthorization(new Authorization("tok1", "sec1", "2099-01-01 00:00:00", "user"));
		reply = "{\"status\":{\"code\":200,\"description\":\"OK\"},\"data\":{\"user\":{\"id\":7,\"email\":\"a@b.it\"},"
				+ "\"token\":\"tok2\",\"secret\":\"sec2\",\"expire\":\"2099-01-01 00:00:00\",\"role\":\"user\"}}";

		LoginData data = (LoginData) login();

		assertEquals(Integer.valueOf(7), data.getUser().getId());
		Authorization auth = data.getAuth(context);
		assertEquals("tok2", auth.getToken());
		assertFalse(auth.isTokenExpired());
		// The header is the assertion message so a failure shows what was sent.
		assertTrue(authorizationHeader, authorizationHeader.contains("oauth_consumer_key=\"seltador-android\""));
		assertTrue(authorizationHeader, authorizationHeader.contains("oauth_token=\"tok1\""));
	}

	@Test
	public void errorStatusGoesToOnFailWithTheServerCodeAndText() throws Exception {
		// The HTTP status is still 200; the code and text come from the body's status object.
		reply = "{\"status\":{\"code\":404,\"description\":\"Utente non trovato\"}}";

		ErrorData error = (ErrorData) login();

		assertEquals(404, error.getCode());
		assertEquals("Utente non trovato", error.getFriendlyDescription());
	}

	@Test
	public void replyThatIsNotAnObjectFailsWithCode10AndTheGenericText() throws Exception {
		// Valid JSON, but an array where an object is expected.
		reply = "[]";

		ErrorData error = (ErrorData) login();

		assertTrue(error instanceof NetworkErrorData);
		assertEquals(10, error.getCode());
		assertEquals("Si è verificato un errore, riprova", error.getFriendlyDescription());
	}

	@Test
	public void noReplyFailsWithCode11() throws Exception {
		// Stopping the server before the request leaves nothing listening on the port.
		server.stop(0);

		assertEquals(11, ((ErrorData) login()).getCode());
	}
}
