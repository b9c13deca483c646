package com.tallano.location.toolkit.task;

/**
 * The interface Download listener.
 */
public interface DownloadListener {


    /**
     * On success.
     */
    public void onSuccess();


    /**
     * On fail.
     *
     * @param errorMsg      the error msg
     * @param errorResultID the error result id
     */
    public void onFail(String errorMsg, int errorResultID);
}
