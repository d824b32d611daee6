/*
 * Lists the deployment phases and parses a phase name leniently.
 */
package jp.quatenex.common.android.notice.model;

import java.util.Locale;

public enum LineNoticePhase {
	ALPHA, BETA, SANDBOX, REAL;
	
	/**
	 * Upper-cases the name in the default locale, then uses valueOf; any failure, such as a null
	 * or unknown name, gives REAL. For example, "beta" gives BETA and "prod" gives REAL.
	 */
	public static LineNoticePhase safetyValueOf(String name) {
		LineNoticePhase result = null;
		
		try{
			result = LineNoticePhase.valueOf(name.toUpperCase(Locale.getDefault()));
		} catch (Exception e){
			result = REAL;
		}
		
		return result;
	}
}
