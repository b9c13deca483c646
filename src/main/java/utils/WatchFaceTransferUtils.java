package utils;

import android.net.Uri;

import com.altania.tdcommonmodel.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import log.Logger;

/**
 * 把调用方给的表盘文件复制到待传目录（目录/com.huawei.watchface）：返回字节数，
 * 表盘ID含路径字符或无权读取时 -2，其他失败 -1
 */
public class WatchFaceTransferUtils {
    private static final WatchFaceTransferUtils INSTANCE = new WatchFaceTransferUtils();

    public static WatchFaceTransferUtils getInstance() {
        return INSTANCE;
    }

    public int copyWatchFaceFiles(String watchFaceId, Uri uri, String dir) {
        if (watchFaceId == null || watchFaceId.contains("..") || watchFaceId.contains(File.separator)) {
            return -2;
        }
        File target = new File(dir, "com.huawei.watchface");
        target.getParentFile().mkdirs();
        try (InputStream in = BaseApplication.getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int total = 0;
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
                total += n;
            }
            return total;
        } catch (SecurityException e) {
            return -2;
        } catch (IOException | NullPointerException e) {
            Logger.error("WatchFaceTransferUtils", "copy failed " + e.getMessage());
            return -1;
        }
    }
}
