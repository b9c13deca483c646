package app.location;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 用户不同意隐私协议
 */
public final class DeclineListener implements DialogInterface.OnClickListener {
    public final Context context;

    public DeclineListener(Context c) {
        context = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrivacyPolicy.recordAgreement(context, false);
    }
}
