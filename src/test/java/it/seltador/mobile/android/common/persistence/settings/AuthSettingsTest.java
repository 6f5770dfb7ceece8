/*
 * Writes an Authorization through one AuthSettings and reads it through another, so the values
 * must come from persistent storage and not from the instance; also covers reset and how the
 * stored expiry decides isTokenExpired.
 */
package it.seltador.mobile.android.common.persistence.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import it.seltador.mobile.android.common.http.crypt.Authorization;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthSettingsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void keepsTheAuthorizationUntilReset() {
		new AuthSettings(context).setAuthorization(new Authorization("tok", "sec", "2099-12-31 23:59:59", "user"));

		AuthSettings settings = new AuthSettings(context);
		Authorization kept = settings.getAuthorization();
		assertEquals("tok", kept.getToken());
		assertEquals("sec", kept.getSecret());
		assertEquals("user", kept.getRole());
		assertFalse(kept.isTokenExpired());

		settings.resetAuthorization();
		// A fresh instance is asked so the check cannot pass from state held in settings alone.
		assertFalse(new AuthSettings(context).hasAuthorization());
	}

	@Test
	public void aPastOrUnreadableExpiryCountsAsExpired() {
		AuthSettings settings = new AuthSettings(context);
		settings.setAuthorization(new Authorization("tok", "sec", "2001-01-01 00:00:00", "user"));
		assertTrue(settings.getAuthorization().isTokenExpired());

		// An empty expiry cannot be parsed and must read as expired, not as never expiring.
		settings.setAuthorization(new Authorization("tok", "sec", "", "user"));
		assertTrue(settings.getAuthorization().isTokenExpired());
	}
}
