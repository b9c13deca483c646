package com.altania.whitebox;

import android.content.Context;

import com.altania.tdcommonmodel.application.BaseApplication;

public class WhiteBoxManager {


    public NdkJniUtils ndkJniUtils;

    public Context context;

    public WhiteBoxManager() {
        ndkJniUtils =  new NdkJniUtils();
        context = BaseApplication.getContext();
    }

    public enum SingletonEnum {
        SINGLETON;

        private WhiteBoxManager instance = null;

        SingletonEnum() {
            instance = new WhiteBoxManager();
        }

        public WhiteBoxManager getInstance(){
            return instance;
        }
    }

    public static WhiteBoxManager getInstance() {
        return SingletonEnum.SINGLETON.getInstance();
    }

    public byte[] decrypt(byte[] bytes) {

        if (!ndkJniUtils.isAuthChecked()) {
            ndkJniUtils.executeAuth(context);
        }

        return ndkJniUtils.decrypt(bytes);
    }

    public byte[] encrypt(String data) {

        if (!ndkJniUtils.isAuthChecked()) {
            ndkJniUtils.executeAuth(context);
        }

        return ndkJniUtils.encrypt(data);
    }

    public String getStorageInfo(int token, int index) {

        if (!ndkJniUtils.isAuthChecked()) {
            ndkJniUtils.executeAuth(context);
        }

        return ndkJniUtils.getStorageInfo(token, index);
    }
}
