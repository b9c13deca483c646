package errorcode;

/**
 * 最近一次连接的错误码，随连接状态广播带出（1000000 = 无错误）
 */
public abstract class ConnectErrorCode {
    public static volatile int errorCode = 1000000;

    public static int getErrorCode() {
        return errorCode;
    }

    public static void setErrorCode(int code) {
        errorCode = code;
    }
}
