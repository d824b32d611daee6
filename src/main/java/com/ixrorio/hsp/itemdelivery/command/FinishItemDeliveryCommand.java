/*
 * Tells the game server that one item delivery is finished, sending its transaction ID and the
 * sequences of the given items. As a Runnable, it only builds and sends the request; the answer
 * arrives asynchronously and is just logged.
 */
package com.ixrorio.hsp.itemdelivery.command;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqFinishItemDelivery;
import com.ixrorio.hsp.xdr.hsp13.response.AnsFinishItemDelivery;

import java.util.List;

/**
 * Tells the game server that the game has given the delivery's items, so that they are not delivered again.
 */
public class FinishItemDeliveryCommand implements Runnable {

    private static final String TAG = "FinishItemDeliveryCommand";

    private final long mTid;
    private final List<Long> mItemSeqList;

    public FinishItemDeliveryCommand(long tid, List<Long> itemSeqList) {
        mTid = tid;
        mItemSeqList = itemSeqList;
    }

    @Override
    public void run() {
        ReqFinishItemDelivery req = new ReqFinishItemDelivery();
        MashupMessageUtil.makeHeader(req.header);
        // The delivery header is filled by the same helper the request command uses, keyed by the
        // transaction ID.
        RequestItemDeliveryCommand.setDeliveryHeader(req.deliveryHeader, mTid);
        req.itemDeliverySequences.addAll(mItemSeqList);
        MashupMessageUtil.request(req, new HSPResHandler() {
            @Override
            public void onReceive(Object client, HSPResult result, byte[] resData) {
                // Status stays -1 when the transport failed, which tells a missing answer apart
                // from a server status. The answer is parsed only on success, and load only logs a
                // parse failure.
                int status = -1;
                if (result.isSuccess()) {
                    AnsFinishItemDelivery ans = new AnsFinishItemDelivery();
                    MashupMessageUtil.load(ans, resData);
                    status = ans.header.status;
                }
                Log.d(TAG, "finishItemDelivery tid " + mTid + " " + mItemSeqList + ": " + result + ", status " + status);
            }
        });
    }
}
