/*
 * Encrypts a byte array with AES in CFB mode without padding, after putting four random bytes in
 * front of it, so equal inputs give different ciphertexts. Null or empty input returns null.
 */
package com.ixrorio.hsp.util;

import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 암호를 수행하는 클래스
 * 
 */
public class AESCrypto {

	public static byte[] encrypt(byte[] key, byte[] iv, byte[] clearData) throws Exception {

		byte[] ret = null;

		// 4 byte 난수를 생성하여 CLEAR DATA 앞부분에 붙임
		byte[] prn = new byte[4];
		Arrays.fill(prn, (byte) 0x11);
		Random rand = new Random();
		rand.nextBytes(prn);

		if (clearData != null && clearData.length != 0) {
			byte[] encSrcData = new byte[clearData.length + prn.length];

			System.arraycopy(prn, 0, encSrcData, 0, prn.length);
			System.arraycopy(clearData, 0, encSrcData, prn.length,
					clearData.length);

			Cipher cipher = Cipher.getInstance("AES/CFB/NoPadding"); // CFB
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			// The key must be 16, 24 or 32 bytes and the iv 16 bytes; otherwise init throws to the
			// caller.
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

			// CFB without padding keeps the length, so 10 clear bytes give a 14-byte result.
			ret = cipher.doFinal(encSrcData);
		}
		return ret;
	}

}
