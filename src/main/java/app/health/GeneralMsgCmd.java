/*
 * Carries one message between a source and a destination package name, with an event id, an event
 * level and an untyped payload. eventData is an Object, so the receiver has to know what to cast
 * it to; toString prints it through its own toString.
 */
package app.health;

public class GeneralMsgCmd {

    public String srcPkgName;
    public String destPkgName;
    /**
     * eventId and eventLevel start at -1; eventLevel has a setter but no getter.
     */
    public int eventId = -1;
    public int eventLevel = -1;
    public Object eventData;

    public String getDestPkgName() {
        return destPkgName;
    }

    public Object getEventData() {
        return eventData;
    }

    public int getEventId() {
        return eventId;
    }

    public String getSrcPkgName() {
        return srcPkgName;
    }

    public void setDestPkgName(String destPkgName) {
        this.destPkgName = destPkgName;
    }

    public void setEventData(Object eventData) {
        this.eventData = eventData;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventLevel(int eventLevel) {
        this.eventLevel = eventLevel;
    }

    public void setSrcPkgName(String srcPkgName) {
        this.srcPkgName = srcPkgName;
    }

    @Override
    public String toString() {
        return "TdGeneralMsgCmd{" +
                "srcPkgName='" + srcPkgName + '\'' +
                ", destPkgName='" + destPkgName + '\'' +
                ", eventId=" + eventId +
                ", eventLevel=" + eventLevel +
                ", eventData=" + eventData +
                '}';
    }
}
