package com.altania.iwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import com.altania.iwear.listener.ResultCallback;
import com.altania.wear.IBinderInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import model.UserInfo;

/**
 * The kit client binds the kit service in-process: the interceptor's binder and the kit's binder
 * come back as the local objects, and a call and its callback go through them.
 */
@RunWith(RobolectricTestRunner.class)
public class HiHealthKitApiTest {

    /** The kit service side: answers setDeviceUserInfo with the height it received. */
    static class Kit extends IHiHealthKit.Stub {
        public void setDeviceUserInfo(HiHealthKitData userInfo, ICommonCallback callback) throws RemoteException {
            callback.onResult(0, "height=" + userInfo.getInt("height"));
        }
        public void getDeviceList(int storedFlag, IRealTimeDataCallback callback) { }
        public void setHeartRateRemind(String key, boolean enable, int value, ICommonCallback callback) { }
        public void setContinueMeasureHeartRateEnable(int enable, ICommonCallback callback) { }
        public void setCoreSleepEnable(int enable, ICommonCallback callback) { }
        public void getWorkoutRecord(long startTime, long endTime, ICommonCallback callback) { }
        public void setDeviceSwitchEnable(String deviceId, boolean enable, ICommonCallback callback) { }
        public void execQueryCoreSleepResult(long start, long end, int type, int msgType, ICommonCallback callback) { }
        public void execQuery(int storedFlag, HiHealthDataQuery query, int type, IDataReadResultListener listener) { }
        public void setAPI(String key, String value, ICommonCallback callback) { }
        public void queryAPI(String key, String param, ICommonCallback callback) { }
        public void setBloodOxygenDownRemind(int enable, int downLimit, ICommonCallback callback) { }
    }

    @Test
    public void connectedKitAnswersSetDeviceUserInfo() throws Exception {
        final Kit kit = new Kit();
        IBinderInterceptor.Stub interceptor = new IBinderInterceptor.Stub() {
            @Override
            public IBinder getServiceBinder(String name) {
                return kit;
            }
        };
        HiHealthKitApi api = HiHealthKitApi.getInstance(RuntimeEnvironment.getApplication());
        api.onServiceConnected(new ComponentName("com.altania.wear", "com.altania.iwearservice.HiHealthService"), interceptor);
        assertSame(kit, api.mApiAidl);

        final CountDownLatch answered = new CountDownLatch(1);
        final Object[] result = new Object[2];
        UserInfo userInfo = new UserInfo();
        userInfo.height = 172;
        api.setDeviceUserInfo2(userInfo, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                result[0] = resultCode;
                result[1] = data;
                answered.countDown();
            }
        });
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals(0, result[0]);
        assertEquals("height=172", result[1]);
    }
}
