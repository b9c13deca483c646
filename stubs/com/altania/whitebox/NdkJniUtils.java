package com.altania.whitebox;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import codec.HexUtil;

/**
 * Stand-in for the native white-box key library (not served). The native library keeps its keys
 * inside its code; here they are derived from the app's package (SHA-256), so the keys belong to this
 * app as the library's did: AES (ECB, PKCS5) with the white-box key for encrypt/decrypt, and the
 * stored keys handed out sealed, in three parts. executeAuth is the library's check that the caller is this app.
 */
public class NdkJniUtils {
    private boolean authChecked;
    private String packageName = "";

    public boolean isAuthChecked() {
        return authChecked;
    }

    public void executeAuth(Context context) {
        if (context != null) {
            packageName = context.getPackageName();
            authChecked = true;
        }
    }

    public byte[] decrypt(byte[] data) {
        return crypt(Cipher.DECRYPT_MODE, data);
    }

    public byte[] encrypt(String data) {
        return crypt(Cipher.ENCRYPT_MODE, data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The stored key of (token, index % 1000), sealed with the white-box key and handed out in three parts:
     * index, 1000 + index and 2000 + index; joined and decrypted they give the key (hex text).
     */
    public String getStorageInfo(int token, int index) {
        String key = HexUtil.bytesToHex(digest(packageName + ":" + token + ":" + index % 1000));
        String sealed = HexUtil.bytesToHex(crypt(Cipher.ENCRYPT_MODE, key.getBytes(StandardCharsets.UTF_8)));
        int part = sealed.length() / 3;
        int n = Math.min(index / 1000, 2);
        return sealed.substring(n * part, n == 2 ? sealed.length() : (n + 1) * part);
    }

    private byte[] crypt(int mode, byte[] data) {
        if (!authChecked || data == null) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(digest(packageName + ":whitebox"), "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    private static byte[] digest(String text) {
        try {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)), 16);
        } catch (GeneralSecurityException e) {
            return new byte[16];
        }
    }
}
