package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 密钥串与 Base64 存储形式之间的转换
 */
public abstract class ByteCodec {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
