package dispatch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on its own thread, however many are queued
 * (where ThreadUtil's pool is full).
 */
public final class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    private final ExecutorService queue = Executors.newSingleThreadExecutor(r -> new Thread(r, "health-dispatch"));

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        queue.execute(task);
    }
}
