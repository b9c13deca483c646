/*
 * Wraps a SequenceHeader together with a count and an index.
 */
package app.health;

public class GenericMsgWrapper {

    /**
     * SequenceHeader is a non-static inner class, so it is created through an enclosing
     * GenericMsgWrapper instance.
     */
    public class SequenceHeader {
        public int value;
        public void setValue(int value) {
            this.value = value;
        }
    }
    public SequenceHeader item;
    public int count;
    public int index;
    public void setItem(final SequenceHeader pitem) {
        item = pitem;
    }
    public void setCount(final int pcount) {
        count = pcount;
    }
    public void setIndex(final int pindex) {
        index = pindex;
    }
}
