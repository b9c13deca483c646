/*
 * Holds four int fields describing a device binding: status, detail code, flag and type. Every
 * getter and setter boxes the value as an Integer, passes it through ValueBox.get and unboxes the
 * result before returning or storing it.
 */
package app.device;

import haf.util.ValueBox;

public class BtBindStatus {

    public int bindStatus; //绑定的状态
    public int bindStatusInfo; //具体的原因
    public int bindFlag;
    public int bindType;

    public int getBindStatus() {
        return (int) ValueBox.get(Integer.valueOf(this.bindStatus));
    }

    public int getBindStatusInfo() {
        return ((Integer) ValueBox.get(Integer.valueOf(this.bindStatusInfo))).intValue();
    }

    public int getBindType() {
        return ((Integer) ValueBox.get(Integer.valueOf(this.bindType))).intValue();
    }

    public int getBindFlag() {
        return ((Integer) ValueBox.get(Integer.valueOf(this.bindFlag))).intValue();
    }

    public void setBindStatus(int bindStatus2) {
        this.bindStatus = ((Integer) ValueBox.get(Integer.valueOf(bindStatus2))).intValue();
    }

    public void setBindStatusInfo(int bindStatusInfo2) {
        this.bindStatusInfo = ((Integer) ValueBox.get(Integer.valueOf(bindStatusInfo2))).intValue();
    }

    public void setBindType(int bindType2) {
        this.bindType = ((Integer) ValueBox.get(Integer.valueOf(bindType2))).intValue();
    }

    public void setBindFlag(int bindFlag2) {
        this.bindFlag = ((Integer) ValueBox.get(Integer.valueOf(bindFlag2))).intValue();
    }

    /**
     * Only status and detail code are written, e.g. BTBindStatus{BT_bind_status=1,
     * BT_bind_status_info=0}; flag and type are left out.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(0);
        sb.append("BTBindStatus{");
        sb.append("BT_bind_status=").append(this.bindStatus);
        sb.append(", BT_bind_status_info=").append(this.bindStatusInfo);
        sb.append("}");
        return sb.toString();
    }
}
