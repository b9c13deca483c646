package com.tallano.location.toolkit.task;

/**
 * 成功获取数据后回调
 */
public interface TaskListener {
    /**
     * Task complete.
     *
     * @param responseCode    the response code
     * @param responseMessage the response message
     * @param responseBody    the response body
     */
    void onTaskComplete(int responseCode, String responseMessage, String responseBody);
}
