package com.ixrorio.hsp.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads the SDK runs its requests on.
 */
public final class HSPThreadPoolManager {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private HSPThreadPoolManager() {
    }

    public static void execute(Runnable command) {
        sExecutor.execute(command);
    }
}
