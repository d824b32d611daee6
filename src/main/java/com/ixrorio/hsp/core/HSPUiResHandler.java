package com.ixrorio.hsp.core;

/**
 * A result handler that hears on the UI thread.
 */
public interface HSPUiResHandler extends HSPResHandler {
}
