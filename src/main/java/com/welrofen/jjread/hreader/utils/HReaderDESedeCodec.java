/*
 * Triple-DES encryption and decryption of UTF-8 text with a string key: encrypt returns unwrapped
 * Base64 and decrypt expects the same form. Both build a fresh Cipher through getCipher on every
 * call and return null on any exception, such as bad Base64 or a padding failure from a wrong key.
 */
package com.welrofen.jjread.hreader.utils;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 支付协议的3DES加解密，密文为Base64文本
 */
public class HReaderDESedeCodec {

	private static Cipher getCipher(int mode, String key) throws Exception {
		// 3DES密钥为24字节，不足补0
		DESedeKeySpec spec = new DESedeKeySpec(Arrays.copyOf(key.getBytes("utf-8"), 24));
		// PKCS5 padding rounds the ciphertext up to the next multiple of 8 bytes: 5 bytes of text
		// give 8, and 8 bytes give 16.
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
		return cipher;
	}

	public static String encrypt(String text, String key) {
		try {
			byte[] data = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("utf-8"));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decrypt(String text, String key) {
		try {
			byte[] data = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP));
			return new String(data, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
