/*
 * Holds the fields BinaryReader.parseFileHead reads from the front of a file header string: file
 * length, dict type, file type, version and the remaining reserved text.
 */
package app.health;

public class CommonDictFileHead {
    /**
     * These defaults (0, -1, -1, 0, null) remain in any field whose parse step was not reached
     * when parseFileHead hit an error.
     */
    public int mFileLegth = 0;
    public int mDictType = -1;
    public int mFileType = -1;
    public int mFileVer = 0x0;
    public String mReserved = null;

    public int getDictType() {
        return mDictType;
    }

    public void setDictType(int dictType) {
        mDictType = dictType;
    }

    public void setFileLength(int fileLegth) {
        mFileLegth = fileLegth;
    }

    public void setFileType(int fileType) {
        mFileType = fileType;
    }

    public void setFileVer(int fileVer) {
        mFileVer = fileVer;
    }

    public void setReserved(String reserved) {
        mReserved = reserved;
    }

    @Override
    public String toString() {
        return "CommonDictFileHead{" +
               "mFileLegth=" + mFileLegth +
               ", mDictType=" + mDictType +
               ", mFileType=" + mFileType +
               ", mFileVer=" + mFileVer +
               ", mReserved='" + mReserved + '\'' +
               '}';
    }
}
