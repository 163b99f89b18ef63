/*
 * Runs tasks on a lazily created cached thread pool of its own, separate from ThreadPoolUtil's,
 * and returns no handle. Synchronization keeps first-use creation to a single pool.
 */
package com.obmerel.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static ExecutorService executor;

    public static synchronized void submit(Runnable runnable){
        if(null == executor){
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(runnable);
    }
}
