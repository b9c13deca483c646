package app.storage;

/**
 * Service DMS data model of SharedPreferences
 */
public class SharedPreferenceModel {
    /**
     * Encryption type (the field names are the keys of the stored JSON)
     */
    public int a = 0;

    /**
     * SharedPreferences value
     */
    public String b = "";

    /**
     * Gson leaves these defaults for keys missing from stored JSON, so renaming a or b makes saved
     * records read back as 0 and "".
     */
    public int getEncryptType() {
        return a;
    }

    public String getValue() {
        return b;
    }

    public void setEncryptType(int encryptType) {
        this.a = encryptType;
    }

    public void setValue(String value) {
        this.b = value;
    }

    @Override
    public String toString() {
        return "SharedPreferenceModel{encryptType=" + a + ", value='" + b + '\'' + '}';
    }
}
