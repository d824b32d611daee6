/*
 * Runs native-requested timers, each on its own thread keyed by counterNo, that sleep for the
 * interval and then post callbackTimer onto the GL thread. Repeating timers block on the shared
 * timerForLock monitor while isOnSuspend is set, and resumeTimer clears the flag and wakes them.
 * One-shot timers ignore suspension and end after one callback.
 */
package jp.quatenex.SJLGNINJA;

import android.util.Log;
import android.util.SparseArray;

public class Timer {
	private static SparseArray<TimerThread> counterNoToThread = new SparseArray<TimerThread>();
	static boolean isOnSuspend = false;
	static Timer timerForLock = new Timer();
	
	synchronized void waitThread() throws Exception {
		wait();
	}

	synchronized void notifyAllThread() throws Exception {
		notifyAll();
	}

    static native void callbackTimer(final int counterNo);
    
	public static void startTimer(final int counterNo, final float interval, final boolean isRepeat) {
		if(NinjaFlight.isDebuggable) Log.d("Ninja", "startTimer : " + counterNo);
		
		TimerThread timerThread = new TimerThread(counterNo, interval, isRepeat);
		// Putting an existing counterNo replaces the map entry, so stopTimer can then reach only
		// the newest thread for that number.
		counterNoToThread.put(counterNo, timerThread);
		timerThread.start();
	}
	
	public static void stopTimer(final int counterNo) {
		//Ordered SparseArray를 사용하고 있기 때문에 counterNo로 쓰여져있는 index빠르게 찾을 수 있다.
		TimerThread timerThread = counterNoToThread.get(counterNo);
		if(timerThread != null) {
			// The flag is read after each sleep, so a stopped timer may still wait out its current
			// interval but fires no more callbacks.
			timerThread.isStopped = true;
			
			counterNoToThread.remove(counterNo);
		}
	}

	public static void suspendTimer() {
		isOnSuspend = true;
	}
	
	public static void resumeTimer() {
		isOnSuspend = false;
		try {
			timerForLock.notifyAllThread();
		} catch(Exception exp) {
			if(NinjaFlight.isDebuggable) Log.e("Ninja", exp.getMessage(), exp);
		}
	}
	
	static class TimerThread extends Thread {
		int counterNo;
		long interval;
        boolean isRepeat;
        boolean isStopped;
        
        TimerThread(final int counterNo, final float interval, final boolean isRepeat) {
			this.counterNo = counterNo;
			// Seconds to milliseconds, truncated: 0.0333 becomes 33 ms.
			this.interval = (long) (1000 * interval);
			this.isRepeat = isRepeat;
			this.isStopped = false;
		}
        
        @Override 
		public void run() {
        	try { 
        		while(true) {
        			if(isRepeat) {
        				synchronized(timerForLock) {
        					while(isOnSuspend) {
        						// The loop re-checks the flag after each wake, so a spurious
        						// wake-up or a new suspend keeps the thread parked.
        						timerForLock.waitThread();
        					}
        				}
        			}
        			
        			Thread.sleep(interval);
        			if(isStopped) {
        				break;
        			}
        			final Runnable runnable = new Runnable() {
                		public void run() { 
                        	callbackTimer(counterNo);
                		} 
                	};
                	NinjaFlight.instance.runOnGLThread(runnable);
                	
        			if(!isRepeat) {
        				break;
        			}
                }
    		} catch(Exception exp) {
    			if(NinjaFlight.isDebuggable) Log.e("Ninja", exp.getMessage(), exp);
    		}
        }
	}
}
