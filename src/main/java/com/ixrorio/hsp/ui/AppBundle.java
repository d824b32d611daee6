package com.ixrorio.hsp.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the SDK's screens hand to each other by name (e.g. "_crop_image").
 */
public final class AppBundle {

    private static final Map<String, Object> sBundle = new HashMap<String, Object>();

    private AppBundle() {
    }

    public static synchronized Object getBundle(String name) {
        return sBundle.get(name);
    }

    public static synchronized void setBundle(String name, Object value) {
        sBundle.put(name, value);
    }
}
