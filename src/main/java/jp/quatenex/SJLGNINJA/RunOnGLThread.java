/*
 * Queues a Runnable on NinjaFlight.instance's GL thread that hands the given counter back to
 * native code through callbackRunOnGLThread.
 */
package jp.quatenex.SJLGNINJA;

import android.util.Log;

public class RunOnGLThread {
	private static native void callbackRunOnGLThread(final int counter);
	
	public static void runOnGLThread(final int counter) {
		
		if(NinjaFlight.isDebuggable) Log.d("Ninja", "java runOnGLThread " + counter);
		
		final Runnable runnable = new Runnable() {
			public void run() {
				callbackRunOnGLThread(counter);
			} 
		}; 
		NinjaFlight.instance.runOnGLThread(runnable);
	}
}
