package params;

/**
 * How a stored device value is kept: encrypt type 0 is plain text (the only one used).
 */
public class StorageParams {
    public int encryptType;

    public int getEncryptType() {
        return encryptType;
    }
}
