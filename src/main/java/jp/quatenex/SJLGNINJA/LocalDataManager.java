/*
 * Stores and reads string values in the game activity's private SharedPreferences through
 * NinjaFlight.instance, which must already be set. Writes use commit, so they finish before the
 * call returns.
 */
package jp.quatenex.SJLGNINJA;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

public class LocalDataManager {
	
	public static void clearData() {
		if (NinjaFlight.isDebuggable) Log.d(NinjaFlight.TAG, "LocalDataManager clearData");
		
		SharedPreferences prefs = NinjaFlight.instance.getPreferences(Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		// Removes every key in this preferences file, not only the keys saved through saveData.
		editor.clear();
		editor.commit();
	}
	
	public static void saveData(String data, String key) {
		if (NinjaFlight.isDebuggable) Log.d(NinjaFlight.TAG, "LocalDataManager saveData: " + key + " " + data);
    
		SharedPreferences prefs = NinjaFlight.instance.getPreferences(Context.MODE_PRIVATE);
		
		Editor editor = prefs.edit();
		editor.putString(key, data);
		editor.commit();
	}	
	public static String loadData(String key) {
		
		SharedPreferences prefs = NinjaFlight.instance.getPreferences(Context.MODE_PRIVATE);
		// A key that was never saved yields an empty string.
		String data = prefs.getString(key, "");
		
		if (NinjaFlight.isDebuggable) Log.d(NinjaFlight.TAG, "LocalDataManager loadData: " + key + " " + data);
		return data;
	}	
}
