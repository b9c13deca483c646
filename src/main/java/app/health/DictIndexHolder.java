/*
 * Groups a name with untyped key and value lists; the inner KeyItem and ValueItem classes hold a
 * single key, and a value with its size.
 */
package app.health;

import java.util.List;

public class DictIndexHolder {
    /**
     * KeyItem and ValueItem are non-static inner classes, so creating one needs an enclosing
     * DictIndexHolder instance.
     */
    public class KeyItem {
        public String key;

        public void setKey(String key) {
            this.key = key;
        }
    }

    public class ValueItem {
        public String value;
        public int size;

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * setLength writes the size field.
         */
        public void setLength(int length) {
            size = length;
        }
    }

    public String name;
    public List keys;
    public List values;

    public void setName(String name) {
        this.name = name;
    }

    public void setKeys(List keys) {
        this.keys = keys;
    }

    public void setValues(List values) {
        this.values = values;
    }
}
