package locationservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.altania.tdlocationmgr.model.ILoactionCallback;
import com.tallano.location.WzLocation;
import com.tallano.location.WzService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.location.DebugLog;
import app.location.PrivacyPolicy;
import app.location.SerialUtils;
import app.location.model.LocationConfig;

/**
 * 应用内的定位客户端：绑定 WzService，经 Messenger 初始化（INIT、INIT_OPTION）并开始/停止定位，
 * 收到的位置（4）交给按 tag 登记的回调。第一次请求前弹出隐私协议。
 */
public final class LocationService {
    private static LocationService instance;
    public final Context context;
    /** 定位配置；traceUrl / reportUrls 为定位服务地址 */
    public final LocationConfig options = new LocationConfig();
    private final Map<String, ILoactionCallback> callbacks = new ConcurrentHashMap<>();
    private final Messenger replies = new Messenger(new Handler(Looper.getMainLooper(), this::onReply));
    private Messenger service;
    private boolean bound = false;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = new Messenger(binder);
            send(1, null);
            Bundle b = new Bundle();
            b.putByteArray("BUNDLE_OPTION", SerialUtils.serialize(options));
            b.putString("Product", context.getPackageName());
            send(7, b);
            if (!callbacks.isEmpty()) {
                send(2, null);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            bound = false;
        }
    };

    private LocationService(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationService getInstance(Context context) {
        if (instance == null) {
            instance = new LocationService(context);
        }
        instance.refresh();
        return instance;
    }

    /** 连接断开后重新绑定 */
    public void refresh() {
        if (!bound) {
            bound = context.bindService(new Intent(context, WzService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void requestLocation(ILoactionCallback callback, String tag) {
        if (!PrivacyPolicy.isAgreed(context)) {
            PrivacyPolicy.showPrivacyDialog(context, true, true);
        }
        boolean first = callbacks.isEmpty();
        callbacks.put(tag, callback);
        if (first && service != null) {
            send(2, null);
        }
    }

    public void cancelRequest(String tag) {
        if (callbacks.remove(tag) != null && callbacks.isEmpty() && service != null) {
            send(3, null);
        }
    }

    private boolean onReply(Message msg) {
        if (msg.what == 4 && msg.obj instanceof Bundle) {
            WzLocation location = new WzLocation((Bundle) msg.obj);
            for (ILoactionCallback callback : callbacks.values()) {
                callback.onLocationChanged(location);
            }
        }
        return true;
    }

    private void send(int what, Bundle data) {
        Message msg = Message.obtain(null, what, data);
        msg.replyTo = replies;
        try {
            service.send(msg);
        } catch (Exception e) {
            DebugLog.log("CONTROL_SERVICE", "send " + what + ": " + e);
        }
    }
}
