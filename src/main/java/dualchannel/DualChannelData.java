package dualchannel;

/**
 * 双通道能力（1.60）里的一组：类型、文件类型列表（十六进制）、取值
 */
public class DualChannelData {
    public int type;
    public String fileTypes = "";
    public long value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileTypes() {
        return fileTypes;
    }

    public void setFileTypes(String fileTypes) {
        this.fileTypes = fileTypes;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
