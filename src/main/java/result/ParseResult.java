package result;

import java.util.ArrayList;
import java.util.List;

/** 运动状态帧的解析结果：帧数、帧时间与各状态点（类型为状态，取值为时长） */
public class ParseResult {
    public int frameCount;
    public int frameValue;
    public final List<SampleItem> statuses = new ArrayList<>();
}
