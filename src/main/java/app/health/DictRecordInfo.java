/*
 * Holds one record as a string key, a string value and an integer type, with a getter and setter
 * for each.
 */
package app.health;

public class DictRecordInfo {
    public String key;
    public String value;
    public int type;

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
