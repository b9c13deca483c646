/*
 * Mutable name, version and code record whose getters and setters all pass values through
 * ValueBox.of; the int getters cast the result to Integer and unbox it.
 */
package tlv;

import haf.util.ValueBox;

public class RecordInfo {
    public int version;
    public int code;
    public String name;

    public String getName() {
        return (String) ValueBox.of(name);
    }

    public int getVersion() {
        return ((Integer) ValueBox.of(version)).intValue();
    }

    public int getCode() {
        return ((Integer) ValueBox.of(code)).intValue();
    }

    public void setName(String name) {
        this.name = (String) ValueBox.of(name);
    }

    public void setVersion(int version) {
        this.version = (int) ValueBox.of(version);
    }

    public void setCode(int code) {
        this.code = (int) ValueBox.of(code);
    }
}
