/*
 * Checks that an unlock issued before lock lets lock return long before its 60000 timeout, and
 * that a lock nobody unlocks waits out its 100 timeout.
 */
package com.ixrorio.hsp.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MutexLockTest {

  @Test
  public void anUnlockBeforeTheLockLetsItThrough() {
    MutexLock lock = MutexLock.createLock();
    lock.unlock();
    long start = System.nanoTime();
    lock.lock(60000);
    assertTrue(System.nanoTime() - start < 10_000_000_000L);

    long waited = System.nanoTime();
    MutexLock.createLock().lock(100);
    // 100 ms is 100_000_000 ns.
    assertTrue(System.nanoTime() - waited >= 100_000_000L);
  }
}
