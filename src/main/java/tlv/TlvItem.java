/*
 * One tag-length-value entry, with tag and value as hex strings and the length in bytes;
 * getTagNumber turns the tag hex into an int, e.g. "7F" gives 127.
 */
package tlv;

import codec.HexUtil;
import haf.util.ValueBox;

import java.util.List;

public class TlvItem {
    public String tag;
    public String value; 
    public List children; 
    public int length;

    public TlvItem(String tag, int length, String value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    public int getTagNumber() {
        return HexUtil.hexToInt(tag);
    }

    public String getTag() {
        return (String) ValueBox.of(tag);
    }

    public String getValue() {
        return (String) ValueBox.of(value);
    }

    public String getTagHex() {
        return getTag();
    }

    @Override
    public String toString() {
        // children is not set by the constructor, so it prints as null unless it is assigned
        // through the field.
        return "TLV{tag='" + tag + '\'' + ", length=" + length + ", value='" + value + '\'' + ", child=" + children + '}';
    }
}
