package base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.altania.wear.IBaseCommonCallback;

import app.errorcode.ErrorCodes;

/**
 * Base of the protocol managers: the context, the watch service id (each manager names its
 * getter as its callers do) and delayed messages (timeouts) handed back to handleMessage.
 */
public abstract class BaseManager {
    public Context mContext;
    public Context context;

    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseManager.this.handleMessage(msg);
        }
    };

    public BaseManager(Context context) {
        mContext = context;
        this.context = context;
    }

    public Integer getServiceId() {
        return null;
    }

    public Integer getModuleId() {
        return null;
    }

    public Integer getCmdType() {
        return null;
    }

    public Integer getCommandType() {
        return null;
    }

    public Integer getRequestCode() {
        return null;
    }

    public Integer getManagerId() {
        return null;
    }

    public Integer getDeviceType() {
        return null;
    }

    /** A message sent with sendMessageDelayed is due (most often a request's timeout). */
    public void handleMessage(Message msg) {
    }

    public void respondError(int errorCode, IBaseCommonCallback callback) {
        if (callback != null) {
            callback.onResponse(errorCode, ErrorCodes.errorMessage(errorCode));
        }
    }

    public void sendMessageDelayed(int what, Object obj, long delayMillis) {
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(what, obj), delayMillis);
    }

    public void sendDelayedMessage(int what, Object obj, long delayMillis) {
        sendMessageDelayed(what, obj, delayMillis);
    }

    public void removeMessages(int what) {
        messageHandler.removeMessages(what);
    }

    public void removeMessage(int what) {
        removeMessages(what);
    }

    public void removeDelayedMessage(int what) {
        removeMessages(what);
    }
}
