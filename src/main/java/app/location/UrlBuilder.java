package app.location;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 服务地址：全部取自配置（LocationConfig.traceUrl / reportUrls）
 */
public abstract class UrlBuilder {
    public static String build(Context ctx, String url) {
        return TextUtils.isEmpty(url) ? "" : url.trim();
    }

    public static String getTraceUrl(Context ctx, String traceUrl) {
        return build(ctx, traceUrl);
    }

    /** reportUrls可用逗号分隔多个，取第一个 */
    public static String getReportUrl(Context ctx, String reportUrls) {
        return TextUtils.isEmpty(reportUrls) ? "" : build(ctx, reportUrls.split(",")[0]);
    }

    /** url的路径放到配置地址的主机上 */
    public static String onHostOf(String configured, String url) {
        Uri base = Uri.parse(build(null, configured));
        return Uri.parse(url).buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
    }
}
