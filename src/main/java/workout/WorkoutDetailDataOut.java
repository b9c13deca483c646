package workout;

import com.google.gson.annotations.Expose;

import java.util.List;

public class WorkoutDetailDataOut {
    @Expose
    public WorkoutDetailFH frameHeader;
    @Expose
    public List listData;

    public void setFrameHeader(WorkoutDetailFH frameHeader2) {
        this.frameHeader = frameHeader2;
    }

    public void setListData(List listData2) {
        this.listData = listData2;
    }

    @Override
    public String toString() {
        return "WorkoutDetailDataOut{frameHeader=" + this.frameHeader + ", listData=" + (this.listData == null ? "null" : Integer.valueOf(this.listData.size())) + '}';
    }
}
