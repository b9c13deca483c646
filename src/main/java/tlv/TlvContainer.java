package tlv;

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
}
