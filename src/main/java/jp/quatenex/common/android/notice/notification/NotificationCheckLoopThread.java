/*
 * Runs a background loop that, while the shared running flag is set, waits for the configured
 * polling interval (or until woken) and then posts a polling request to the main thread.
 * getInstance hands out one instance. Callers set the flag, call init to compute the interval,
 * then start the thread. Clearing the flag ends the loop after its current cycle, and the finished
 * instance is then dropped.
 */
package jp.quatenex.common.android.notice.notification;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import jp.quatenex.common.android.notice.commons.LogObject;

public class NotificationCheckLoopThread extends Thread {
	
	private static LogObject log = new LogObject("LAN-LoopThread");
	
	private static long sInterval;
	private static NotificationCheckLoopThread sInstance = null;
	private static AtomicBoolean isRunning = new AtomicBoolean();
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
    protected synchronized void init() {
    	log.debug("NotificationCheckLoopThread start!!");
    	log.debug("NotificationCheckLoopThread interval => "+ NotificationConfig.getPollingInterval());
    	// The interval is configured in minutes, so the default 10 gives 10 * 1000 * 60 = 600000
    	// ms; a value of 0 makes wait block until justWakeUp calls notifyAll.
    	sInterval = NotificationConfig.getPollingInterval() * 1000 * 60;
    }
    
    protected static synchronized NotificationCheckLoopThread getInstance() {
        if (sInstance == null) {
        	sInstance = new NotificationCheckLoopThread();
        }
        return sInstance;
    }
    
    protected synchronized void justWakeUp() {
    	notifyAll();
    }
    
    public void run() {
        try {
            while (isRunning.get()){
	            synchronized (this) {
	            	try {
	            		wait(sInterval);
					} catch (Exception e) {
						log.error("NotificationCheckLoopThread", e);
					}
	            }
	            synchronized (this) {
	            	mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							NotificationManager.executePolling();
						}
					});
	            }
            }    
        } catch (Exception e) {
        } finally{
        	log.debug("NotificationCheckLoopThread finish!!");
        	// A Thread cannot be started twice, so clearing the reference lets the next
        	// getInstance build a fresh thread.
        	sInstance = null;
        }
    }	
    
    public static AtomicBoolean getAtomicIsRunningObject() {
		return isRunning;
    }    
}
