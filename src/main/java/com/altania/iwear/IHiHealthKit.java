package com.altania.iwear;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 运动健康Kit服务接口
 */
public interface IHiHealthKit extends IInterface {
    String DESCRIPTOR = "com.altania.iwear.IHiHealthKit";

    void setDeviceUserInfo(HiHealthKitData userInfo, ICommonCallback callback) throws RemoteException;

    void getDeviceList(int storedFlag, IRealTimeDataCallback callback) throws RemoteException;

    void setHeartRateRemind(String key, boolean enable, int value, ICommonCallback callback) throws RemoteException;

    void setContinueMeasureHeartRateEnable(int enable, ICommonCallback callback) throws RemoteException;

    void setCoreSleepEnable(int enable, ICommonCallback callback) throws RemoteException;

    void getWorkoutRecord(long startTime, long endTime, ICommonCallback callback) throws RemoteException;

    void setDeviceSwitchEnable(String deviceId, boolean enable, ICommonCallback callback) throws RemoteException;

    void execQueryCoreSleepResult(long startTime, long endTime, int type, int msgType, ICommonCallback callback)
            throws RemoteException;

    void execQuery(int storedFlag, HiHealthDataQuery query, int type, IDataReadResultListener listener)
            throws RemoteException;

    void setAPI(String key, String value, ICommonCallback callback) throws RemoteException;

    void queryAPI(String key, String param, ICommonCallback callback) throws RemoteException;

    void setBloodOxygenDownRemind(int enable, int downLimit, ICommonCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IHiHealthKit {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHiHealthKit asInterface(IBinder obj) {
            return obj == null ? null : (IHiHealthKit) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
