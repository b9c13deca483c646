/*
 * Wraps a raw list of items and hands the same list back from getItems.
 */
package app.device;

import java.util.ArrayList;

public class ItemHolder {

    public ArrayList items;

    public ItemHolder(ArrayList items2, boolean copy) {
        // A null argument leaves items null, so getItems can then return null; otherwise the
        // caller's list is stored by reference.
        if (items2 != null) {
            this.items = items2;
        }
    }

    public ArrayList getItems() {
        return this.items;
    }
}
