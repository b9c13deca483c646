package health;

import com.altania.tdcommonmodel.datatypes.HiStressMetaData;

import java.util.ArrayList;
import java.util.List;

/** 压力数据文件的解析结果：各条压力记录 */
public class EnableStressMonitorTask {
    public final List<HiStressMetaData> stressMetaDataList = new ArrayList<>();

    public List<HiStressMetaData> getStressMetaDataList() {
        return stressMetaDataList;
    }
}
