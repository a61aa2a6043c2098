/*
 * Wraps a static fixed pool of five threads created when the class loads; submitTask returns a
 * Future for a string result, while executeTask runs a Runnable without returning one.
 */
package com.ixreno.gatt;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class TaskExecutor {
    private static ExecutorService pool = Executors.newFixedThreadPool(5);
    private static int threadCount = 5;

    private static ExecutorService getPool() {
        return pool;
    }

    private static Future<String> submitTask(Callable<String> task) {
        return getPool().submit(task);
    }

    private static void executeTask(Runnable task) {
        getPool().execute(task);
    }
}
