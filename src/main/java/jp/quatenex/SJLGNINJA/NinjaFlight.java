/*
 * Main game activity built on Cocos2d-x. It loads the native "game" library, publishes itself
 * through the static instance that the other helpers use, and wires HSPCore, the notice SDK and
 * Flurry analytics into the activity lifecycle. onCreate sets isDebuggable and instance and
 * creates HSPCore only if none exists yet. onPause asks HSPCore to suspend, while onStart and
 * onStop open and close a Flurry session.
 */
package jp.quatenex.SJLGNINJA;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NinjaFlight extends Cocos2dxActivity {

	public static final String TAG = "Ninja";

	static { System.loadLibrary("game"); }    
    
    public static final int    gameNo         = 10212;
    public static final String gameId         = "SJLGNINJA";
    public static final String gameVersion    = "1.6.2";

    public static boolean isDebuggable = false;
    
    // ゲームアクティビティのインスタンス
	static NinjaFlight instance;
	// SDKの画面を表示している間は true
	public boolean isIgnoreSetGameForeground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate because LocalDataManager, Localizer and
        // ProfileImageManager all reach the activity through this static field.
        instance = this;
        
        isDebuggable = false;
        PackageManager pm = getPackageManager();
    	try {
    		ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), 0);
    		// isDebuggable follows the manifest's debuggable flag. Any failure in the lookup
    		// leaves it false, which turns off the debug logging elsewhere.
    		if ((ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
    			isDebuggable = true;
    		}
    	} catch(Exception e) {}
    	

    	setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // HSPCore初期化
        if ((HSPCore.getInstance() == null) && (!HSPCore.createInstance(this, gameNo, gameId, gameVersion))) {
			if (isDebuggable) Log.d(TAG, "HSPCore.createInstance is failed.");
		} 
        
        // LAN SDK 초기화
        LANSDKUtil.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // HSPCore suspend
        if (HSPCore.getInstance() == null) return;
        // Reached only when HSPCore.getInstance() is non-null. The suspend outcome arrives later,
        // in onSuspend.
        HSPCore.getInstance().suspend(new HSPCore.HSPSuspendCB() {
			/*
			 * (非 Javadoc)
			 * @see com.ixrorio.hsp.HSPCore.HSPSuspendCB#onSuspend(com.ixrorio.hsp.HSPResult)
			 */
			@Override
			public void onSuspend(HSPResult result) {
				// サスペンド処理が完了となった
				if (result.isSuccess()) {
					
				} else {
					
				}
			}
		});
    }
    
    // flurry用
    @Override
    protected void onStart() {
        super.onStart();
        String versionCode = "";
        PackageManager pakageManager = getPackageManager();
        try {
            PackageInfo packageInfo = pakageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            // Flurry receives the versionName string. If the package lookup fails, it stays empty.
            versionCode = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        FlurryAgent.setVersionName(versionCode);
        FlurryAgent.setCaptureUncaughtExceptions(true);
        // Returning to the app within 60,000 ms (one minute) continues the same Flurry session
        // instead of starting a new one.
        FlurryAgent.setContinueSessionMillis(60000);
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        
    }

    // flurry用
    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    public static NinjaFlight getInstance() {
    	return instance;
    }
}
