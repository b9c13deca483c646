package result;

import java.util.List;

/** 一帧采样数据的解析结果：帧数、帧时间与采样点 */
public class ParseRecord {
    public int frameCount;
    public int frameValue;
    public List<SampleItem> samples;

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public void setFrameValue(int frameValue) {
        this.frameValue = frameValue;
    }

    public void setSamples(List<SampleItem> samples) {
        this.samples = samples;
    }
}
