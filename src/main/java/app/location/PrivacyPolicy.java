package app.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

//Util to show privacy agreement.
public abstract class PrivacyPolicy {
    private static final String SP_KEY_PRIVACY_AGREE = "SP_KEY_PRIVACY_AGREE";

    public static boolean agreed = false;
    public static boolean showDetailed = false;

    /**
     * 用户是否同意隐私协议
     * @param context 系统上下文
     * @return true用户同意
     */
    public static boolean isAgreed(Context context) {
        return readAgreement(context);
    }

    public static boolean readAgreement(Context context) {
        SharedPreferences sharePre = context.getSharedPreferences("com.tallano.location.appkey", Context.MODE_PRIVATE);
        return sharePre.getBoolean(SP_KEY_PRIVACY_AGREE, false);
    }

    public static void saveAgreement(Context context, boolean agreed) {
        SharedPreferences sharePre = context.getSharedPreferences("com.tallano.location.appkey", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePre.edit();
        editor.putBoolean(SP_KEY_PRIVACY_AGREE, agreed);
        editor.apply();
    }

    /**
     * 显示隐私协议弹窗
     * @param context 系统上下文
     * @param agreePrivacy 是否同意隐私协议，如果不同意，则直接保存不同意
     * @param showDetail 同意时是否弹窗由用户确认，否则直接保存同意
     */
    public static void showPrivacyDialog(Context context, boolean agreePrivacy, boolean showDetail) {
        agreed = agreePrivacy;
        showDetailed = showDetail;
        if (agreed) {
            if (showDetailed) {
                // 隐私政策提示内容，其中《隐私权政策》高亮显示
                String content = "感谢您对星途一直以来的信任！我们依据最新的监管要求更新了星途《隐私权政策》，特向您说明如下\n"
                        + "1.为向您提供定位相关基本功能，我们会收集、使用必要的信息；\n"
                        + "2.基于您的明示授权，我们可能会获取您的位置信息，您有权拒绝或取消授权；\n"
                        + "3.我们会采取业界先进的安全措施保护您的信息安全；\n"
                        + "4.未经您同意，我们不会从第三方处获取、共享或向提供您的信息；\n";
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                ForegroundColorSpan blueSpan1 = new ForegroundColorSpan(Color.BLUE);
                builder.setSpan(blueSpan1, 30, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(builder)
                        .setPositiveButton("同意", new AgreeListener(context))
                        .setNegativeButton("不同意", new DeclineListener(context))
                        .show();
            } else {
                recordAgreement(context, true);
            }
        } else {
            recordAgreement(context, false);
        }
    }

    public static void recordAgreement(Context context, boolean agreed) {
        saveAgreement(context, agreed);
    }
}
