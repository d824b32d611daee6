package jp.quatenex.common.android.notice.model;

import java.util.Locale;

public enum LineNoticePhase {
	ALPHA, BETA, SANDBOX, REAL;
	
	public static LineNoticePhase safetyValueOf(String arg0) {
		LineNoticePhase result = null;
		
		try{
			result = LineNoticePhase.valueOf(arg0.toUpperCase(Locale.getDefault()));
		} catch (Exception e){
			result = REAL;
		}
		
		return result;
	}
}
