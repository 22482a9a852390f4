package com.miberio.vzm.rdam.misc;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the etok that clients send.<br>
 * <br>
 * etok = Base64( IV(16 bytes) + AES/CBC/PKCS5Padding( "projectToken|user|createdMillis" ) ),
 * encrypted with KEY (AES-128).
 */
public class AesCipher {

	/**
	 * The CHARSET bytes of this string are the AES key, so their count must be 16, 24 or 32.
	 */
	public static final String KEY = "miberioVzmRda128";
	public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	public static final String CHARSET = "UTF-8";
	public static final int IV_LENGTH = 16;
	/**
	 * Escaped because String.split takes a regex; a bare "|" would split between every character.
	 */
	public static final String SEPARATOR = "\\|";

	/**
	 * A missing, non-Base64, too short or badly formed etok throws IllegalArgumentException,
	 * a bad time NumberFormatException, and a wrong key or damaged text BadPaddingException.
	 */
	public static CipherMsg decProjectToken(String etok) throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException {
		if (etok == null) {
			throw new IllegalArgumentException("No etok");
		}
		byte[] data = Base64.getDecoder().decode(etok);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The first IV_LENGTH decoded bytes are the IV, and the rest is ciphertext.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(CHARSET), "AES"),
				new IvParameterSpec(data, 0, IV_LENGTH));
		// The ciphertext length must be a multiple of 16, or doFinal throws
		// IllegalBlockSizeException.
		String text = new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), CHARSET);
		// split drops trailing empty parts, so "tok|user|" yields two parts and is refused. A '|'
		// inside the token or user yields more than three.
		String[] parts = text.split(SEPARATOR);
		if (parts.length != 3) {
			throw new IllegalArgumentException("Improper etok");
		}
		return new CipherMsg(parts[0], parts[1], Long.parseLong(parts[2]));
	}
}
