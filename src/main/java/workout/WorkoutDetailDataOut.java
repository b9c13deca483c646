/*
 * Pairs a frame header with a raw list of detail entries, both marked @Expose for Gson.
 */
package workout;

import com.google.gson.annotations.Expose;

import java.util.List;

public class WorkoutDetailDataOut {
    @Expose
    public WorkoutDetailFH frameHeader;
    @Expose
    public List listData;

    public void setFrameHeader(WorkoutDetailFH frameHeader) {
        this.frameHeader = frameHeader;
    }

    public void setListData(List listData) {
        this.listData = listData;
    }

    @Override
    public String toString() {
        // Prints the list's size, not its elements: listData=3 for three entries, or listData=null
        // when unset.
        return "WorkoutDetailDataOut{frameHeader=" + this.frameHeader + ", listData=" + (this.listData == null ? "null" : Integer.valueOf(this.listData.size())) + '}';
    }
}
