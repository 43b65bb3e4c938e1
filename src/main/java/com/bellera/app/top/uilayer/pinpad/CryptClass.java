package com.bellera.app.top.uilayer.pinpad;

import android.util.Base64;

import com.bellera.app.top.utility.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption shared by the terminal and its pin pad. Both ends hold the same key text (the
 * "serverPubKey" preference); the AES-256 key is the SHA-256 of that text. A cipher text is the
 * Base64 (no line breaks) of a random 16-byte IV followed by the AES/CBC/PKCS5 output, so it is
 * printable and never holds '#'.
 */
public class CryptClass {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static SecretKeySpec getKey(String key) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }

    /**
     * Encrypts the plain text with the key text. Returns "" when it cannot be encrypted.
     */
    public static String encryptByPlainMasterKey(String plain, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return "";
        }
    }

    /**
     * Decrypts a text made by encryptByPlainMasterKey with the same key text. Callers Base64-decode
     * the result, so it returns the plain text as Base64: decrypt(encrypt(p, k), k) is Base64(p).
     * Returns "" when the text is not a cipher text of this key.
     */
    public static String decryptByPlainMasterKey(String cipherText, String key) {
        try {
            byte[] in = Base64.decode(cipherText.trim(), Base64.DEFAULT);
            if (in.length <= IV_LENGTH) {
                Utils.logPrint('E', "decrypt: cipher text too short");
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return Base64.encodeToString(plain, Base64.NO_WRAP);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            return "";
        }
    }

    /**
     * MD5 of the given text (UTF-8), as 32 lowercase hex digits.
     */
    public static String fileToMD5(String text) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
