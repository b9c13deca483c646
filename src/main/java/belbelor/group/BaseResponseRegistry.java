package belbelor.group;

import java.util.List;

import codec.HexUtil;
import tlv.TlvItem;
import tlv.TlvParser;

/**
 * 设备发来的群组认证数据（1.40）：TLV 1 数据，2 类型（1 建群绑定，2 认证），3 请求ID，4 认证结束标志
 */
public class BaseResponseRegistry {
    public byte[] data = new byte[0];
    public int type;
    public long requestId;
    public int authFlag;

    public BaseResponseRegistry(byte[] frame) throws tlv.TlvException {
        for (TlvItem item : (List<TlvItem>) new TlvParser().parse(null, HexUtil.bytesToHex(frame).substring(4)).getTlvList()) {
            switch (item.getTagNumber()) {
                case 1:
                    data = HexUtil.hexToBytes(item.getValue());
                    break;
                case 2:
                    type = HexUtil.hexToInt(item.getValue());
                    break;
                case 3:
                    requestId = HexUtil.hexToLong(item.getValue());
                    break;
                case 4:
                    authFlag = HexUtil.hexToInt(item.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    public byte[] getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public long getRequestId() {
        return requestId;
    }

    public int getAuthFlag() {
        return authFlag;
    }
}
