package com.android.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utils {
	private static final byte[] IV = "0000000000000000".getBytes();

	/**
	 * Base64 of the SHA-1 of the app's first signing certificate; null where the app has none.
	 */
	public static String getKeyStoreHash(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return null;
			}
			MessageDigest md = MessageDigest.getInstance("SHA");
			md.update(info.signatures[0].toByteArray());
			return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
		} catch (Exception e) {
			SdkLog.log("getKeyStoreHash: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Decodes what AES/CBC/PKCS5 encoded under the key (padded with '0' to 32 bytes) and the '0'
	 * IV, as URL-safe Base64; null where it can't.
	 */
	public static String decodeWithKey(String data, String key) {
		try {
			StringBuilder padded = new StringBuilder(key);
			while (padded.length() < 32) {
				padded.append('0');
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(padded.toString().getBytes(), "AES"), new IvParameterSpec(IV));
			return new String(cipher.doFinal(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP)));
		} catch (Exception e) {
			SdkLog.log("decodeWithKey: " + e.getMessage());
			return null;
		}
	}
}
