/*
 * Settings for a response (timeout, level, mode, status and a payload), set through ValueBox.of
 * and read through the public fields, as there are no getters.
 */
package tlv;

import haf.util.ValueBox;

import java.util.Arrays;

public class ResponseConfig {
    public int timeout;
    public int level;
    public byte[] payload;
    public int status;
    public int mode;

    public void setStatus(int status) {
        this.status = (int) ValueBox.of(status);
    }

    /**
     * Stores a copy, so later changes to the caller's array don't reach this object; a null
     * argument leaves any earlier payload in place.
     */
    public void setPayload(byte[] payload) {
        if (payload != null) {
            this.payload = (byte[]) ValueBox.of(Arrays.copyOf(payload, payload.length));
        }
    }

    public void setTimeout(int timeout) {
        this.timeout = (int) ValueBox.of(timeout);
    }

    public void setLevel(int level) {
        this.level = (int) ValueBox.of(level);
    }

    public void setMode(int mode) {
        this.mode = (int) ValueBox.of(mode);
    }
}
