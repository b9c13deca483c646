package app.device.protocol;

import com.altania.tdbasemgr.IBaseResponseCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按命令ID排队等待设备应答的回调（先登记的先得到应答）
 */
public abstract class CallbackQueueRegistry {
    public static final Map<Integer, List<IBaseResponseCallback>> QUEUES = new ConcurrentHashMap<>();

    public static void init() {
    }

    public static void register(int commandId, IBaseResponseCallback callback) {
        getCallbackList(commandId).add(callback);
    }

    public static List<IBaseResponseCallback> getCallbackList(int commandId) {
        List<IBaseResponseCallback> queue = QUEUES.get(commandId);
        if (queue == null) {
            QUEUES.putIfAbsent(commandId, new CopyOnWriteArrayList<IBaseResponseCallback>());
            queue = QUEUES.get(commandId);
        }
        return queue;
    }

    public static void clearAll() {
        QUEUES.clear();
    }
}
