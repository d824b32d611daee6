package com.ixrorio.hsp.ui;

/**
 * The device's state as the SDK's screens see it.
 */
public final class DeviceController {

    private DeviceController() {
    }

    /**
     * The current orientation, a {@link android.content.res.Configuration} ORIENTATION_ value.
     */
    public static int getOrientation() {
        return ResourceUtil.getContext().getResources().getConfiguration().orientation;
    }
}
