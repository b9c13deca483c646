/*
 * Holds one event report: a sub-command number, an event type and a string value, with a getter
 * and setter for each.
 */
package app.health;

public class GeneralEventReport {
    /**
     * subCmd and eventType start at -1 and value as an empty string until their setters run.
     */
    public int subCmd = -1;

    public int eventType = -1;

    public String value = "";

    public int getEventType() {
        return eventType;
    }

    public int getSubCmd() {
        return subCmd;
    }

    public String getValue() {
        return value;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setSubCmd(int subCmd) {
        this.subCmd = subCmd;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "TdGeneralEventReport{" +
                "subCmd=" + subCmd +
                ", eventType=" + eventType +
                ", value='" + value + '\'' +
                '}';
    }
}
