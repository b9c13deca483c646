/*
 * Static crypto helpers. encrypt and decrypt pick a cipher by version number (2 selects CipherV2,
 * anything else CipherV1) and run it under one shared lock. A map records a version per string
 * key, defaulting to 1. The remaining methods produce random AES keys, SHA-256 digests in hex,
 * Base64 or truncated form, and HMAC-SHA256 tags.
 */
package app.bluetooth;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import codec.HexUtil;
import log.Logger;

public abstract class CryptoUtils {
    /**
     * Serializes every encrypt and decrypt call across threads, so only one cipher operation runs
     * at a time.
     */
    public static final Object LOCK = new Object();

    /**
     * Maps a key string to its version; values are stored as Integer by setKeyVersion and read
     * back by getKeyVersion.
     */
    public static ConcurrentHashMap versions = new ConcurrentHashMap(2);

    /**
     * Returns an empty array when any argument is null; otherwise builds a fresh strategy per
     * call, e.g. version 2 gives CipherV2 while 0 or 3 gives CipherV1.
     */
    public static byte[] encrypt(int version, byte[] key, byte[] iv, byte[] data) {
        byte[] out = null;
        CipherStrategy strategy;
        if (key != null &&
                iv != null &&
                data != null) {
            synchronized (LOCK) {
                if (version == 2) {
                    strategy = new CipherV2(2);
                } else {
                    strategy = new CipherV1(1);
                }
                out = strategy.encrypt(key, iv, data);
            }
        } else {
            out = new byte[0].clone();
        }
        return out;
    }

    /**
     * Same null handling, lock and version-to-cipher rule as encrypt, delegating to the strategy's
     * decrypt.
     */
    public static byte[] decrypt(int version, byte[] key, byte[] iv, byte[] data) {
        byte[] out = null;
        CipherStrategy strategy;
        if (key != null &&
                iv != null &&
                data != null) {
            synchronized (LOCK) {
                if (version == 2) {
                    strategy = new CipherV2(2);
                } else {
                    strategy = new CipherV1(1);
                }
                out = strategy.decrypt(key, iv, data);
            }
        } else {
            out = new byte[0].clone();
        }
        return out;
    }

    /**
     * Null keys are ignored and the map is recreated if it was set to null; setKeyVersion("k", 5)
     * stores 1, while setKeyVersion("k", 2) stores 2.
     */
    public static void setKeyVersion(String key, int version) {
        if (versions == null) {
            versions = new ConcurrentHashMap(2);
        }
        if (key != null) {
            // 只接受版本 1 或 2，其余按 1 处理
            int executeVersion = 1;
            if (version >= 1 && version <= 2) {
                executeVersion = version;
            }
            versions.put(key, executeVersion);
        }
    }

    public static int getKeyVersion(String key) {
        if (key == null) {
            return 1;
        }
        Integer executeVersion = null;
        try {
            // The cast is guarded because the raw map could hold a non-Integer value; such a
            // failure is printed and treated as a missing entry.
            executeVersion = (Integer) versions.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unknown keys, like a null key above, fall back to version 1.
        if (executeVersion == null) {
            executeVersion = 1;
        }
        return executeVersion;
    }

    /**
     * keySize is in bytes: 16 gives a 128-bit key and 32 a 256-bit key, so the returned array has
     * keySize bytes.
     */
    public static byte[] generateAesKey(int keySize) throws NoSuchAlgorithmException {
        SecureRandom sr = new SecureRandom();
        KeyGenerator kg = KeyGenerator.getInstance("AES");
        kg.init(keySize * 8, sr);
        return kg.generateKey().getEncoded();
    }

    /**
     * Returns "" for null or empty input or when hashing fails; colons are stripped first, so
     * "AA:BB" and "AABB" give the same hex digest.
     */
    public static String sha256Hex(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        if (message.contains(":") == true) {
            message = message.replace(":", "");
        }
        String signature = "";
        try {
            final MessageDigest SHA256 = MessageDigest.getInstance("SHA-256");
            SHA256.update(message.getBytes("UTF-8"));
            signature = HexUtil.toHexString(SHA256.digest());
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        return signature;
    }

    /**
     * hmacsha256算法。
     */
    public static byte[] hmacSha256(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException {
        byte[] result;
        // Null key or data yields an empty array instead of an exception; an empty but non-null
        // key still makes SecretKeySpec throw IllegalArgumentException.
        if (key == null || data == null) {
            result = new byte[0].clone();
            return result;
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "HMACSHA256");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(secretKeySpec);
        result = mac.doFinal(data);
        return result;
    }

    /**
     * Hashes the UTF-8 bytes without stripping colons, unlike sha256Hex, and encodes without line
     * breaks; null input or a hashing failure returns "".
     */
    public static String sha256Base64(String message) {
        if (message != null) {
            try {
                final MessageDigest sha256;
                sha256 = MessageDigest.getInstance("SHA-256");
                byte[] bytes = message.getBytes("UTF-8");
                sha256.update(bytes);
                String signature = Base64.encodeToString(sha256.digest(), Base64.NO_WRAP);
                return signature;
            } catch (NoSuchAlgorithmException e1) {
                Logger.i("EncryptUtil", "EncryptUtil encryptMacSHA256 e1=", e1.getMessage());
            } catch (UnsupportedEncodingException e2) {
                Logger.i("EncryptUtil", "EncryptUtil encryptMacSHA256 e2=", e2.getMessage());
            }
        }
        return "";
    }

    /**
     * Keeps the first 16 of the 32 digest bytes; null input gives an empty array, but an
     * unavailable SHA-256 gives null.
     */
    public static byte[] sha256First16(byte[] message) {
        if (message == null) {
            return new byte[0].clone();
        }
        byte[] key = new byte[16];
        try {
            final MessageDigest sha256;
            sha256 = MessageDigest.getInstance("SHA-256");
            sha256.update(message);
            byte[] data = sha256.digest();
            System.arraycopy(data, 0, key, 0, 16);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        return key;
    }

}
