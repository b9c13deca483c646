/*
 * Holds one level of parsed TLV data: primitives holds TlvItem entries and constructed holds
 * nested TlvContainer objects, and both lists start empty. The several getters return one of these
 * two lists under different names, and getErrorCode scans the items for tag 7F.
 */
package tlv;

import codec.HexUtil;
import haf.util.ValueBox;

import java.util.ArrayList;
import java.util.List;

public class TlvContainer {
    public List primitives;
    public List constructed;

    public TlvContainer() {
    	primitives = new ArrayList();
        constructed = new ArrayList();
    }

    public List getConstructed() {
        return (List) ValueBox.of(constructed);
    }

    public List getPrimitives() {
        return (List) ValueBox.of(primitives);
    }

    public List getTlvList() {
        return getPrimitives();
    }

    public List getTlvItems() {
        return getPrimitives();
    }

    public List getItems() {
        return getPrimitives();
    }

    public List getTlvContainers() {
        return getConstructed();
    }

    public List getChildren() {
        return getConstructed();
    }

    public List getStructList() {
        return getConstructed();
    }

    /** The code of the result item (tag 7F) at this level, 100000 (success) when there is none. */
    public int getErrorCode() {
        // Only this level is searched, not nested containers; the first item whose tag number is
        // 127 wins, and its hex value is read as an int.
        for (Object item : primitives) {
            if (((TlvItem) item).getTagNumber() == 127) {
                return HexUtil.hexToInt(((TlvItem) item).getValue());
            }
        }
        return 100000;
    }
}
