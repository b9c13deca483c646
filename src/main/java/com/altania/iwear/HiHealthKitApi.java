/*
 * Exposes remote health-device operations through one process-wide object that binds to a separate
 * Android service and forwards each request to it as an asynchronous binder call. Every public
 * request is queued on a single-thread executor whose task first calls launchAndBind; that call
 * starts a helper activity, binds the service and blocks up to 30 seconds until onServiceConnected
 * publishes the remote interface in mApiAidl. The task then wraps the caller's listener in a
 * CallbackWrapper, whose type number selects the binder stub class, and hands that stub to the
 * remote method so the service can answer later. Failures before the remote call reach the caller
 * at once, with code 1 when unbound and code 1 or 4 when the call throws. A death of the service
 * binder makes BinderDeathListener unbind and rebind under LOCK.
 */
package com.altania.iwear;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.altania.iwear.listener.HiP2PListener;
import com.altania.iwear.listener.ResultCallback;
import com.altania.iwearkit.data.store.HiRealTimeListener;
import com.altania.wear.IBinderInterceptor;

import java.lang.reflect.Field;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.UserInfo;

/**
 * 运动健康Kit服务实现
 *
 */

public class HiHealthKitApi implements ServiceConnection
{
    /**
     * Application context shared by the singleton. getInstance must set it before InstanceHolder
     * is first touched, because the constructor calls getPackageName on it straight away.
     */
    public static volatile Context mContext = null;

    /**
     * Remote interface; null means not connected. onServiceConnected sets it, while
     * onServiceDisconnected and unlinkBinder clear it, and every request task reads it after
     * launchAndBind to decide whether to call or fail.
     */
    public IHiHealthKit mApiAidl = null;

    /**
     * Single worker thread, so queued requests run strictly one after another in submission order,
     * and one slow bind delays all of them.
     */
    public ExecutorService mExecutor;

    /**
     * Guards linking and unlinking the death recipient and the unbind-then-bind sequence in
     * retryBinderDied, so a relink cannot interleave with a rebind.
     */
    public static final Object LOCK = new Object();

    /**
     * Serializes launchAndBind, so only one bind attempt and one 30-second wait run at a time.
     */
    public static final Object BIND_LOCK = new Object();

    /**
     * Counted down by onServiceDisconnected only when it is non-null and mLatchFlag is true.
     */
    public CountDownLatch latch = null;

    public volatile boolean mLatchFlag = false;

    /**
     * Recipient registered on the service binder by linkDeathRecipient; when that binder dies it
     * runs retryBinderDied.
     */
    public IBinder.DeathRecipient deathRecipient = new BinderDeathListener();

    /**
     * The binder the recipient is currently linked to, kept so unlinkBinder can unlink the same
     * object.
     */
    public IBinder mIBinder;

    /**
     * Monitor on which launchAndBind waits and through which onServiceConnected wakes it.
     */
    public final Object P2P_MONITOR = new Object();

    /**
     * This app's own package name, captured at construction and returned by resolvePackageName
     * when the build flag selects the local package.
     */
    public String mPackageName;

    /**
     * Holder idiom: the JVM creates instance only when InstanceHolder is first used, which happens
     * in getInstance, and class initialization guarantees a single instance.
     */
    public abstract static class InstanceHolder {
        public static final HiHealthKitApi instance = new HiHealthKitApi();
    }

    /**
     * Starts binding in the background at once, so the first request often finds the interface
     * ready; this queued launchAndBind runs before any request submitted later.
     */
    public HiHealthKitApi()
    {
        Log.i("HiHealthKit", "HiHealthKitApi construct");
        mPackageName = mContext.getPackageName();
        mExecutor = Executors.newSingleThreadExecutor();
        mExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                launchAndBind();
            }
        });
    }

    /**
     * Only the first non-null context is kept, as its application context; contexts passed later
     * are ignored. Because mContext is assigned before InstanceHolder is read, the first call that
     * supplies a context is the one that constructs the singleton.
     */
    public static HiHealthKitApi getInstance(Context context)
    {
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
        }
        return InstanceHolder.instance;
    }


    /**
     * Adapts a caller's listener into the binder stub the remote method expects; type decides both
     * the stub class and the listener class the callback is cast to.
     */
    public static class CallbackWrapper
    {
        public int type;

        public Object callback;

        /**
         * Built stub, or null when type matches no case.
         */
        public Object stub;

        /**
         * Builds the stub inside the constructor, so getStub is valid as soon as the object
         * exists.
         */
        public CallbackWrapper(int mType, Object mCallback)
        {
            this.type = mType;
            this.callback = mCallback;
            initCallback();
        }

        /**
         * Callers cast this to the interface of the remote method, so the type number must match
         * it. For example, type 7 yields an ICommonCallback stub for setDeviceUserInfo, and an
         * unknown type returns null, which is then passed to the service.
         */
        public Object getStub()
        {
            return stub;
        }

        /**
         * Groups the type numbers into five stub kinds. The callback must be the listener class
         * that the chosen case casts to. In the two real-time cases the cast sits in a field
         * initializer, so a wrong class fails here at construction; in the other cases it fails
         * only when the service calls back.
         */
        public final void initCallback()
        {
            Log.i("HiHealthKit", "initCallback type: " + type);
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 40:
                case 41:
                case 42:
                case 43:
                case 46:
                case 47:
                case 48:
                case 51: {
                    // Forwards onChange and onResult unchanged to the HiRealTimeListener; the cast
                    // runs when the stub is created.
                    IRealTimeDataCallback.Stub myIRealTimeDataCallback = new IRealTimeDataCallback.Stub() {
                        private HiRealTimeListener realTimeListener = (HiRealTimeListener) callback;

                        @Override
                        public void onChange(int errcode, String result)
                        {
                            realTimeListener.onChange(errcode, result);
                        }

                        @Override
                        public void onResult(int errcode)
                        {
                            realTimeListener.onResult(errcode);
                        }
                    };
                    try {
                        // Death recipient on this local stub's binder. When it fires and the
                        // binder reports dead, it unlinks itself and reports code 9999 to the
                        // listener; an exception thrown by the listener is only logged. If
                        // linkToDeath throws, the stub is still stored and used.
                        myIRealTimeDataCallback.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied()
                            {
                                // Acts only when the binder really reports dead, so a callback
                                // without a dead binder notifies nothing.
                                if (myIRealTimeDataCallback.asBinder().isBinderAlive() == false) {
                                    myIRealTimeDataCallback.asBinder().unlinkToDeath(this, 0);
                                    try {
                                        ((HiRealTimeListener) callback).onResult(9999);
                                    } catch (Exception e) {
                                        Log.e("HiHealthKit", "Exception1, type: " + type);
                                    }
                                }
                            }
                        }, 0);
                    } catch (Exception e) {
                        Log.e("HiHealthKit", "Exception, type: " + type);
                    }
                    stub = myIRealTimeDataCallback;
                    break;
                }
                // These types share the plain common stub, including 1001 used by setApi and
                // queryApi.
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 38:
                case 39:
                case 45:
                case 49:
                case 50:
                case 52:
                case 53:
                case 54:
                case 58:
                case 1001: {
                    // Passes errcode and result to ResultCallback unchanged; the cast to
                    // ResultCallback happens on every call rather than at creation.
                    ICommonCallback.CommonCallbackStub myCallback = new ICommonCallback.CommonCallbackStub() {
                        @Override
                        public void onResult(int errcode, String result)
                        {
                            ((ResultCallback)callback).onResult(errcode, result);
                        }
                    };
                    try {
                        // Same death handling as the real-time case, but reports (9999, null) and
                        // also prints the stack trace of a listener exception.
                        myCallback.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied()
                            {
                                if (myCallback.asBinder().isBinderAlive() == false) {
                                    myCallback.asBinder().unlinkToDeath(this, 0);
                                    try {
                                        ((ResultCallback)callback).onResult(9999, null);
                                    } catch (Exception e) {
                                        Log.e("HiHealthKit", "Exception1, type: " + type);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, 0);
                    } catch (Exception e) {
                        Log.e("HiHealthKit", "Exception, type: " + type);
                        e.printStackTrace();
                    }
                    stub = myCallback;
                    break;
                }
                case 6:
                case 44: {
                    // Reorders the service's (result, errcode, type) into ResultCallback's
                    // (errcode, result) and drops the type argument.
                    IDataReadResultListener.DataReadResultListenerStub myDataReadResultListener = new IDataReadResultListener.DataReadResultListenerStub() {
                        @Override
                        public void onResult(String result, int errcode, int type) throws RemoteException
                        {
                            ((ResultCallback)callback).onResult(errcode, result);
                        }
                    };

                    try {
                        myDataReadResultListener.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied()
                            {
                                // Unlike the other cases, this recipient logs every invocation
                                // before checking whether the binder is dead.
                                Log.i("HiHealthKit", "mDataReadResultListener binderDied ");
                                if (myDataReadResultListener.asBinder().isBinderAlive() == false) {
                                    myDataReadResultListener.asBinder().unlinkToDeath(this, 0);
                                    try {
                                        ((ResultCallback)callback).onResult(9999, null);
                                    } catch (Exception e) {
                                        Log.e("HiHealthKit", "Exception1, type: " + type);
                                    }
                                }
                            }
                        }, 0);
                    } catch (Exception e) {
                        Log.e("HiHealthKit", "Exception, type: " + type);
                    }
                    stub = myDataReadResultListener;
                    break;
                }
                case 55:
                case 56:
                case 57: {
                    // Routes onNotify to onNotifyMsg and onResult to onResult of the
                    // HiP2PListener, with arguments unchanged.
                    IP2PListener.P2PListenerStub myP2PListener = new IP2PListener.P2PListenerStub() {
                        @Override
                        public void onNotify(int errcode, String result) throws RemoteException
                        {
                            ((HiP2PListener)callback).onNotifyMsg(errcode, result);
                        }

                        @Override
                        public void onResult(int errcode, String result) throws RemoteException
                        {
                            ((HiP2PListener)callback).onResult(errcode, result);
                        }
                    };
                    try {
                        myP2PListener.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied()
                            {
                                if (myP2PListener.asBinder().isBinderAlive() == false) {
                                    myP2PListener.asBinder().unlinkToDeath(this, 0);
                                    try {
                                        ((HiP2PListener)callback).onResult(9999, null);
                                    } catch (Exception e) {
                                        Log.e("HiHealthKit", "Exception1, type: " + type);
                                    }
                                }
                            }
                        }, 0);
                    } catch (Exception e) {
                        Log.e("HiHealthKit", "Exception, type: " + type);
                    }
                    stub = myP2PListener;
                    break;
                }
                case 5:
                case 25:
                case 26:
                case 27: {
                    // Lets a plain ResultCallback receive a real-time stream. onChange passes its
                    // string, while onResult passes null with the code. For example,
                    // getDeviceList2 uses type 5, so the device list arrives via onChange as
                    // (code, text) and completion arrives as (code, null).
                    IRealTimeDataCallback.Stub myIRealTimeDataCallback = new IRealTimeDataCallback.Stub() {
                        private ResultCallback callbackLocal = (ResultCallback) callback;

                        @Override
                        public void onChange(int errcode, String result)
                        {
                            callbackLocal.onResult(errcode, result);
                        }

                        @Override
                        public void onResult(int errcode)
                        {
                            callbackLocal.onResult(errcode, null);
                        }
                    };
                    try {
                        myIRealTimeDataCallback.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied()
                            {
                                if (myIRealTimeDataCallback.asBinder().isBinderAlive() == false) {
                                    myIRealTimeDataCallback.asBinder().unlinkToDeath(this, 0);
                                    try {
                                        ((ResultCallback)callback).onResult(9999, null);
                                    } catch (Exception e) {
                                        Log.e("HiHealthKit", "Exception1, type: " + type);
                                    }
                                }
                            }
                        }, 0);
                    } catch (Exception e) {
                        Log.e("HiHealthKit", "Exception, type: " + type);
                    }
                    stub = myIRealTimeDataCallback;
                    break;
                }
                // Unknown types leave stub null and only log, so the caller's remote call receives
                // a null callback.
                default: {
                    Log.e("HiHealthKit", "initCallback, error type!");
                }
            }
        }
    }

    /**
     * Ignores the request when the callback is null. On the worker it binds, reports (1, null) if
     * still unbound, and otherwise sends the converted user data with a type-7 common stub. A
     * RemoteException also reports (1, null), and the real outcome arrives later through the stub.
     */
    public void setDeviceUserInfo2(final UserInfo userInfo, final ResultCallback resultCallback)
    {
        if (resultCallback == null) {
            Log.w("HiHealthKit", "setDeviceUserInfo callback is null");
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                // Returns at once when already connected. Otherwise it blocks this worker thread
                // for up to 30 seconds, which holds back every queued request.
                launchAndBind();

                if (mApiAidl == null) {
                    Log.w("HiHealthKit", "setDeviceUserInfo mApiAidl is null");
                    resultCallback.onResult(1, null);
                    return;
                }
                // fillUserInfo leaves the bundle empty when userInfo is null, and the request is
                // still sent.
                HiHealthKitData userInfoData = new HiHealthKitData();
                fillUserInfo(userInfo, userInfoData);
                try {
                    final CallbackWrapper callbackWrapper = new CallbackWrapper(7, resultCallback);
                    mApiAidl.setDeviceUserInfo(userInfoData, (ICommonCallback)callbackWrapper.getStub());
                } catch (RemoteException e) {
                    Log.w("HiHealthKit", "setDeviceUserInfo RemoteException");
                    resultCallback.onResult(1, null);
                }
            }
        });
    }

    /**
     * Has no null check on the callback and reports failures through notifyResult, which tolerates
     * null, with a message string as the result. Type 5 feeds a real-time stub into the
     * ResultCallback, and the stored flag is read at call time, not when the request is queued.
     */
    public void getDeviceList2(final ResultCallback callback)
    {
        mExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                launchAndBind();

                if (mApiAidl == null) {
                    notifyResult(callback, 1, "getDeviceList mApiAidl is null");
                    Log.w("HiHealthKit", "getDeviceList mApiAidl is null");
                    return;
                }

                try {
                    final CallbackWrapper callbackWrapper = new CallbackWrapper(5, callback);
                    mApiAidl.getDeviceList(
                            loadStoredFlag(), (IRealTimeDataCallback)callbackWrapper.getStub());
                } catch (RemoteException e) {
                    Log.i("HiHealthKit", "getDeviceList RemoteException");
                    notifyResult(callback, 1, "failed");
                }
            }
        });
    }

    /**
     * The callback is checked before queuing, so a null callback sends nothing. key, enable and
     * timeSpan go to the service unchanged with a type-12 common stub, and local failures report
     * (1, null).
     */
    public void setHeartRateRemind2(final String key, final boolean enable, final int timeSpan,
                                    final ResultCallback resultCallback)
    {
        Log.i("HiHealthKit", "setHeartRateRemind");
        if (resultCallback == null) {
            Log.w("HiHealthKit", "setHeartRateRemind callback is null");
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                launchAndBind();

                if (mApiAidl == null) {
                    Log.w("HiHealthKit", "setHeartRateRemind mApiAidl is null");
                    resultCallback.onResult(1, null);
                    return;
                }

                try {
                    final CallbackWrapper callbackWrapper = new CallbackWrapper(12, resultCallback);
                    mApiAidl.setHeartRateRemind(key, enable, timeSpan, (ICommonCallback)callbackWrapper.getStub());
                } catch (RemoteException e) {
                    Log.w("HiHealthKit", "setHeartRateRemind RemoteException");
                    resultCallback.onResult(1, null);
                }
            }
        });
    }

    /**
     * Same pattern as setHeartRateRemind2, with type 11 and timeSpan passed through unchanged.
     */
    public void setContinueMeasureHeartRateEnable2(final int timeSpan, final ResultCallback resultCallback)
    {
        Log.i("HiHealthKit", "setContinueMeasureHeartRateEnable");

        if (resultCallback == null) {
            Log.w("HiHealthKit", "setContinueMeasureHeartRateEnable callback is null");
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                launchAndBind();

                if (mApiAidl == null) {
                    Log.w("HiHealthKit", "setContinueMeasureHeartRateEnable mApiAidl is null");
                    resultCallback.onResult(1, null);
                    return;
                }

                try {
                    final CallbackWrapper callbackWrapper = new CallbackWrapper(11, resultCallback);
                    mApiAidl.setContinueMeasureHeartRateEnable(timeSpan, (ICommonCallback)callbackWrapper.getStub());
                } catch (RemoteException e) {
                    Log.w("HiHealthKit", "setContinueMeasureHeartRateEnable RemoteException");
                    resultCallback.onResult(1, null);
                }
            }
        });
    }


    /**
     * Same pattern with type 17; the callback is checked before queuing and local failures report
     * (1, null).
     */
    public void setCoreSleepEnable2(final int timeSpan, final ResultCallback resultCallback)
    {
        Log.i("HiHealthKit", "setCoreSleepEnable");

        if (resultCallback == null) {
            Log.w("HiHealthKit", "setCoreSleepEnable callback is null");
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                launchAndBind();

                if (mApiAidl == null) {
                    Log.w("HiHealthKit", "setCoreSleepEnable mApiAidl is null");
                    resultCallback.onResult(1, null);
                    return;
                }

                try {
                    final CallbackWrapper callbackWrapper = new CallbackWrapper(17, resultCallback);
                    mApiAidl.setCoreSleepEnable(timeSpan, (ICommonCallback)callbackWrapper.getStub());
                } catch (RemoteException e) {
                    Log.w("HiHealthKit", "setCoreSleepEnable RemoteException");
                    resultCallback.onResult(1, null);
                }

            }
        });
    }


    /**
     * Passes the time range unchanged to the service with a type-16 stub. Nothing here checks that
     * startTime precedes endTime.
     */
    public void getWorkoutRecord2(final long startTime, final long endTime, final ResultCallback resultCallback)
    {
        if (resultCallback == null) {
            Log.w("HiHealthKit", "getWorkoutRecord resultCallback is null");
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                launchAndBind();

                if (mApiAidl == null) {
                    Log.w("HiHealthKit", "getWorkoutRecord mApiAidl is null");
                    resultCallback.onResult(1, null);
                    return;
                }

                try {
                    final CallbackWrapper callbackWrapper = new CallbackWrapper(16, resultCallback);
                    mApiAidl.getWorkoutRecord(startTime, endTime, (ICommonCallback)callbackWrapper.getStub());
                } catch (RemoteException e) {
                    Log.w("HiHealthKit", "getWorkoutRecord RemoteException");
                    resultCallback.onResult(1, null);
                }
            }
        });
    }

    /**
     * Type 22. Unlike its siblings, a RemoteException reports the text "RemoteException" as the
     * result instead of null.
     */
    public void setDeviceSwitchEnable2(final String deviceId, final boolean enable, final ResultCallback resultCallback)
    {
        if (resultCallback == null) {
            Log.w("HiHealthKit", "setDeviceSwitchEnable resultCallback is null");
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                launchAndBind();

                if (mApiAidl == null) {
                    Log.w("HiHealthKit", "setDeviceSwitchEnable mApiAidl is null");
                    resultCallback.onResult(1, null);
                    return;
                }

                try {
                    final CallbackWrapper callbackWrapper = new CallbackWrapper(22, resultCallback);
                    mApiAidl.setDeviceSwitchEnable(deviceId, enable, (ICommonCallback)callbackWrapper.getStub());
                } catch (RemoteException e) {
                    Log.w("HiHealthKit", "setDeviceSwitchEnable RemoteException");
                    resultCallback.onResult(1, "RemoteException");
                }
            }
        });
    }

    /**
     * Forwards all four query parameters unchanged with a type-15 stub; local failures report (1,
     * null).
     */
    public void execQueryCoreSleepResult2(final long startTime, final long endTime, final int type, final int CoreSleepMsgType,
                                          final ResultCallback callback)
    {
        if (callback == null) {
            Log.w("HiHealthKit", "execQueryCoreSleepResult callback is null");
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                launchAndBind();

                if (mApiAidl == null) {
                    Log.w("HiHealthKit", "execQueryCoreSleepResult mApiAidl is null");
                    callback.onResult(1, null);
                    return;
                }

                try {
                    final CallbackWrapper callbackWrapper = new CallbackWrapper(15, callback);
                    mApiAidl.execQueryCoreSleepResult(startTime, endTime, type, CoreSleepMsgType, (ICommonCallback)callbackWrapper.getStub());
                } catch (RemoteException e) {
                    Log.w("HiHealthKit", "execQueryCoreSleepResult RemoteException");
                    callback.onResult(1, null);
                }
            }
        });
    }


    /**
     * The query result comes back through a type-6 data-read stub, which reorders its arguments
     * for ResultCallback. A null callback is allowed, because failures go through notifyResult and
     * a null callback simply receives nothing.
     */
    public void execQuery2(final HiHealthDataQuery query, final int type, final ResultCallback callback)
    {
        Log.i("HiHealthKit", "enter execQuery");

        mExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                launchAndBind();

                if (mApiAidl == null) {
                    notifyResult(callback, 1, "execQuery mApiAidl is null");
                    Log.w("HiHealthKit", "execQuery mApiAidl is null");
                    return;
                }

                try {
                    final CallbackWrapper callbackWrapper = new CallbackWrapper(6, callback);
                    mApiAidl.execQuery(loadStoredFlag(), query, type, (IDataReadResultListener)callbackWrapper.getStub());
                } catch (RemoteException e) {
                    Log.i("HiHealthKit", "exec query RemoteException");
                    notifyResult(callback, 1, "failed");
                }
            }
        });
    }


    /**
     * Checks the callback inside the task, so a null callback still queues a task, but it returns
     * before any bind attempt. Uses stub type 1001. An unbound service reports (1, "kitService not
     * start!"), and any exception from the call, remote or not, reports code 4 with its message.
     */
    public void setApi(final String key, final String value, final ResultCallback callback)
    {
        mExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                if (callback == null) {
                    return;
                }

                launchAndBind();

                if (mApiAidl == null) {
                    callback.onResult(1, "kitService not start!");
                    Log.w("HiHealthKit", "set mApiAidl is null");
                    return;
                }

                try {
                    final CallbackWrapper callbackWrapper = new CallbackWrapper(1001, callback);
                    mApiAidl.setAPI(key, value, (ICommonCallback)callbackWrapper.getStub());
                    Log.i("HiHealthKit", "set end, wait response");
                } catch (RemoteException e) {
                    Log.e("HiHealthKit", "set RemoteException:" + e.getMessage());
                    callback.onResult(4, e.getMessage());
                } catch (Exception e) {
                    Log.e("HiHealthKit", "set Exception:" + e.getMessage());
                    callback.onResult(4, e.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as setApi but calls queryAPI, with identical error codes and messages.
     */
    public void queryApi(final String key, final String param, final ResultCallback callback)
    {
        mExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                if (callback == null) {
                    return;
                }

                launchAndBind();

                if (mApiAidl == null) {
                    callback.onResult(1, "kitService not start!");
                    Log.w("HiHealthKit", "query mApiAidl is null");
                    return;
                }

                try {
                    final CallbackWrapper callbackWrapper = new CallbackWrapper(1001, callback);
                    mApiAidl.queryAPI(key, param, (ICommonCallback)callbackWrapper.getStub());
                    Log.i("HiHealthKit", "query end, wait response");
                } catch (RemoteException e) {
                    Log.e("HiHealthKit", "query RemoteException:" + e.getMessage());
                    callback.onResult(4, e.getMessage());
                } catch (Exception e) {
                    Log.e("HiHealthKit", "query Exception:" + e.getMessage());
                    callback.onResult(4, e.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as setApi with a type-50 stub: a null callback is dropped inside the task, unbound
     * reports code 1, and any exception reports code 4.
     */
    public void setBloodOxygenDownRemind2(final int interval, final int threshold, final ResultCallback callback)
    {
        mExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                if (callback == null) {
                    return;
                }

                launchAndBind();

                if (mApiAidl == null) {
                    callback.onResult(1, "kitService not start!");
                    Log.w("HiHealthKit", "setBloodOxygenDownRemind mApiAidl is null");
                    return;
                }

                try {
                    final CallbackWrapper callbackWrapper = new CallbackWrapper(50, callback);
                    mApiAidl.setBloodOxygenDownRemind(interval, threshold, (ICommonCallback)callbackWrapper.getStub());
                    Log.i("HiHealthKit", "setBloodOxygenDownRemind end");
                } catch (RemoteException e) {
                    Log.e("HiHealthKit", "setBloodOxygenDownRemind RemoteException:" + e.getMessage());
                    callback.onResult(4, e.getMessage());
                } catch (Exception e) {
                    Log.e("HiHealthKit", "setBloodOxygenDownRemind Exception:" + e.getMessage());
                    callback.onResult(4, e.getMessage());
                }
            }
        });
    }



    /**
     * Binds with BIND_AUTO_CREATE | BIND_IMPORTANT but does not start the helper activity or wait
     * for the connection. A true result only means bindService did not throw, since its own return
     * value is not checked. The interface appears later, when onServiceConnected runs.
     */
    public final synchronized boolean bindKitService()
    {
        Log.i("HiHealthKit", "startLocked: ");
        boolean bindSucceed = false;
        String kitService = resolvePackageName();
        Intent startService = new Intent("com.altania.wear.action.KIT_SERVICE");
        ComponentName componentName = new ComponentName(kitService, "com.altania.iwearservice.HiHealthService");
        startService.setComponent(componentName);
        startService.setPackage(kitService);
        try {
            mContext.bindService(startService, this, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            bindSucceed = true;
        } catch (Exception e) {
            Log.e("HiHealthKit", "bind service fail: " + e.getMessage());
        }
        return bindSucceed;
    }

    /**
     * Runs on binder death. Under LOCK it first unlinks and clears the interface, then rebinds, so
     * requests in between see null and go through launchAndBind.
     */
    public final void retryBinderDied()
    {
        synchronized (LOCK) {
            Log.i("HiHealthKit", "retryBinderDied");
            unbindKitService();
            bindKitService();
        }
    }

    /**
     * Clears mIBinder and mApiAidl only when a binder was linked. unlinkToDeath throws
     * NoSuchElementException if the recipient was not registered; the exception is caught before
     * the assignments run, so both fields then keep their values.
     */
    public final void unlinkBinder()
    {
        synchronized (LOCK) {
            try {
                if (mIBinder != null) {
                    mIBinder.unlinkToDeath(deathRecipient, 0);
                    mIBinder = null;
                    mApiAidl = null;
                    Log.i("HiHealthKit", "unlinkToDeath mApiAidl:" + mApiAidl);
                }
            } catch (NoSuchElementException e) {
                Log.e("HiHealthKit", "unlinkToDeath service fail: " + e.getMessage());
            }
        }
    }

    /**
     * The service returns an interceptor binder. getServiceBinder(null) yields the real kit
     * binder, which is wrapped as IHiHealthKit. Death linking is posted to the worker, so it runs
     * only after the task currently blocked in launchAndBind has finished.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
        Log.i("HiHealthKit", "onServiceConnected");
        try {
            // The calling UID is only logged, together with its package name.
            int uid = Binder.getCallingUid();
            Log.d("HiHealthKit", "getCallingUid uid:" + uid + " packageName1:" +
                    mContext.getPackageManager().getNameForUid(uid));
            IBinder binder = IBinderInterceptor.Stub.asInterface(service).getServiceBinder(null);
            Log.i("HiHealthKit", "binder: " + binder);

            mApiAidl = IHiHealthKit.Stub.asInterface(binder);
            mExecutor.execute(new Runnable() {
                @Override
                public void run()
                {
                    if (mApiAidl != null) {
                        linkDeathRecipient(mApiAidl.asBinder());
                    }
                }
            });

            Log.i("HiHealthKit", "mApiAidl: " + mApiAidl);
            if (mApiAidl == null) {
                Log.w("HiHealthKit", "onServiceConnected error !");
            }
        } catch (Exception e) {
            Log.w("HiHealthKit", "onServiceConnected Exception");
        }

        // Notifies even when an exception left mApiAidl null, so a waiting launchAndBind wakes at
        // once and its request fails fast instead of sitting out the 30 seconds.
        synchronized (P2P_MONITOR) {
            P2P_MONITOR.notifyAll();
        }
    }

    /**
     * Clearing the interface makes the next request bind again through launchAndBind. The death
     * link on mIBinder stays until unlinkBinder runs.
     */
    @Override
    public void onServiceDisconnected(ComponentName name)
    {
        Log.i("HiHealthKit", "onServiceDisconnected");
        if (latch != null && mLatchFlag) {
            Log.i("HiHealthKit", "onServiceDisconnected() latch countDown");
            latch.countDown();
        }

        mApiAidl = null;
    }

    /**
     * Registered as deathRecipient on the service binder; each death triggers a full unbind and
     * rebind.
     */
    public class BinderDeathListener implements IBinder.DeathRecipient
    {
        @Override
        public synchronized void binderDied()
        {
            Log.i("HiHealthKit", "binderDied: ");
            retryBinderDied();
        }
    }

    /**
     * Reads the int stored under key "hihealth_kit" in the private preferences file of the same
     * name. It returns 0 when mContext is null or the key is absent, and the value is passed as
     * the first argument of getDeviceList and execQuery.
     */
    public final int loadStoredFlag()
    {
        int storedFlag = 0;
        if (mContext != null) {
            SharedPreferences sharedPreferences =
                    mContext.getSharedPreferences("hihealth_kit", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                storedFlag = sharedPreferences.getInt("hihealth_kit", 0);
            }
        }
        return storedFlag;
    }

    /**
     * Null-tolerant way to report a result, used by the requests that do not check their callback
     * first.
     */
    public final void notifyResult(ResultCallback callback, int errcode, Object result)
    {
        if (callback != null) {
            callback.onResult(errcode, result);
        }
    }

    /**
     * Stores the binder before linking, so unlinkBinder can find it. If linkToDeath throws because
     * the binder has already died, mIBinder stays set but no recipient is registered.
     */
    public final void linkDeathRecipient(IBinder iBinder)
    {
        synchronized (LOCK) {
            try {
                mIBinder = iBinder;
                mIBinder.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                Log.e("HiHealthKit", "linkToDeath service fail: " + e.getMessage());
            }
        }
    }

    /**
     * Unlinks the recipient and clears the interface before unbinding. unbindService throws
     * IllegalArgumentException when this connection is not bound; that exception is caught and
     * makes the method return false.
     */
    public final synchronized boolean unbindKitService()
    {
        Log.i("HiHealthKit", "destroyLocked: ");
        boolean unbindSucceed = false;
        try {
            unlinkBinder();
            mContext.unbindService(this);
            unbindSucceed = true;
        } catch (Exception e) {
            Log.e("HiHealthKit", "unbind service fail: " + e.getMessage());
        }
        return unbindSucceed;
    }


    // When the kit's BuildConfig has IS_AAR set, the service lives in this app's own package.
    public final String resolvePackageName()
    {
        // Any failure to read the flag leaves the value null, which counts as false and selects
        // the fixed service package.
        boolean isAAR = false;
        Object object = readBuildConfigField("com.altania.wear", "IS_AAR");
        // Casting to boolean throws ClassCastException if the field exists but is not a boolean.
        if (object != null && (boolean)object) {
            isAAR = true;
        }
        Log.i("HiHealthKit", "isAar:" + isAAR);
        if (isAAR) {
            return mPackageName;
        }
        return "com.altania.wear";
    }


    /**
     * Reads a public static field by reflection from the class packageName + ".BuildConfig"; for
     * example ("com.x", "IS_AAR") reads com.x.BuildConfig.IS_AAR. A missing class, a missing field
     * or an access failure is logged and yields null.
     */
    public Object readBuildConfigField(String packageName, String clsField)
    {

        try {
            Class<?> mClass = Class.forName(packageName + "." + "BuildConfig");
            Field field = mClass.getField(clsField);
            return field.get(null);
        } catch (ClassNotFoundException e) {
            Log.e("HiHealthKit", "ClassNotFoundException e:" + e.getMessage());
        } catch (NoSuchFieldException e) {
            Log.e("HiHealthKit", "NoSuchFieldException e:" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("HiHealthKit", "IllegalAccessException e:" + e.getMessage());
        }
        return null;
    }

    /**
     * Connects on demand and blocks the calling thread until connected or timed out. Callers must
     * still check mApiAidl afterwards, because a timeout, an interrupt or a failed connection all
     * return with it null.
     */
    public final void launchAndBind()
    {

        synchronized (BIND_LOCK)
        {
            // Fast path: a live interface skips the activity launch and the bind entirely.
            if (mApiAidl != null) {
                return;
            }

            // The helper activity is started from the application context, which requires
            // FLAG_ACTIVITY_NEW_TASK. If it is missing, the failure is logged and binding is still
            // attempted.
            String kitService = resolvePackageName();
            try {
                ComponentName component = new ComponentName(kitService, "com.altania.wear.EmptyActivity");
                Intent startIntent = new Intent();
                startIntent.setComponent(component);
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(startIntent);
            } catch (ActivityNotFoundException e) {
                Log.e("HiHealthKit", "start empty activity exception: " + e.getMessage());
            }
            Intent startService = new Intent("com.altania.wear.action.KIT_SERVICE");
            ComponentName componentName = new ComponentName(kitService, "com.altania.iwearservice.HiHealthService");
            startService.setComponent(componentName);
            startService.setPackage(kitService);

            try {
                // Binds with BIND_AUTO_CREATE only, unlike bindKitService. Only a
                // SecurityException is caught, and any other exception from bindService propagates
                // to the task.
                mContext.bindService(startService, this, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                Log.e("HiHealthKit", "bindService exception: " + e.getMessage());
                e.printStackTrace();
            }

            // The check runs while holding the monitor that onServiceConnected must acquire to
            // notify. A connection that came earlier is seen here, and one that comes later can
            // only notify after wait has released the monitor, so the wake-up cannot be lost.
            synchronized (P2P_MONITOR) {
                try {
                    if (mApiAidl != null) {
                        Log.i("HiHealthKit", "bindService bind mApiAidl is not null = " + mApiAidl);
                        return;
                    }
                    // Wait up to 30 seconds for onServiceConnected to deliver the interface.
                    P2P_MONITOR.wait(1000 * 30);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early and is only logged; the interrupt flag is
                    // not restored.
                    Log.e("HiHealthKit", "bindService() InterruptedException = " + e.getMessage());
                    e.printStackTrace();
                }
            }

            Log.i("HiHealthKit", "bindService bind over mApiAidl is " + mApiAidl);
        }
    }

    /**
     * Copies height, weight, birthday and gender into the bundle under those same keys. It does
     * nothing beyond logging when either argument is null.
     */
    public final void fillUserInfo(UserInfo userInfo, HiHealthKitData userInfoData)
    {
        if (userInfo != null && userInfoData != null) {
            Log.i("HiHealthKit", "convertToUserInfo not null");
            int height = userInfo.getHeight();
            float weight = userInfo.getWeight();
            int birthday = userInfo.getBirthday();
            int gender = userInfo.getGender();
            Log.i("HiHealthKit", "convertToUserInfo height: " +height+ " weight: " +weight
                    +" birthday: " +birthday+" gender: " +gender);
            userInfoData.putInt("height", height);
            userInfoData.putFloat("weight", weight);
            userInfoData.putInt("birthday", birthday);
            userInfoData.putInt("gender", gender);
        } else {
            Log.i("HiHealthKit", "convertToUserInfo fail input null");
        }
    }

}
