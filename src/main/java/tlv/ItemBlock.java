/*
 * Mutable holder of a label, an offset, a length and two lists, with every getter and setter
 * passing its value through ValueBox.of. subItems has a setter but no getter, so it can be read
 * only through its public field.
 */
package tlv;

import haf.util.ValueBox;

import java.util.ArrayList;

public class ItemBlock {
    public String label;
    public ArrayList subItems;
    public int offset;
    public ArrayList items;
    public int length;

    public ArrayList getItems() {
        return (ArrayList) ValueBox.of(items);
    }

    public int getLength() {
        return ((Integer)ValueBox.of(length)).intValue();
    }

    public int getOffset() {
        return ((Integer)ValueBox.of(offset)).intValue();
    }

    public String getLabel() {
        return (String) ValueBox.of(label);
    }

    public void setSubItems(ArrayList subItems) {
        this.subItems = (ArrayList) ValueBox.of(subItems);
    }

    public void setItems(ArrayList items) {
        this.items = (ArrayList) ValueBox.of(items);
    }

    public void setLength(int length) {
        this.length = (int) ValueBox.of(length);
    }

    public void setOffset(int offset) {
        this.offset = (int) ValueBox.of(offset);
    }

    public void setLabel(String label) {
        this.label = (String) ValueBox.of(label);
    }
}
