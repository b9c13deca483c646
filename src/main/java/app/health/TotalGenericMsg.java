/*
 * Holds a batch of generic messages: a timestamp, an untyped list, a message type string and a
 * type id. Getters and setters pass each value through ValueBox.wrap and cast the result back to
 * the field's type.
 */
package app.health;

import java.util.ArrayList;
import java.util.List;
import haf.util.ValueBox;

public class TotalGenericMsg {
    public long timeStamp;

    public List tgmList;

    public String msgType;


    public long digiTypeId;

    /**
     * The timestamp is the wall-clock time in milliseconds at construction, and the list starts
     * empty with initial capacity 16; setTimeStamp and setTgmList replace them.
     */
    public TotalGenericMsg() {
        timeStamp = System.currentTimeMillis();

        tgmList = new ArrayList(16);
    }


    public long getDigiTypeId() {
        return (Long) ValueBox.wrap(digiTypeId);
    }


    public String getMsgType() {
        return (String) ValueBox.wrap(msgType);
    }


    public List getTgmList() {
        return (List) ValueBox.wrap(tgmList);
    }


    public long getTimeStamp() {
        return (Long) ValueBox.wrap(timeStamp);
    }


    public void setDigiTypeId(long digiTypeId) {
        this.digiTypeId = (Long) ValueBox.wrap(digiTypeId);
    }


    public void setMsgType(String msgType) {
        this.msgType = (String) ValueBox.wrap(msgType);
    }


    public void setTgmList(List tgmList) {
        this.tgmList = (List) ValueBox.wrap(tgmList);
    }


    public void setTimeStamp(long timeStamp) {
        this.timeStamp = (Long) ValueBox.wrap(timeStamp);
    }

    @Override
    public String toString() {
        return "TdGenericMsg{" +
                "timeStamp=" + timeStamp +
                ", msgType=" + msgType +
                ", digiTypeId=" + digiTypeId +
                ", tgmList=" + tgmList +
                '}';
    }
}
