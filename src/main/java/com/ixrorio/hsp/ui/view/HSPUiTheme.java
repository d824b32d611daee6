package com.ixrorio.hsp.ui.view;

import android.widget.ImageView;

import com.ixrorio.hsp.HSPCore;

/**
 * The game's look for the SDK's screens: items (e.g. "LINE_WELCOME_VIEW_BACKGROUND_IMAGE_PORT") set in its
 * HSPConfiguration.xml beside the other settings.
 */
public final class HSPUiTheme {

    /**
     * The item's value, or null if the game does not set it.
     */
    public String getUiThemeItem(String name) {
        return HSPCore.getInstance().getConfiguration().getConfigurationItem(name);
    }

    /**
     * The scale type a theme item names, e.g. "centerCrop" or "FIT_XY"; null if it names none.
     */
    public static ImageView.ScaleType getScaleType(String name) {
        for (ImageView.ScaleType type : ImageView.ScaleType.values()) {
            if (type.name().replace("_", "").equalsIgnoreCase(name.replace("_", ""))) {
                return type;
            }
        }
        return null;
    }
}
