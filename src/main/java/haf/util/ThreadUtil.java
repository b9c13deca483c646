/*
 * Runs background tasks on one shared ThreadPoolExecutor built during class initialization from
 * the static size and timeout fields, and hands a task to the TaskDispatcher when the pool rejects
 * it. Changing those fields later does not affect the existing pool.
 */
package haf.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import dispatch.TaskDispatcher;
import log.Logger;

/**
 * Shared thread pool for background tasks.
 */

public abstract class ThreadUtil
{
    public static int corePoolSize = 5;
    public static int maxPoolSize = 20;
    public static int keepAliveSeconds = 30;

    /**
     * A SynchronousQueue holds no tasks, so each submission needs an idle or new thread; once all
     * 20 are busy, AbortPolicy throws RejectedExecutionException.
     */
    public static BlockingQueue workQueue = new SynchronousQueue();

    public static ThreadFactory threadFactory = new ThreadFactory()
    {
        public final AtomicInteger threadCounter = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r)
        {
            return new Thread(r, "health-tpu-" + threadCounter.getAndIncrement());
        }
    };

    public static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(corePoolSize,
            maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue, threadFactory,
            new ThreadPoolExecutor.AbortPolicy());
    static
    {
        // Core threads also exit after 30 idle seconds, so an idle pool holds no threads.
        threadPool.allowCoreThreadTimeOut(true);
    }

    /**
     * Runs the task on the pool, or hands it to the dispatcher if the pool rejects it.
     *
     * @param command The runnable task
     *
     * @return always 0
     */
    public static int execute(Runnable command)
    {
        try
        {
            threadPool.execute(command);
            Logger.d("ThreadPoolUtils", "activeCount : ", threadPool.getActiveCount(),
                    " poolsSize ", threadPool.getPoolSize(), " taskCount ", threadPool.getTaskCount());
        }
        catch (RejectedExecutionException ex)
        {
            // The rejected task still runs, only through the dispatcher instead.
            TaskDispatcher.getInstance().post(command);
        }
        return 0;
    }
}
