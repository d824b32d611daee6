package com.ixrorio.hsp.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A one-time gate: lock() waits until unlock() has been called, which may already have happened.
 */
public final class MutexLock {

    private final CountDownLatch mLatch = new CountDownLatch(1);

    private MutexLock() {
    }

    public static MutexLock createLock() {
        return new MutexLock();
    }

    public void lock() {
        try {
            mLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Waits at most the given milliseconds.
     */
    public void lock(long timeout) {
        try {
            mLatch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void unlock() {
        mLatch.countDown();
    }
}
