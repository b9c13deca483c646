package wear.api;

import android.content.Context;
import android.os.IBinder;

import com.altania.wear.IBinderInterceptor;

/**
 * 运动健康Kit服务的绑定入口：把Kit接口（HiHealthKitStub）交给绑定方
 */
public class HiHealthBinderInterceptor extends IBinderInterceptor.Stub {
    public final Context context;

    public HiHealthKitStub kitStub;

    public HiHealthBinderInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized IBinder getServiceBinder(String name) {
        if (kitStub == null) {
            kitStub = new HiHealthKitStub(context);
        }
        return kitStub;
    }
}
