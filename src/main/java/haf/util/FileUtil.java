/*
 * Static helpers for local files and app assets: copying, recursive deletion, CRC32 checksums,
 * creating files and folders, and reading or writing whole files as text. Most methods catch their
 * own exceptions and log them. They report failure through a return value such as false, null, an
 * empty string or "-1" rather than by throwing. deleteFile and deleteFolder call each other to
 * remove a tree, and saveMessageToFile builds on createFile, which builds on createDirectory.
 */
package haf.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

import log.Logger;

public abstract class FileUtil {
    private static final String TAG = "TdFileUtil";

    /**
     * Returns true only after the whole source has been copied. The checks below fail in order on
     * a missing path, a directory or an unreadable file. An existing destination is truncated and
     * overwritten.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try {
            File file = new File(oldPath);
            if (!file.exists()) {
                Logger.error(TAG, "copyFile : old file not exist");
                return false;
            } else if (!file.isFile()) {
                Logger.error(TAG, "copyFile : old file not file");
                return false;
            } else if (!file.canRead()) {
                Logger.error(TAG, "copyFile : old file not can read");
                return false;
            } else {
                // A failure to create the parent folders is only logged, and the copy is still
                // attempted; if the folder is really missing, opening the output throws and false
                // is returned.
                try {
                    File newFile = new File(newPath);
                    if (!newFile.getParentFile().exists()) {
                        newFile.getParentFile().mkdirs();
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "copyFile : new file not exist and create failed!");
                }
                FileInputStream fileInputStream = new FileInputStream(oldPath);
                FileOutputStream fileOutputStream = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    // read returns -1 only at the end of the stream, so reaching it means every
                    // byte was written.
                    if (-1 == read) {
                        fileInputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        return true;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "copyFile err:", e.getMessage());
            return false;
        }
    }

    /**
     * Deletes a plain file directly and a directory through deleteFolder, which calls back here
     * for each child. A null argument counts as success. A path that is neither a file nor a
     * directory, such as one that does not exist, yields false.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            Logger.warn(TAG, "file is null back true");
            return true;
        }
        boolean deleted = false;
        try {
            if (file.isFile()) {
                deleted = file.delete();
            } else if (file.isDirectory()) {
                deleted = deleteFolder(file);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "delete file err", e.getMessage());
        }
        if (!deleted) {
            Logger.warn(TAG, "delete file failed", file.getPath());
        }
        return deleted;
    }

    public static boolean deleteFileByPath(String path) {
        return deleteFile(new File(path));
    }

    /**
     * Expects an existing directory. Its children are removed before the folder itself because
     * File.delete fails on a non-empty directory.
     */
    public static boolean deleteFolder(File file) {
        boolean deleted;
        if (file.listFiles().length > 0) {
            deleted = false;
            // Stops at the first child that cannot be deleted.
            for (File child : file.listFiles()) {
                if (!deleteFile(child)) {
                    Logger.error(TAG, "deleteFolder failed", child.getPath());
                    deleted = false;
                    break;
                }
                deleted = true;
            }
            // With three children where the second fails, the third is left in place, the folder
            // is kept and false is returned.
            if (deleted) {
                deleted = file.delete();
            }
        } else {
            deleted = file.delete();
        }
        if (!deleted) {
            Logger.info(TAG, "delete folder failed", file.getPath());
        }
        return deleted;
    }

    /**
     * Copies the named asset into the app cache folder under the same name and returns that file's
     * absolute path. The path is returned even when the copy failed, because an IOException is
     * only logged.
     */
    public static String copyAssetToCache(Context context, String assetName) {
        File file = new File(context.getCacheDir(), assetName);
        try {
            InputStream open = context.getAssets().open(assetName);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = open.read(buffer);
                        if (read > 0) {
                            fileOutputStream.write(buffer, 0, read);
                        } else {
                            break;
                        }
                    }
                    fileOutputStream.close();
                    open.close();
                } catch (Throwable writeFailure) {
                    fileOutputStream.close();
                    throw writeFailure;
                }
            } catch (Throwable streamFailure) {
                open.close();
                throw streamFailure;
            }
        } catch (IOException e) {
            Log.w("TdFileUtil", "cache file exception  Err:" + e.getMessage());
        }
        return file.getAbsolutePath();
    }

    /**
     * Rebuilds the asset with "\n" after every line, so "a\r\nb" becomes "a\nb\n". An empty asset
     * gives an empty string, and a read failure such as a missing asset gives null.
     */
    public static String readAssetAsString(Context context, String assetName) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream open = context.getAssets().open(assetName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    sb.append(readLine);
                    sb.append("\n");
                } else {
                    open.close();
                    return sb.toString();
                }
            }
        } catch (IOException e) {
            Log.w("TdFileUtil", "file  exception  Err:" + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the CRC32 as upper-case hex without leading zeros, so a checksum of 255 gives "FF"
     * rather than "000000FF". The result stays "-1" for null, missing or unreadable files and when
     * reading throws.
     */
    public static String getFileCRC(File file) {
        String result = "-1";
        if (file == null) {
            Log.w(TAG, "getFileCRC file is null");
            return result;
        }
        CRC32 crc32 = new CRC32();
        try {
            if (file.exists() && file.canRead()) {
                long length = file.length();
                Log.i(TAG, "getFileCRC path \uff1a" + file.getPath() + " size:" + length);
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, 8192);
                CheckedInputStream checkedInputStream = new CheckedInputStream(bufferedInputStream, crc32);
                if (!checkedInputStream.equals(null)) {
                    // The 1 MiB buffer only sets how much is read per call. Its contents are not
                    // used afterwards.
                    byte[] buffer = new byte[1048576];
                    // Reading through the stream updates the checksum.
                    do {
                    } while (checkedInputStream.read(buffer) != -1);
                    String upperCase = Long.toHexString(crc32.getValue()).toUpperCase();
                    try {
                        checkedInputStream.close();
                    } catch (Exception e) {
                    }
                    try {
                        bufferedInputStream.close();
                        fileInputStream.close();
                    } catch (Exception e) {
                    }
                    result = upperCase;
                } else {
                    try {
                        checkedInputStream.close();
                    } catch (Exception e) {
                    }
                    try {
                        bufferedInputStream.close();
                        fileInputStream.close();
                    } catch (Exception e) {
                    }
                }
            } else {
                Log.w(TAG, "getFileCRC file not exist");
            }
        } catch (Exception e) {
            Log.e(TAG, "getFileCRC err \uff1a" + e.getMessage());
        }
        Log.i(TAG, "getFileCRC result \uff1a" + result);
        return result;
    }

    /**
     * Decodes the path as UTF-8 URL text before hashing, so "my%20file.bin" becomes "my file.bin";
     * URLDecoder also turns '+' into a space.
     */
    public static String getFileCRCByUrlPath(String path) {
        String decodedPath;
        try {
            decodedPath = URLDecoder.decode(path, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.warn(TAG, "file crc err", e.getMessage());
            decodedPath = path;
        }
        return getFileCRC(new File(decodedPath));
    }

    public static File getFile(String path) {
        return new File(path);
    }

    public static FileInputStream openInputStream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    /**
     * Joins dir and name with no separator, so dir must end with one. "/data/x/" and "a.txt" give
     * "/data/x/a.txt", while "/data/x" would give "/data/xa.txt". If createNewFile throws, the
     * File is still returned, so a non-null result does not prove the file exists.
     */
    public static File createFile(String dir, String name) {
        File file = null;
        createDirectory(dir);
        try {
            file = new File(dir + name);
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (Exception e) {
            Log.w(TAG, "makeFilePath " + dir + "Err:" + e.getMessage());
            return file;
        }
    }

    /**
     * A false result from mkdirs is ignored. Only thrown exceptions are logged.
     */
    public static void createDirectory(String dir) {
        try {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            Log.w(TAG, "makeRootDir " + dir + " Err:" + e.getMessage());
        }
    }

    public static String readFile(String path) {
        return readFileWithCharset(path, "UTF-8");
    }

    /**
     * URL-decodes the path, then reads the whole file into a buffer sized from File.length and
     * decodes it with the given charset name. Any failure, including a missing file or an unknown
     * charset, returns an empty string. An empty result therefore cannot tell an empty file from
     * an error.
     */
    public static String readFileWithCharset(String path, String charsetName) {
        try {
            String decodedPath = URLDecoder.decode(path, "utf-8");
            File file = new File(decodedPath);
            byte[] buffer = new byte[Long.valueOf(file.length()).intValue()];
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(buffer);
            fileInputStream.close();
            return new String(buffer, charsetName);
        } catch (Exception e) {
            Logger.warn(TAG, "read file err", e.getMessage());
            return "";
        }
    }

    /**
     * Makes message the whole content of dir + name. The name TdWearTempFile is used when fileName
     * is null or empty, and dir must end with a separator as in createFile. Returns false if any
     * step throws.
     */
    public static boolean saveMessageToFile(String message, String dir, String fileName) {
        String name = "TdWearTempFile";
        if (!TextUtils.isEmpty(fileName)) {
            name = fileName;
        }
        String path = dir + name;
        File file = createFile(dir, name);
        try {
            if (file == null) {
                file = new File(path);
                Log.w(TAG, "saveMessageToFile " + path + " is null");
            }
            // An existing file is replaced by a fresh one before writing.
            if (file.exists()) {
                file.delete();
                file = createFile(dir, name);
                Log.w(TAG, "saveMessageToFile over size\uff1a" + path);
            } else {
                Log.w(TAG, "saveMessageToFile " + file.getAbsolutePath() + " not exist:");
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            // Mode "rwd" makes each write go synchronously to storage. Seeking to the end would
            // append, but the file was just recreated and is empty. getBytes uses the platform
            // default charset.
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
            randomAccessFile.seek(file.length());
            randomAccessFile.write(message.getBytes());
            randomAccessFile.close();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "saveMessageToFile Err\uff1a" + path + " e = " + e.getMessage());
            return false;
        }
    }
}
