/*
 * Groups a LongTriple of timings with three untyped lists into one reusable scan state.
 */
package app.scan.state;

import java.util.ArrayList;
import java.util.List;

public class ScanState {
    public LongTriple timing;
    public List firstList;
    public List secondList;
    public List thirdList;

    public List getSecondList() {
        return secondList;
    }

    public List getThirdList() {
        return thirdList;
    }

    public List getFirstList() {
        return firstList;
    }

    public ScanState() {
        timing = new LongTriple();
        firstList = new ArrayList();
        secondList = new ArrayList();
        thirdList = new ArrayList();
    }

    public LongTriple getTiming() {
        return timing;
    }

    /**
     * reset replaces the timing object but clears the lists in place. References taken earlier
     * from the list getters see the cleared lists, while an earlier getTiming result keeps its old
     * values.
     */
    public void reset() {
        timing = new LongTriple();
        firstList.clear();
        secondList.clear();
        thirdList.clear();
    }
}
