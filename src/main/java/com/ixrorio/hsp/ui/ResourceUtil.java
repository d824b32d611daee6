package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The SDK's resources, found by name in the application's package (e.g. the string "hsp.common.close").
 */
public final class ResourceUtil {

    private static Context sContext;

    private ResourceUtil() {
    }

    /**
     * Set by the SDK's start with the context the game gave it.
     */
    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * The game's activity, or null if the SDK was started with another context.
     */
    public static Activity getActivity() {
        return sContext instanceof Activity ? (Activity) sContext : null;
    }

    public static String getString(String name) {
        return sContext.getString(getId(name, "string"));
    }

    public static Drawable getDrawable(String name) {
        return sContext.getResources().getDrawable(getId(name, "drawable"));
    }

    public static View getLayout(String name) {
        return LayoutInflater.from(sContext).inflate(getId(name, "layout"), null);
    }

    private static int getId(String name, String type) {
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }
}
