/*
 * Lazily creates one shared cached thread pool on first use and submits tasks to it. Each submit
 * returns a Future the caller can wait on or cancel. Both methods are synchronized, so only one
 * pool is ever created.
 */
package com.obmerel.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPoolUtil{
    private static ExecutorService executor;

    private static synchronized ExecutorService getExecutor(){
        if(executor == null){
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    public static synchronized Future submitTask(Runnable task){
        return getExecutor().submit(task);
    }
}
