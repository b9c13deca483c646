/*
 * Hands out LogDirLock holders for a log root directory, taken from the active LogConfig or from a
 * given one. Each method returns null with a warning when the config or directory is null. A
 * LogDirLock only keeps the directory reference: release clears it, and clearDir deletes the
 * directory's direct children while the reference is still set. Creating one takes no file-system
 * or thread lock.
 */
package app.logfile;

import android.util.Log;

import com.altania.tdlogsmodel.common.LogConfig;

import java.io.File;

/**
 * Log Lock Manager
 */
public abstract class LogLockManager {

    private static final String TAG = "LogUtil_LockManager";

    /**
     * lock the log file root of the active config
     */
    public static LogDirLock writeLockLocalProc() {
        File logFile = LogConfig.getActiveConfig().getLogFileRoot();
        if (null == logFile) {
            Log.w(TAG, "tryWriteLock4LocalProc file null,return null");
            return null;
        }

        return lockFile(logFile);

    }

    /**
     * wrap the dir in a lock, null if the file is null
     */
    public static LogDirLock lockFile(File logFile) {
        if (logFile == null) {
            Log.w(TAG, "tryFileLock failed,file null");
            return null;
        }

        return new LogDirLock(logFile);
    }

    /**
     * lock the log file root of the given config
     */
    public static LogDirLock waitWriteLockFor(final LogConfig logConfig) {

        if (null == logConfig) {
            Log.w(TAG, "waitWriteLock logConfig null,return null");
            return null;
        }

        File logFile = logConfig.getLogFileRoot();

        if (null == logFile) {
            Log.w(TAG, "waitWriteLock file null,return null");
            return null;
        }

        // tryFileLock and lockFile behave the same; both only wrap the file.
        return tryFileLock(logFile);

    }

    /**
     * wrap the dir in a lock, null if the file is null
     */
    public static LogDirLock tryFileLock(File logFile) {
        if (logFile == null) {
            Log.w(TAG, "tryFileLock failed,file null");
            return null;
        }

        return new LogDirLock(logFile);
    }


    public static LogDirLock waitWriteLock() {
        // Resolves the active config at call time, so a later config switch does not change a lock
        // already returned.
        return waitWriteLockFor(LogConfig.getActiveConfig());
    }


    public static class LogDirLock {

        /**
         * Null after release; once it is null, clearDir only logs a warning.
         */
        public File dir = null;


        public LogDirLock(File file) {
            this.dir = file;
        }

        /**
         * release lock
         */
        public void release() {
            dir = null;
        }

        /**
         * clear all the sub files of dir
         */
        public void clearDir() {
            // Only direct children are deleted. File.delete returns false on a non-empty
            // subdirectory, which then stays, and each result is only logged.
            if (null != dir && dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (null == files || files.length == 0) {
                    Log.i(TAG, "clearDir success,no subfiles");
                } else {
                    for (File file : files) {
                        if (file == null) {
                            Log.w(TAG, "clearDir file failed,logFile null,continue");
                        } else {
                            boolean delVal = file.delete();
                            Log.i(TAG, "clearDir file:"+file.getName()+" OpResult:"+delVal);

                        }
                    }
                }
            } else {
                Log.w(TAG, "clearDir failed: not validate file");
            }
        }
    }


}
