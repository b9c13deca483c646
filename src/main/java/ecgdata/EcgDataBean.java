package ecgdata;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/** 心电文件的内容：文件头、认证包与各段心电数据 */
public class EcgDataBean {
    @Expose
    public EcgFileHead fileHead;
    @Expose
    public String authPkg;
    public String authPkgHex;
    @Expose
    public final List<EcgDataPack> dataPacks = new ArrayList<>();

    public EcgFileHead getFileHead() {
        return fileHead;
    }

    public void setFileHead(EcgFileHead fileHead) {
        this.fileHead = fileHead;
    }

    public void setAuthPkg(String authPkg) {
        this.authPkg = authPkg;
    }

    public void setAuthPkgHex(String authPkgHex) {
        this.authPkgHex = authPkgHex;
    }

    public List<EcgDataPack> getDataPacks() {
        return dataPacks;
    }
}
