package app.location;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 运营商网络的国家码与网络码
 */
public abstract class PhoneInfo {
    public static int getMcc(Context context) {
        return part(context, 0, 3);
    }

    public static int getMnc(Context context) {
        return part(context, 3, -1);
    }

    private static int part(Context context, int start, int end) {
        try {
            String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            return Integer.parseInt(end < 0 ? op.substring(start) : op.substring(start, end));
        } catch (Exception e) {
            return 0;
        }
    }
}
