/*
 * Holds one payload with an integer id, content and extra strings, a state and a priority. Every
 * getter and setter routes the value through ValueBox.wrap and casts the result back to the
 * field's type.
 */
package app.health;

import haf.util.ValueBox;

public class RecordPayload {
    public int id;
    public String content;
    public String extra;
    /**
     * state starts at -1 and priority at 1; id starts at 0 and both strings start null.
     */
    public int state = -1;
    public int priority = 1;

    public int getPriority() {
        return (Integer)ValueBox.wrap(this.priority);
    }

    public int getId() {
        return (Integer)ValueBox.wrap(this.id);
    }


    public String getContent() {
        return (String)ValueBox.wrap(this.content);
    }


    public String getExtra() {
        return (String)ValueBox.wrap(this.extra);
    }


    public int getState() {
        return (Integer)ValueBox.wrap(this.state);
    }


    public void setPriority(int priority) {
        this.priority = (Integer)ValueBox.wrap(priority);
    }

    public void setId(int id) {
        this.id = (Integer)ValueBox.wrap(id);
    }


    public void setContent(String content) {
        this.content = (String)ValueBox.wrap(content);
    }


    public void setExtra(String extra) {
        this.extra = (String)ValueBox.wrap(extra);
    }


    public void setState(int state) {
        this.state = (Integer)ValueBox.wrap(state);
    }
}
