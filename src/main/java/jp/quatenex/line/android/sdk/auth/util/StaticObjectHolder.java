/*
 * Holds objects in a static map keyed by their hashCode so they can be taken back later by that
 * hash. All access locks on the class, and the map exists only while it holds entries or until
 * dispose clears it.
 */
package jp.quatenex.line.android.sdk.auth.util;

import java.util.HashMap;
import java.util.Map;

/**
 * staticオブジェクトを保持・解放管理する。<br><br>
 *
 */
public final class StaticObjectHolder {

	private static Map<Integer, Object> map;
	
	private StaticObjectHolder() {
	}
	
	public static void put(Object target) {
		if (target == null) {
			return;
		}
		synchronized (StaticObjectHolder.class) {
			if (map == null) {
				map = new HashMap<Integer, Object>();
			}
			// A second object with the same hashCode replaces the first one, which can then no
			// longer be removed through this class.
			map.put(target.hashCode(), target);
		}
	}
	
	public static <T> T remove(int hash) {
		synchronized (StaticObjectHolder.class) {
			T obj = null;
			if (map != null) {
				obj = (T) map.remove(Integer.valueOf(hash));
				if (map.isEmpty()) {
					map = null;
				}
			}
			return obj;
		}
	}
	
	public static void dispose() {
		synchronized (StaticObjectHolder.class) {
			if (map != null) {
				map = null;
			}
		}
	}
}
