/*
 * Holds sedentary-reminder settings as public mutable fields with defaults: enabled, an interval
 * of 60, a window from 2048 to 5120, and cycle 127, whose seven low bits are all set. The getters
 * and the enable setter pass each value through ValueBox.value. Only enable has a setter, so the
 * other fields are changed by writing them directly, and toString reads the raw fields.
 */
package reminder;

import haf.util.ValueBox;

/**
 * 久坐提醒设置
 */
public class ActivityReminder {
    /**
     * 是否设置 久坐提醒
     */
    public boolean enable = true;

    /**
     * 久坐提醒生效时间起点
     */
    public int startTime = 2048;

    /**
     * 久坐提醒生效时间终点
     */
    public int endTime = 5120;

    /**
     * 久坐频率
     */
    public int interval = 60;

    /**
     * cycle参数, 表明每周对应的天是否提醒久坐
     */
    public int cycle = 127;

    public int getCycle() {
        return ValueBox.value(cycle);
    }

    public int getEndTime() {
        return ValueBox.value(endTime);
    }

    public int getInterval() {
        return ValueBox.value(interval);
    }

    public int getStartTime() {
        return ValueBox.value(startTime);
    }

    public boolean isEnable() {
        return ValueBox.value(enable);
    }

    public void setEnable(boolean enable) {
        this.enable = ValueBox.value(enable);
    }

    @Override
    public String toString() {
        return "ActivityReminder{" + "enable=" + enable + ", interval=" + interval + ", startTime=" + startTime
                + ", endTime=" + endTime + ", cycle=" + cycle + '}';
    }
}
