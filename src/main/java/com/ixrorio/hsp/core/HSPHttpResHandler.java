package com.ixrorio.hsp.core;

/**
 * Hears the result of an HTTP request of the SDK: the answer read as the request's response type asks (a String,
 * a Bitmap, or null) as its client, and the answer's bytes.
 */
public interface HSPHttpResHandler extends HSPResHandler {
}
