package com.ixrorio.hsp.payment.core.manager;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.payment.core.db.PaymentDBManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.PaymentReqCommonData;
import com.ixrorio.hsp.xdr.hsp13.request.ReqCheckPaymentTx;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPaymentAddItemByMashup;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPaymentWriteLog;
import com.ixrorio.hsp.xdr.hsp13.request.ReqPreparePayment;
import com.ixrorio.hsp.xdr.hsp13.response.AnsCheckPaymentTx;
import com.ixrorio.hsp.xdr.hsp13.response.AnsHeader;
import com.ixrorio.hsp.xdr.hsp13.response.AnsPreparePayment;
import com.ixrorio.hsp.xdr.hsp13.response.PaymentResult;

import XDR.IMessage;

/**
 * The payment requests to the game server: prepare a transaction, add the item, check a transaction, write a log.
 * Each waits for the answer on the caller's thread; a result that gets none keeps the code
 * {@link HSPPaymentResult#NO_ANSWER}.
 */
public class ServerRequestManager {
    private static final String TAG = "ServerRequestManager";

    /** Guards an add-item request while its answer is awaited. */
    static final Object lock = new Object();

    /**
     * Opens the purchase's transaction on the server; the result holds its transaction ID.
     */
    public static HSPPaymentResult requestPrepare(PaymentHeader header, String data) {
        ReqPreparePayment req = new ReqPreparePayment();
        MashupMessageUtil.makeHeader(req.header);
        setCommonData(req.commonData, header);
        req.receiverMemberNo = header.getReceiverMemberNo();
        req.data = data;
        req.requestTime = header.getRequestTime();
        req.countryCode = LocaleUtil.getCountry();
        req.marketCode = HSPCore.getInstance().getConfiguration().getMarketCode();
        req.operatorCode = header.getPhoneOperator();
        req.gameClientVersion = HSPCore.getInstance().getGameVersion();
        req.ixrorioId = HSPCore.getInstance().getMemberID();
        AnsPreparePayment ans = new AnsPreparePayment();
        // The answer's header and result are passed apart so call can read them whatever the
        // answer's type.
        return call(req, ans, ans.header, ans.paymentResult);
    }

    /**
     * Asks the server to give the purchased item, with the store's data and receipt that prove the payment. One
     * request at a time waits on {@link #lock}, as the answer's handler wakes a single waiter.
     */
    public static synchronized HSPPaymentResult requestAddItem(PaymentHeader header, String data, String receipt) {
        ReqPaymentAddItemByMashup req = new ReqPaymentAddItemByMashup();
        MashupMessageUtil.makeHeader(req.header);
        setCommonData(req.commonData, header);
        req.data = data;
        req.receipt = receipt;
        HSPPaymentResult result = new HSPPaymentResult();
        // The request is sent while the lock is held. If the handler takes the lock to notify, its
        // notify then can't come before this wait starts. wait releases the lock while it waits.
        synchronized (lock) {
            MashupMessageUtil.request(req, new AddItemResultHandler(result, header));
            try {
                // Waits twice the TCP timeout, e.g. 10 s configured gives 20000 ms. On timeout or
                // interrupt the result is returned as it stands, with whatever the handler has
                // filled.
                lock.wait(HSPCore.getInstance().getConfiguration().getTimeoutTCP() * 2000L);
            } catch (InterruptedException e) {
                Log.e(TAG, "requestAddItem interrupted", e);
            }
        }
        return result;
    }

    /**
     * Asks the server how far the transaction has gone ("G" once its item is given).
     */
    public static HSPPaymentResult checkTx(PaymentHeader header) {
        ReqCheckPaymentTx req = new ReqCheckPaymentTx();
        MashupMessageUtil.makeHeader(req.header);
        setCommonData(req.commonData, header);
        AnsCheckPaymentTx ans = new AnsCheckPaymentTx();
        return call(req, ans, ans.header, ans.paymentResult);
    }

    /**
     * Sends the purchase's state to the server's payment log; the log has no answer.
     */
    public static void writeLog(ClientStatusData data) {
        PaymentHeader header = data.getHeader();
        ReqPaymentWriteLog req = new ReqPaymentWriteLog();
        MashupMessageUtil.makeHeader(req.header);
        req.paymentStatus = header.getStatus();
        req.statusCode = header.getCode();
        req.txId = header.getTxId();
        req.requester = header.getRequester();
        req.logMessage = data.getDetail();
        req.logData = data.getLogData();
        req.receipt = data.getReceipt();
        try {
            // Sent without waiting for an answer. A send failure is only logged and not reported
            // to the caller.
            HSPMashupService.send(req.Save());
        } catch (Exception e) {
            Log.e(TAG, "writeLog failed", e);
        }
    }

    /**
     * Logs a stored state on the server and removes it from the states waiting to be sent.
     */
    public static void sendClientStatus(ClientStatusData data) {
        writeLog(data);
        // writeLog reports no failure, so the stored state is deleted whether or not the log
        // reached the server.
        PaymentDBManager.deleteClientStatus(ResourceUtil.getContext(), data.getHeader().getClientTxNo());
    }

    /**
     * The fields shared by the prepare, add-item and check requests, all taken from the purchase's
     * header.
     */
    private static void setCommonData(PaymentReqCommonData commonData, PaymentHeader header) {
        commonData.txId = header.getTxId();
        commonData.memberNo = header.getMemberNo();
        commonData.storeId = header.getStoreId();
        commonData.gameNo = header.getGameNo();
        commonData.productId = header.getProductId();
    }

    /**
     * Sends and waits for the answer, then decodes it from offset 0. Fields are copied only after
     * the whole answer loads. A send or decode failure therefore leaves the result untouched, with
     * its code NO_ANSWER.
     */
    private static HSPPaymentResult call(IMessage req, IMessage ans, AnsHeader ansHeader, PaymentResult ansResult) {
        HSPPaymentResult result = new HSPPaymentResult();
        try {
            ans.Load(HSPMashupService.requestSync(req.Save()), 0);
            result.setCode(ansHeader.status);
            result.setPaymentStatus(ansResult.paymentStatus);
            result.setTxId(ansResult.txId);
            result.setProductId(ansResult.productId);
            result.setMessage(ansResult.message);
            result.setJsonInfos(ansResult.jsonInfos);
            result.setReturnUrl(ansResult.returnUrl);
        } catch (Exception e) {
            Log.e(TAG, req.GetName() + " has no answer", e);
        }
        // Every result is logged, answered or not.
        Log.d(TAG, req.GetName() + ": " + result);
        return result;
    }
}
