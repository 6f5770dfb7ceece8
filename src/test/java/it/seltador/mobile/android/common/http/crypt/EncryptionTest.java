/*
 * Checks that Encryption's output, Base64 of RSA with PKCS#1 padding, decrypts with the server's
 * private key to the same text; the non-ASCII password also checks that both sides use UTF-8.
 */
package it.seltador.mobile.android.common.http.crypt;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptionTest {

	@Test
	public void theServerPrivateKeyDecryptsWhatTheAppSends() throws Exception {
		String sent = new Encryption(RuntimeEnvironment.getApplication()).encrypt("pässword");

		byte[] der = Files.readAllBytes(Paths.get("stubs/backend/keys/srv_prv_pkcs8.der"));
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		// java.util's basic decoder rejects line breaks, so the sent text must be one unbroken
		// Base64 string.
		assertEquals("pässword", new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8));
	}
}
