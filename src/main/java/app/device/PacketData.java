/*
 * Describes one packet by code and byte payload, with sent, enabled and visible flags; a new
 * packet is unsent, enabled and visible.
 */
package app.device;

public class PacketData {

    public int code;
    public byte[] payload;
    public boolean sended = false;
    public boolean enabled = true;
    public boolean visible = true;

    public byte[] getPayload() {
        if (this.payload == null) {
            return null;
        }
        // Returns a copy so callers cannot change the stored bytes; a null payload stays null.
        return this.payload.clone();
    }

    public int getCode() {
        return this.code;
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Reports the sended field, the one written by setReady.
     */
    public boolean isReady() {
        return this.sended;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setPayload(byte[] payload2) {
        // Stores a copy, so later changes to the caller's array do not reach this packet.
        this.payload = payload2 == null ? null : payload2.clone();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setReady(boolean sended) {
        this.sended = sended;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
