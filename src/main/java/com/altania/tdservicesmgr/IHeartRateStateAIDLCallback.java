package com.altania.tdservicesmgr;

import android.os.IInterface;

/**
 * 心率测量状态回调（服务端为空实现）
 */
public interface IHeartRateStateAIDLCallback extends IInterface {
}
