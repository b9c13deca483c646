/*
 * Holds a count, two lists and a completion flag given to the constructor; the getters and the
 * completion setter pass each value through ValueBox.of before returning or storing it.
 */
package tlv;

import haf.util.ValueBox;

import java.util.ArrayList;

public class CallStateData {
    public ArrayList values;
    public ArrayList children;
    public boolean complete;
    public int count;

    public CallStateData(int count, ArrayList children, ArrayList values, boolean isComplete) {
        this.count = count;
        this.children = children;
        this.values = values;
        this.complete = isComplete;
    }

    public ArrayList getChildren() {
        return (ArrayList) ValueBox.of(children);
    }

    public ArrayList getValues() {
        return (ArrayList) ValueBox.of(values);
    }

    public int getCount() {
        return ((Integer) ValueBox.of(count)).intValue();
    }

    public boolean isComplete() {
        return ((Boolean) ValueBox.of(complete)).booleanValue();
    }

    /**
     * Completion is the only value with a setter; the others keep their constructor values unless
     * the public fields are written.
     */
    public void setComplete(boolean complete) {
        this.complete = ((Boolean) ValueBox.of(complete)).booleanValue();
    }
}
