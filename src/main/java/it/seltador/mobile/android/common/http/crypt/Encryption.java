/*
 * Encrypts one string at a time with the server's RSA public key, bundled as a raw resource. Each
 * encrypt call reads and parses that key again from the resource, builds a fresh Cipher, encrypts
 * the UTF-8 bytes and Base64-encodes them on one line. Any key or cipher failure reaches the
 * caller as an unchecked IllegalStateException.
 */
package it.seltador.mobile.android.common.http.crypt;

import android.content.Context;
import android.util.Base64;

import it.seltador.mobile.android.common.ResourceLocator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts secrets sent at login (password, social tokens) for the server: RSA/ECB/PKCS1Padding
 * with the server public key of res/raw (X.509 DER); the result is Base64, NO_WRAP.
 */
public class Encryption {

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	private final Context context;

	public Encryption(Context context) {
		this.context = context;
	}

	/**
	 * Throws IllegalStateException when the bundled key cannot be read or used.
	 */
	public String encrypt(String plain) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, serverPublicKey());
			// With PKCS#1 v1.5 padding the plaintext can be at most the key size in bytes minus
			// 11. Longer input makes doFinal throw, and that becomes the IllegalStateException
			// below.
			byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (GeneralSecurityException | IOException e) {
			throw new IllegalStateException("cannot encrypt with the server key", e);
		}
	}

	/**
	 * Reads the whole resource into memory in 1 KB chunks before decoding it as an X.509 key.
	 */
	private PublicKey serverPublicKey() throws IOException, GeneralSecurityException {
		InputStream in = context.getResources().openRawResource(ResourceLocator.getServerPublicKeyRes());
		try {
			ByteArrayOutputStream der = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) != -1) {
				der.write(buffer, 0, read);
			}
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der.toByteArray()));
		} finally {
			// Runs even when key parsing fails, so the resource stream is always closed.
			in.close();
		}
	}
}
