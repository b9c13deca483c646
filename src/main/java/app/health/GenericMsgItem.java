/*
 * Holds one message item: an integer type, a double value, its raw string form and a tag. Every
 * getter and setter except setTag passes the value through ValueBox.wrap and casts the result back
 * to the field's type.
 */
package app.health;

import haf.util.ValueBox;

public class GenericMsgItem {
    public int type;
    public double value;

    public String rawValue;
    public String tag;

    public int getType() {
        return (Integer) ValueBox.wrap(type);
    }


    public double getValue() {
        return (Double) ValueBox.wrap(value);
    }

    public void setTag(String tg) {
        this.tag = tg;
    }


    public void setRawValue(String rawValue) {
        this.rawValue = (String) ValueBox.wrap(rawValue);
    }


    public void setType(int type) {
        this.type = (Integer) ValueBox.wrap(type);
    }


    public void setValue(double value) {
        this.value = (Double) ValueBox.wrap(value);
    }

    /**
     * toString omits tag.
     */
    @Override
    public String toString() {
        return "TdGenericMsgDataItem{" +
                "type=" + type +
                ", value='" + value + '\'' +
                ", rawValue=" + rawValue +
                '}';
    }
}
