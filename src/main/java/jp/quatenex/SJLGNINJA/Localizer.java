/*
 * Picks the game language from the device locale and maps image file names to language-specific or
 * low-spec asset paths. initLanguageSetting lists the current language's asset folder into the
 * static languageImgFileSet, rebuilding it only when the language changes. getLocalizedImagePath
 * checks names against that set. isLowSpec judges from the hardware, model, memory class and OS
 * release whether the lighter images apply.
 */
package jp.quatenex.SJLGNINJA;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Localizer {
	private static Set<String> languageImgFileSet = new HashSet<String>();
	private static Language initializedLanguage;
	
	static enum Language {
		/**
		 * Japanese has an empty folder, so its file set stays empty and its names pass through
		 * unchanged.
		 */
		JAPANESE(1, ""),
		ENGLISH(0, "en");
		
		int num;
		String imgFolder;
		
		private Language(int num, String imgFolder) {
			this.num = num;
			this.imgFolder = imgFolder;
		}
	}
	
	public static Language getEnumLanguage() {
		Locale defaultLocale = Locale.getDefault();
		// Only an exact ja_JP match counts as Japanese. A bare "ja" locale falls back to ENGLISH.
		if (Locale.JAPAN.equals(defaultLocale)) {
			return Language.JAPANESE;
		} else {
			return Language.ENGLISH;
		}
	}
	
	public static void initLanguageSetting(boolean isLowSpec) {
		
		Language lang = getEnumLanguage();
		if (lang != initializedLanguage) {
		
			Set<String> _languageImgFileSet = new HashSet<String>();
			
			if (!"".equals(lang.imgFolder)) {
				AssetManager abm = NinjaFlight.getInstance().getResources().getAssets(); 
				try {
					String[] ss = abm.list(lang.imgFolder);
					for (String s : ss) {
						_languageImgFileSet.add(s);
					}
				} catch (IOException exp) {
					if (NinjaFlight.isDebuggable) Log.e(NinjaFlight.TAG, exp.getMessage(), exp);
				}
			}
			
			initializedLanguage = lang;
			languageImgFileSet = _languageImgFileSet;
		}
	}
	
	/**
	 * 言語情報を数値で返す。(1=JAPANESE, 0=ENGLISH)
	 * @return 1=JAPANESE, 0=ENGLISH
	 */
	public static int getLanguage() {
		return getEnumLanguage().num;
	}
	
	public static String getLocalizedImagePath(String original, boolean isLowSpec) {
		initLanguageSetting(isLowSpec);
		
		String path = original;
		
		// The name must contain a dot. For example, "title.png" becomes "title_3g.png", and if the
		// English set lists that file the result is "en/title_3g.png". Names starting with tex_
		// keep their original form.
		if (isLowSpec && !path.startsWith("tex_")) {
			path = path.substring(0, path.lastIndexOf('.')) + "_3g.png";
			if (languageImgFileSet.contains(path)) {
				path = initializedLanguage.imgFolder + "/" + path;
			}
		} else {
			if (languageImgFileSet.contains(path)) {
				path = initializedLanguage.imgFolder + "/" + path;
			}
		}
		
		return path;
	}
	
	public static boolean isLowSpec() {
		ActivityManager am = (ActivityManager)NinjaFlight.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		
		if (("qcom".equals(Build.HARDWARE) && Build.VERSION.SDK_INT <= 15) ||
			"SC-06D".equals(Build.MODEL) ||
			"SCL21".equals(Build.MODEL) ||
			am.getMemoryClass() <= 64) {
			return true;
		}
		
		// Android 3未満の端末は低スペック扱い
		try {
			// Takes the text before the first dot, so "2.3.6" gives 2 and counts as low spec. A
			// release with no dot makes substring throw, which is caught and ends in false.
			String ver = android.os.Build.VERSION.RELEASE.substring(0, android.os.Build.VERSION.RELEASE.indexOf('.'));
			if (Integer.parseInt(ver) < 3) {
				return true;
			}
		} catch (Exception e) {
			if (NinjaFlight.isDebuggable) Log.d(NinjaFlight.TAG, e.getMessage(), e);
		}
		
		return false;
	}
}
