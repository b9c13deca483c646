package app.location;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 用户同意隐私协议
 */
public final class AgreeListener implements DialogInterface.OnClickListener {
    public final Context context;

    public AgreeListener(Context c) {
        context = c;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrivacyPolicy.recordAgreement(context, true);
    }
}
