package com.ixrorio.hsp.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of the SDK's screens: each action names the {@link ContentViewContainer} class that shows it and
 * the parameters it starts with.
 */
public final class HSPUiFactory {

    private static final Map<String, HSPUiUri> sUris = new HashMap<String, HSPUiUri>();

    private HSPUiFactory() {
    }

    public static HSPUiUri registerUiUri(String action, String className) {
        return registerUiUri(action, className, null);
    }

    /**
     * Registers the view class for the action with its default parameters ("name=value&amp;...").
     *
     * @return the registered URI
     */
    public static HSPUiUri registerUiUri(String action, String className, String parameters) {
        HSPUiUri uri = new HSPUiUri(action, className, parameters);
        synchronized (sUris) {
            sUris.put(action, uri);
        }
        return uri;
    }

    /**
     * A copy of the URI registered for the action, for the caller to set its parameters; null if none is.
     */
    public static HSPUiUri getUiUri(String action) {
        synchronized (sUris) {
            HSPUiUri uri = sUris.get(action);
            return uri == null ? null : new HSPUiUri(uri);
        }
    }

    /**
     * Creates the view the URI names, through its constructor taking the URI.
     */
    static ContentViewContainer createView(HSPUiUri uri) throws Exception {
        return (ContentViewContainer) Class.forName(uri.getClassName()).getConstructor(HSPUiUri.class).newInstance(uri);
    }
}
