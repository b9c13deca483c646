package com.altania.wear;

/**
 * 通用结果回调：错误码和文本结果
 */
public interface IBaseCommonCallback {
    void onResponse(int errorCode, String result);
}
