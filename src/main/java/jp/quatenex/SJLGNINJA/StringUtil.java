/*
 * Text helpers that measure strings with a fresh sans-serif Paint and trim them to a pixel width,
 * either by cutting them off or by cutting them and appending an ellipsis.
 */
package jp.quatenex.SJLGNINJA;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Locale;

public class StringUtil {
	
	public static float getStringWidth(String text, int fontSize) {
		Paint paint = new Paint();
		
		paint.setTextSize(fontSize);
		Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		paint.setTypeface(tf);
		 
		float width = paint.measureText(text);
		return width;
	}
	
	public static String toUpperCase(String str) {
		return str.toUpperCase(Locale.ENGLISH);
	}
	
	public static String getCutString(String str, String fontName, int fontSize, int maxWidth) {
		String returnString = str;
		for(int i = 1; i <= returnString.length(); i++) {
			String temp = returnString.substring(0, i);
			float width = StringUtil.getStringWidth(temp, fontSize);
			
			if(width > maxWidth) {
				// i-1 keeps the longest prefix that still fit; if even the first character is too
				// wide, i is 1 and the result is empty.
				returnString = returnString.substring(0, i-1);
				break;
			}
		}
		
		return returnString;
	}
	
	public static String getOmittedString(String str, String fontName, int fontSize, int maxWidth) {
		String returnString = str;
		for(int i = 1; i <= returnString.length(); i++) {
			String temp = returnString.substring(0, i);
			float width = StringUtil.getStringWidth(temp, fontSize);
			
			if(width > maxWidth) {
				// Walks back from the last fitting length, measuring each shorter prefix plus
				// "..." until one is strictly narrower than maxWidth.
				for(int j = i-1; j >= 0; j--) {
					temp = returnString.substring(0, j) + "...";
					width = StringUtil.getStringWidth(temp, fontSize);
					if(width < maxWidth) {
						returnString = temp;
						break;
					}
				}
				
				// Reference check: returnString is still str only when no prefix with the ellipsis
				// fit, not even the bare "...", so nothing is shown.
				if(returnString == str) {
					returnString = "";
				}
				break;
			}
		}
		
		return returnString;
	}
	
	public static String getStringToSpecifiedChar(String str, String specifiedChar) { 
		//어떤 값(specifiedChar)이 시작하기 전 까지를 짤라서 반환한다. specifiedChar이 두개 이상인 경우 맨 처음 specifiedChar을 기준으로 짤라서 반환한다. 
		String returnString = str;
		
		int aWonPosition = returnString.indexOf(specifiedChar);
		
		if(aWonPosition >= 0) {	//-1 : 없다는 뜻
			returnString = returnString.substring(0, aWonPosition);
		}
		
		return returnString;
	}
	
}
