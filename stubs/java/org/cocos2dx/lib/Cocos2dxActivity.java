// Stands in for the Cocos2d-x engine's activity: the host of the game's scene, whose GL thread runs what the Java
// side hands the engine (the native callbacks). Here one thread of the activity's own runs those runnables in turn,
// from whichever thread hands them in; nothing is drawn.
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Cocos2dxActivity extends Activity {
    /**
     * Runs without a GL context, unlike Cocos2d-x.
     */
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
