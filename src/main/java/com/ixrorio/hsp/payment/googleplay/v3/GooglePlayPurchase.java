package com.ixrorio.hsp.payment.googleplay.v3;

import android.app.Activity;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.googleplay.v3.command.GooglePlayPrepareCommand;
import com.ixrorio.hsp.payment.googleplay.v3.model.Purchase;
import com.ixrorio.hsp.payment.googleplay.v3.service.IabHelper;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.SimpleJsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Google Play, the default store. A purchase opens its transaction on the server, is bought in
 * {@link GooglePlayView} with a developer payload naming the transaction, is consumed, and then its item is asked
 * for with the purchase's signed data.
 */
public class GooglePlayPurchase implements StoreAction {

    private static GooglePlayPurchase sInstance = null;

    private final IabHelper mIabHelper;

    @Override
    public boolean purchase(final Activity activity) {
        if (activity == null) {
            return false;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaymentUtil.showProgressDialog(activity, ResourceUtil.getString("hsp.payment.msg.processing"));
                try {
                    HSPThreadPoolManager.execute(new GooglePlayPrepareCommand(activity));
                } catch (Exception e) {
                    PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
                    ClientStatusData data = new ClientStatusData(paymentHeader);
                    data.setDetail("Fail to start Google Play purchase.");
                    PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(),
                            ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION, 528387,
                            data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
                }
            }
        });
        return true;
    }

    private GooglePlayPurchase() {
        HSPUiFactory.registerUiUri("payment.google.purchase", GooglePlayView.class.getName(),
                "_topbarShow=false&_gnbShow=false");
        mIabHelper = new IabHelper(ResourceUtil.getContext());
    }

    public static synchronized GooglePlayPurchase getInstance() {
        if (sInstance == null) {
            sInstance = new GooglePlayPurchase();
        }
        return sInstance;
    }

    public static void releaseInstance() {
        sInstance = null;
    }

    @Override
    public boolean closePaymentService() {
        return true;
    }

    public IabHelper getIabHelper() {
        return mIabHelper;
    }

    /**
     * The developer payload a purchase is bought with: the transaction, member, receiver, game and requester.
     */
    static String getDeveloperPayload(PaymentHeader header) {
        return PaymentUtil.makeJSONString(PaymentUtil.makeDeveloperPayloadMapForGoogle(header));
    }

    /**
     * The header of the purchase the developer payload names: the current purchase's if it is that one, else one
     * made from the payload (a purchase of an earlier run).
     */
    public PaymentHeader getPaymentHeader(Purchase purchase) {
        Map<String, Object> payload = SimpleJsonParser.json2Map(purchase.getDeveloperPayload());
        PaymentHeader current = PaymentStateManager.getCurrentPaymentHeader();
        if (current != null && current.getClientTxNo() == number(payload, "transactionId")) {
            return current;
        }
        PaymentHeader header = new PaymentHeader();
        header.setClientTxNo(number(payload, "transactionId"));
        header.setTxId(number(payload, "orderSeq"));
        header.setRequestTime(number(payload, "rt"));
        header.setMemberNo(number(payload, "memberNo"));
        header.setReceiverMemberNo(number(payload, "rcv"));
        header.setGameNo((int) number(payload, "gno"));
        header.setRequester((String) payload.get("rqr"));
        header.setStoreId(StoreId.GOOGLE_CHECKOUT.getValue());
        header.setProductId(purchase.getSku());
        header.setStatus(ClientStatus.CL410_FINISH_PURCHASE.getValue());
        return header;
    }

    private static long number(Map<String, Object> payload, String key) {
        Object value = payload.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /**
     * The receipt the server checks: the purchase's signed data and its signature.
     */
    static String getReceipt(Purchase purchase) {
        Map<String, Object> receipt = new HashMap<String, Object>();
        receipt.put("signature", purchase.getSignature());
        receipt.put("receipt", purchase.getOriginalJson());
        return PaymentUtil.makeJSONString(receipt);
    }

    /**
     * Asks the server for the consumed purchase's item, with its signed data.
     */
    public HSPPaymentResult googlePlayAddItem(Purchase purchase, PaymentHeader header) {
        return ServerRequestManager.requestAddItem(header, "", getReceipt(purchase));
    }
}
