/*
 * Translates integer result codes into a normalized code and a symbolic name. It handles two
 * numbering ranges: six-digit codes from 100000 up, and small codes such as 0, 2, 1001 or 9001.
 * errorCode folds several six-digit codes onto their small counterparts, errorMessage names codes
 * from both ranges, and errorPair joins the two results. No state is kept, so the methods can be
 * called in any order.
 */
package app.errorcode;

import android.util.Pair;

public abstract class ErrorCodes {

    /**
     * Several codes share one name: 100006, 2 and 1002 all give PARAM_ERROR. Any code not listed,
     * including negatives, falls to the default "ERROR".
     */
    public static String errorMessage(int errorCode) {
        switch (errorCode) {
            case 100002:
            case 100003:
            case 1003:
                return "NOT_SUPPORT_ERROR";
            case 100004:
            case 1001:
                return "PERMISSION_ERROR";
            case 100006:
            case 2:
            case 1002:
                return "PARAM_ERROR";
            case 100008:
                return "MEM_ERROR";
            case 100010:
                return "ENCRYPTION_ERROR";
            case 100011:
                return "DECRYPTION_ERROR";
            case 100012:
                return "ENCRYPTION_PKG_ERROR";
            case 100013:
                return "ENCRYPTION_DATA_ERROR";
            case 100014:
                return "LOSE_PKG_ERROR";
            case 100015:
                return "OVER_FSN_ERROR";
            case 100009:
                return "TIMEOUT_ERROR";
            case 100001:
                return "UNKNOWN_ERROR";
            case 100005:
            case 9003:
                return "BUSY_ERROR";
            case 100000:
            case 0:
                return "SUCCESS";
            case 9999:
                return "BINDER_ERROR";
            case 9998:
                return "DEVICE_NOT_CONNECTED";
            case 9001:
                return "TIMEOUT_ERROR";
            case 9000:
                return "NO_DATA";
            case 9002:
                return "PARSE_ERROR";
            case 1004:
                return "OVER_LIMIT_ERROR";
            case 4:
                return "API_ERROR";
            case 144002:
                return "FILE_PROGRESSING";
            case 144001:
                return "FILE_NOT_FOUND";
            case 9997:
                return "NOT_ENABLE_UNDER_MULT_CONNECTION";
            default:
                return "ERROR";
        }
    }

    /**
     * Both halves are derived from the unchanged input, so 100009 yields (9001, "TIMEOUT_ERROR")
     * and 100008, which errorCode leaves alone, yields (100008, "MEM_ERROR"). The Pair is raw, so
     * callers must cast first and second.
     */
    public static Pair errorPair(int errorCode) {
        return new Pair(errorCode(errorCode), errorMessage(errorCode));
    }

    /**
     * Reassigns the parameter only for the listed six-digit codes and for 1002. Every other value,
     * including small codes, comes back unchanged: 1002 becomes 2, while 100010 stays 100010.
     */
    public static int errorCode(int errorCode) {
        switch (errorCode) {
            case 100000:
                errorCode = 0;
                break;
            case 100002:
            case 100003:
                errorCode = 1003;
                break;
            case 100004:
                errorCode = 1001;
                break;
            case 100006:
            case 1002:
                errorCode = 2;
                break;
            case 100009:
                errorCode = 9001;
                break;
            case 100001:
                errorCode = 1;
                break;
            case 100005:
                errorCode = 9003;
                break;
            default:
                break;
        }
        return errorCode;
    }
}
