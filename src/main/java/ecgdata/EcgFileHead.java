package ecgdata;

import com.google.gson.annotations.Expose;

/** 心电文件头：内容长度 u32、文件类型 u16、版本 u16、认证包长度 u8（原始十六进制及其余部分另存） */
public class EcgFileHead {
    @Expose
    public long contentLength;
    @Expose
    public int fileType;
    @Expose
    public int version;
    @Expose
    public int authLen;
    public String originHex;
    public String remainHex;

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getAuthLen() {
        return authLen;
    }

    public void setAuthLen(int authLen) {
        this.authLen = authLen;
    }

    public void setOriginHex(String originHex) {
        this.originHex = originHex;
    }

    public void setRemainHex(String remainHex) {
        this.remainHex = remainHex;
    }

    @Override
    public String toString() {
        return "EcgFileHead{contentLength=" + contentLength + ", fileType=" + fileType + ", version=" + version
                + ", authLen=" + authLen + "}";
    }
}
