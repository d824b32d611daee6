package com.ixrorio.hsp.core;

import com.ixrorio.hsp.HSPResult;

/**
 * Hears the result of an SDK request and the answer's bytes, on the thread that finished the request.
 */
public interface HSPResHandler {
    void onReceive(Object client, HSPResult result, byte[] resData);
}
