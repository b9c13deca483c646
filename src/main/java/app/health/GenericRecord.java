/*
 * Holds one record with a timestamp, type, start time string, double value, raw string and an
 * untyped list of sub-items. Getters and setters pass values through ValueBox.wrap and cast the
 * result back to the field's type.
 */
package app.health;

import java.util.ArrayList;
import java.util.List;
import haf.util.ValueBox;

public class GenericRecord {
    public long timeStamp = 0;
    public int type;
    public String startTime;
    public double value;
    public String rawValue;

    public List dataList;

    /**
     * dataList starts as an empty ArrayList and timeStamp at 0; setDataList replaces the list
     * rather than adding to it.
     */
    public GenericRecord() {
        this.dataList = new ArrayList();
        this.timeStamp = 0;
    }


    public List getDataList() {
        return (List) ValueBox.wrap(dataList);
    }

    public long getTimeStamp() {
        return (Long) ValueBox.wrap(timeStamp);
    }

    public void setDataList(List dataList) {
        this.dataList = (List) ValueBox.wrap(dataList);
    }

    public void setRawValue(String rawValue) {
        this.rawValue = (String) ValueBox.wrap(rawValue);
    }

    public void setStartTime(String startTime) {
        this.startTime = (String) ValueBox.wrap(startTime);
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = (Long) ValueBox.wrap(timeStamp);
    }

    public void setType(int type) {
        this.type = (Integer) ValueBox.wrap(type);
    }

    public void setValue(double value) {
        this.value = (Double)ValueBox.wrap(value);
    }

    /**
     * toString prints dataList through the list's own toString, which lists each element.
     */
    @Override
    public String toString() {
        return "TdGenericMsgItem{" +
                "timeStamp=" + timeStamp +
                ", startTime='" + startTime + '\'' +
                ", type=" + type +
                ", value='" + value + '\'' +
                ", rawValue=" + rawValue +
                ", [dataList  = " + dataList + "]" + '}';
    }
}
