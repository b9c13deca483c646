/*
 * Computes once, at class load, a watchface directory path under the app's files directory, ending
 * with a separator.
 */
package app.errorcode;

import com.altania.tdcommonmodel.application.BaseApplication;

import java.io.File;

public abstract class WatchfaceDirs {

    public static final String watchfacePath;

    static {
        String absolutePath = BaseApplication.getContext().getFilesDir().getAbsolutePath();
        String separator = File.separator;
        watchfacePath = absolutePath + separator + "watchface" + separator;
    }
}
