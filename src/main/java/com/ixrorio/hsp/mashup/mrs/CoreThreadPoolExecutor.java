/*
 * Fixed-size pool: core and maximum size are both threadPoolSize, and extra tasks wait in an
 * unbounded queue.
 */
package com.ixrorio.hsp.mashup.mrs;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class CoreThreadPoolExecutor extends ThreadPoolExecutor {
  CoreThreadPoolExecutor(int threadPoolSize) {
    super(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>());
  }
}
