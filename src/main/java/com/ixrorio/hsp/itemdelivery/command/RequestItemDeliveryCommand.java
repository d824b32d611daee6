/*
 * Sends one item-delivery request for the current member, game and device and reports the answer
 * to the callback. run builds the request with a new delivery header (transaction ID 0) and a cap
 * of 100 items. The response handler decodes the answer, turns a nonzero server status into an
 * error result and passes the callback the result, the delivery transaction ID and the items.
 */
package com.ixrorio.hsp.itemdelivery.command;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.itemdelivery.HSPItemDelivery;
import com.ixrorio.hsp.xdr.hsp13.request.DeliveryHeader;
import com.ixrorio.hsp.xdr.hsp13.request.ReqRequestItemDelivery;
import com.ixrorio.hsp.xdr.hsp13.response.AnsRequestItemDelivery;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Asks the game server for the items it holds for the logged-in member; the callback hears the delivery.
 */
public class RequestItemDeliveryCommand implements Runnable {

    /**
     * The most items one request asks the server to deliver.
     */
    private static final int DELIVERY_MAX_COUNT = 100;

    private final HSPItemDelivery.RequestItemDeliveryCallback mCallback;

    public RequestItemDeliveryCommand(HSPItemDelivery.RequestItemDeliveryCallback callback) {
        mCallback = callback;
    }

    @Override
    public void run() {
        ReqRequestItemDelivery req = new ReqRequestItemDelivery();
        MashupMessageUtil.makeHeader(req.header);
        setDeliveryHeader(req.deliveryHeader, 0);
        req.deliveryMaxCount = DELIVERY_MAX_COUNT;
        MashupMessageUtil.request(req, new HSPUiResHandler() {
            @Override
            public void onReceive(Object client, HSPResult result, byte[] resData) {
                AnsRequestItemDelivery ans = new AnsRequestItemDelivery();
                // Filled only on a fully successful answer, so on any failure the callback gets an
                // empty map; LinkedHashMap keeps the order in which putAll walks the server's map.
                Map<Long, String> items = new LinkedHashMap<Long, String>();
                if (result.isSuccess()) {
                    MashupMessageUtil.load(ans, resData);
                    // A transport success can still carry a server error: its status becomes the
                    // result's code under the MASHUP domain, and no items are passed on.
                    if (ans.header.status != 0) {
                        result = HSPResult.getResult("MASHUP", ans.header.status);
                    } else {
                        items.putAll(ans.deliveryResponse.itemMap);
                    }
                }
                mCallback.onItemDeliveryRequest(result, ans.deliveryResponse.deliveryTxId, items);
            }
        });
    }

    /** The member, game and device a delivery request is for; tid 0 asks for a new delivery. */
    static void setDeliveryHeader(DeliveryHeader header, long tid) {
        header.deliveryTxId = tid;
        header.memberNo = HSPCore.getInstance().getMemberNo();
        header.gameNo = HSPCore.getInstance().getGameNo();
        header.requester = HSPUtil.getUniqueDeviceID();
    }
}
