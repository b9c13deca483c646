package command;

import java.util.Objects;

/**
 * The key of a pending request: device index, service (type), command and an optional first label.
 * Equal keys share their callbacks and their timeout message.
 */
public class CommandRequest {
    public final String index;
    public final int type;
    public final int commandCode;
    public String firstLabel;

    public CommandRequest(String index, int type, int commandCode) {
        this.index = index;
        this.type = type;
        this.commandCode = commandCode;
    }

    public String getIndex() {
        return index;
    }

    public void setFirstLabel(String firstLabel) {
        this.firstLabel = firstLabel;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CommandRequest)) {
            return false;
        }
        CommandRequest key = (CommandRequest) other;
        return type == key.type && commandCode == key.commandCode && Objects.equals(index, key.index)
                && Objects.equals(firstLabel, key.firstLabel);
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, type, commandCode, firstLabel);
    }

    @Override
    public String toString() {
        return "CommandRequest{" + index + ", " + type + "." + commandCode + ", " + firstLabel + "}";
    }
}
