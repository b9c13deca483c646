package app.location;

/**
 * SDK内置字符串：值以明文保存，按名取用
 */
public abstract class StringCipher {
    public static String get(String value, String key) {
        return value;
    }
}
