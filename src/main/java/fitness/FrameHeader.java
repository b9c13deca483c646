package fitness;

import haf.util.TlvUtil;
import result.ParseResult;
import result.SampleItem;
import tlv.TlvContainer;
import tlv.TlvItem;

import java.util.List;

/**
 * 运动状态帧（7.12）的头与状态：81{02 帧数, 03 帧时间, 82{04 时长, 05 状态}…}；
 * 上报的状态在顶层的 01 中。
 */
public abstract class FrameHeader {

    public static ParseResult parseResult(TlvContainer container) {
        ParseResult result = new ParseResult();
        if (container == null) {
            return result;
        }
        List<TlvContainer> frames = container.getConstructed();
        for (TlvContainer frame : frames) {
            List<TlvItem> items = frame.getPrimitives();
            for (TlvItem item : items) {
                int tag = TlvUtil.parseHexValue(item.getTag());
                if (tag == 2) {
                    result.frameCount = TlvUtil.parseHexValue(item.getValue());
                } else if (tag == 3) {
                    result.frameValue = TlvUtil.parseHexValue(item.getValue());
                }
            }
            List<TlvContainer> points = frame.getConstructed();
            for (TlvContainer point : points) {
                int duration = 0;
                int status = 0;
                List<TlvItem> values = point.getPrimitives();
                for (TlvItem item : values) {
                    int tag = TlvUtil.parseHexValue(item.getTag());
                    if (tag == 4) {
                        duration = TlvUtil.parseHexValue(item.getValue());
                    } else if (tag == 5) {
                        status = TlvUtil.parseHexValue(item.getValue());
                    }
                }
                SampleItem item = new SampleItem(status, duration);
                item.setTimestampSec(result.frameValue);
                result.statuses.add(item);
            }
        }
        return result;
    }

    public static int getStatus(TlvContainer container) {
        if (container == null) {
            return 0;
        }
        List<TlvItem> items = container.getPrimitives();
        for (TlvItem item : items) {
            if (TlvUtil.parseHexValue(item.getTag()) == 1) {
                return TlvUtil.parseHexValue(item.getValue());
            }
        }
        return 0;
    }
}
