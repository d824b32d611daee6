package com.ixrorio.hsp.core;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqHeader;

import XDR.IMessage;

/**
 * Sends XDR requests to the game server and reads its answers.
 */
public final class MashupMessageUtil {
    private static final String TAG = "MashupMessageUtil";

    private MashupMessageUtil() {
    }

    public static void makeHeader(ReqHeader header) {
        HSPMashupService.makeHeader(header);
    }

    public static void request(IMessage request, HSPResHandler handler) {
        request(null, request, handler);
    }

    /**
     * Sends the request; the handler hears the answer with the given object as its client.
     */
    public static void request(Object callbackObject, IMessage request, HSPResHandler handler) {
        byte[] data;
        try {
            data = request.Save();
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            HandlerDelegator.delegateEventHolder(handler, callbackObject, HSPResult.getResult("MASHUP", 4097));
            return;
        }
        HSPMashupService.request(callbackObject, data, handler);
    }

    public static void load(IMessage message, byte[] data) {
        try {
            message.Load(data, 0);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }
}
