package logutil;

/**
 * Payloads for the log: a long one is cut to its first 128 characters, followed by its length.
 */
public final class LogFormat {
    private LogFormat() {
    }

    public static String format(String text) {
        if (text == null || text.length() <= 128) {
            return text;
        }
        return text.substring(0, 128) + "...(" + text.length() + ")";
    }

    public static String formatForLog(String text) {
        return format(text);
    }
}
