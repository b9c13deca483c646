/*
 * Holds one summary entry as an integer key, a valueType and a string value.
 */
package app.health;

public class BpSummaryItem {
    public int key;
    public int valueType;
    public String value;

    /**
     * key starts at -1 and valueType at 0; value stays null until setValue is called.
     */
    public BpSummaryItem() {
        key = -1;
        valueType = 0;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueType(int type) {
        valueType = type;
    }

    @Override
    public String toString() {
        return "CommonDictFileSurmmaryData{" +
                "key=" + key +
                ", valueType=" + valueType +
                ", value='" + value + '\'' +
                '}';
    }
}
