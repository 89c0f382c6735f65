/*
 * Runs submitted tasks on a fixed number of worker threads and queues any excess without limit.
 */
package org.alraria.sample.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池，空闲的线程60秒后结束
 */
public class ThreadPool {
    private ThreadPoolExecutor executor;

    public ThreadPool(int poolSize) {
        // Core and maximum are both poolSize, so with an unbounded queue extra tasks wait rather
        // than add threads. poolSize must be at least 1, or the constructor throws
        // IllegalArgumentException.
        executor = new ThreadPoolExecutor(poolSize, poolSize, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Lets even the core threads end after 60 idle seconds, so an idle pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * 执行任务
     *
     * @param task
     */
    public void runTask(Runnable task) {
        executor.execute(task);
    }
}
