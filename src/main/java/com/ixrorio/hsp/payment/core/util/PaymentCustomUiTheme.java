/*
 * Loads key/value theme entries from an XML asset into a map and applies them to views as
 * background images, background colors, text colors and shadow colors. The constructor parses the
 * named asset, and each setter then looks up its key and changes the views only when a value is
 * present. The map is static, so all instances share it: each load adds to or overwrites earlier
 * entries, and nothing removes them.
 */
package com.ixrorio.hsp.payment.core.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 테마 값들을 읽어둠 불러들인 테마값을 적용해 줌
 * 
 */

public final class PaymentCustomUiTheme {
	private static final String TAG = "PaymentCustomUiTheme";

	/**
	 * Shared by every instance; an item from a later file with the same key replaces the earlier
	 * value.
	 */
	private static final Map<String, String> sUiThemeItemMap = new HashMap<String, String>();

	public PaymentCustomUiTheme(Context context, String filename) {
		loadUiTheme(context, filename);
	}

	public String getUiThemeItem(String key) {
		return sUiThemeItemMap.get(key);
	}

	private void loadUiTheme(Context context, String fileName) {
		String THEME_FILENAME = fileName;
		InputStream istream = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();

			istream = context.getAssets().open(THEME_FILENAME, AssetManager.ACCESS_BUFFER);
			// The whole asset is taken in one read of the size available() reports, then decoded
			// with the platform default charset.
			int size = istream.available();
			byte[] buffer = new byte[size];
			istream.read(buffer);
			String xml = new String(buffer);
			parser.setInput(new StringReader(xml));

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Only start tags named item, in any letter case, are stored; other elements are
				// walked past. An item lacking key or value stores null for it.
				if (eventType == XmlPullParser.START_TAG) {
					String strNode = parser.getName();
					Log.d(TAG, "strNode:" + strNode);
					if (strNode.equalsIgnoreCase("item")) {
						String key = parser.getAttributeValue(null, "key");
						String value = parser.getAttributeValue(null, "value");
						sUiThemeItemMap.put(key, value);
					}
				}
				eventType = parser.next();
			}
		} catch (FileNotFoundException e) {
			Log.d(TAG, fileName + " file is not found.");
		} catch (Exception ex) {
			Log.e(TAG, ex.toString(), ex);
		} finally {
			if(istream!=null)
				try {
					istream.close();
				} catch (IOException e) {
					Log.e(TAG, e.toString(), e);
				}
		}
	}

	// 알 수 없는 값이면 null을 돌려줌
	public static final ScaleType getScaleType(String scaleTypeString) {
		// Null input also falls through to null, since equalsIgnoreCase returns false for it;
		// "FITXY" still gives FIT_XY.
		if ("center".equalsIgnoreCase(scaleTypeString))
			return ScaleType.CENTER;
		if ("centerCrop".equalsIgnoreCase(scaleTypeString))
			return ScaleType.CENTER_CROP;
		if ("centerInside".equalsIgnoreCase(scaleTypeString))
			return ScaleType.CENTER_INSIDE;
		if ("fitCenter".equalsIgnoreCase(scaleTypeString))
			return ScaleType.FIT_CENTER;
		if ("fitEnd".equalsIgnoreCase(scaleTypeString))
			return ScaleType.FIT_END;
		if ("fitStart".equalsIgnoreCase(scaleTypeString))
			return ScaleType.FIT_START;
		if ("fitXY".equalsIgnoreCase(scaleTypeString))
			return ScaleType.FIT_XY;
		if ("matrix".equalsIgnoreCase(scaleTypeString))
			return ScaleType.MATRIX;
		return null;
	}

	/**
	 * An absent key leaves every view unchanged, as does a value for which ResourceUtil returns no
	 * drawable.
	 */
	public void setBackgroundImage(String key, View... views) {
		for (View view : views) {
			String tag = getUiThemeItem(key);
			if (tag != null) {
				Drawable tagDrawable = ResourceUtil.getDrawable(tag);
				if (tagDrawable != null) {
					view.setBackgroundDrawable(tagDrawable);
				}
			}
		}
	}

	public void setBackgroundColor(String key, View... views) {
		for (View view : views) {
			String tag = getUiThemeItem(key);
			if (tag != null) {
				// "#FF0000" parses to 0xFFFF0000; a value parseColor rejects throws
				// IllegalArgumentException out of this method, and the text setters below behave
				// the same way.
				int color = Color.parseColor(tag);
				view.setBackgroundColor(color);
			}
		}
	}

	public void setTextColor(String key, TextView... views) {
		for (TextView view : views) {
			String tag = getUiThemeItem(key);
			if (tag != null) {
				int color = Color.parseColor(tag);
				view.setTextColor(color);
			}
		}
	}

	public void setShadowTextColor(String key, float dx, TextView... views) {
		for (TextView view : views) {
			String tag = getUiThemeItem(key);
			if (tag != null) {
				int shadowColor = Color.parseColor(tag);
				// Shadow radius and vertical offset are fixed at 1; only the horizontal offset
				// comes from the caller.
				view.setShadowLayer(1, dx, 1, shadowColor);
			}
		}
	}

}
