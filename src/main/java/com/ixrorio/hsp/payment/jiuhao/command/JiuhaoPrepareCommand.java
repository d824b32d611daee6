/*
 * Prepares a purchase with the server and, on success, opens the NdCommplatform payment UI. The
 * server's prepare request runs for the current header. A code of 0 with a nonzero txId stores the
 * txId in the header, records CL200 success, stops the progress dialog, turns the result's JSON
 * info into an NdBuyInfo and calls ndUniPay on the UI thread. The pay listener then routes the
 * store's result code. For 0 it records CL410, writes a log on the thread pool and queues
 * JiuhaoAddItemCommand with a receipt. Other codes end the purchase through a failure or cancel
 * callback. Failures during prepare are all reported at the CL200 stage.
 */
package com.ixrorio.hsp.payment.jiuhao.command;

import android.app.Activity;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdBuyInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class JiuhaoPrepareCommand implements Runnable {
    private final String TAG = "JiuhaoPrepareCommand";
    private final Activity mActivity;

    public JiuhaoPrepareCommand(Activity activity) {
        mActivity = activity;
    }


    @Override
    public void run() {

        // Read once here and used for every callback on the prepare path. The pay listener reads
        // the header again on its own.
        PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
        ClientStatusData statusData = new ClientStatusData(header);

        try {
            HSPPaymentResult result = ServerRequestManager.requestPrepare(header, "");

            if (result.getCode() == 0) {
                long txId = result.getTxId();

                // A zero txId counts as a failed prepare even when the result code is 0, so the
                // store UI is never opened.
                if (txId == 0) {
                    statusData.setDetail("prepareResponse txId is zero.");
					PaymentUtil.runPurchaseCallback(statusData,
										header.getProductId(),
										ClientStatus.CL200_PREPARE_PURCHASE,
										ClientStatusCode.RESPONSE_FAIL,
										524289,
										statusData.getDetail(),
										ResourceUtil.getString("hsp.payment.err.msg.exception"),
										 null);
				} else {
                    // The listener later builds order_id from the current header's txId, so this
                    // must be set before the store UI opens.
                    header.setTxId(txId);

                    Log.d(TAG, "Prepare success txId:" + txId);

                    statusData.setHeader(header);
                    statusData.setDetail("Prepare success");
					// Prepare success is recorded before the store UI opens, using the application
					// context so no activity reference is held.
					PaymentUtil.updateClientStatus(mActivity.getApplicationContext(),
											statusData,
											ClientStatus.CL200_PREPARE_PURCHASE,
											ClientStatusCode.SUCCESS);

                    Log.d(TAG, "Prepare success jsonInfos:" + result.getJsonInfos());

                    // Stopped before the jsonInfos check, so both the missing-info failure below
                    // and the store UI run without the dialog.
                    PaymentUtil.stopProgressDialog(mActivity);

                    // Without jsonInfos there is nothing to build the NdBuyInfo from, so the
                    // purchase ends with a library-exception callback.
                    if (result.getJsonInfos() == null) {
                        statusData.setDetail("91 PrepareCommand exception pInfo is null");
						PaymentUtil.runPurchaseCallback(statusData,
                                                header.getProductId(),
                                                ClientStatus.CL200_PREPARE_PURCHASE,
                                                ClientStatusCode.LIBRARY_EXCEPTION,
                                                528387,
                                                statusData.getDetail(),
                                                ResourceUtil.getString("hsp.payment.err.msg.exception"),
                                                null);
                        return;
                    }
                    else {

                        // The code expects billingPaymentSequence, productName and price as
                        // strings; a price of "1.5" becomes 1.5. A missing price or a non-string
                        // value throws here or in the setters below. That exception lands in the
                        // outer catch and is reported as a library exception.
                        Map<String, Object> json = Collections.unmodifiableMap(
                            SimpleJsonParser.json2Map(result.getJsonInfos()));

                        final NdBuyInfo buyInfo;
                        buyInfo = new NdBuyInfo();
                        buyInfo.setSerial((String)json.get("billingPaymentSequence"));
                        // The product id comes from the prepare result, not from the header.
                        buyInfo.setProductId(result.getProductId());
                        buyInfo.setProductName((String)json.get("productName"));
                        buyInfo.setProductPrice(Double.valueOf((String)json.get("price")));
                        buyInfo.setCount(1);
                        buyInfo.setPayDescription("91 payment");

                        // Moved to the UI thread because this command runs on a pool thread; the
                        // buyInfo is final so this inner block can capture it.
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                NdCommplatform.getInstance().ndUniPay(buyInfo,
                                                                      ResourceUtil.getContext(),
                                                                      new NdMiscCallbackListener.OnPayProcessListener() {
                                @Override
                                public void finishPayProcess(int code) {
                                    // Re-reads the header instead of capturing the outer one, so
                                    // it uses whatever PaymentStateManager holds when the store
                                    // reports back.
                                    PaymentHeader header = PaymentStateManager.getCurrentPaymentHeader();
                                    ClientStatusData statusData = new ClientStatusData(header);

                                    // Only code 0 goes on to add-item. Every other code ends the
                                    // purchase here with a callback and does not clear the header.
                                    if (code == 0) {
                                        Log.d(TAG, "구매성공");
                                        statusData.setDetail("91 purchase success.");
                                        // Finish is recorded before logging and add-item. The log
                                        // write is handed to the thread pool so this callback does
                                        // not block on the server.
                                        PaymentUtil.updateClientStatus(ResourceUtil.getContext(),
												statusData,
												ClientStatus.CL410_FINISH_PURCHASE,
												ClientStatusCode.SUCCESS);

                                        /**
                                         * Log를 기록 한다.
                                         */
                                        HSPThreadPoolManager.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                ServerRequestManager.writeLog(statusData);
                                            }
                                        });

                                        // The receipt carries product_id, the member number as a
                                        // string, and order_id as the txId text; for example, txId
                                        // 1234 gives "1234". JiuhaoAddItemCommand sends it to the
                                        // server unchanged.
                                        Map<String, Object> jsonObj = new HashMap<String, Object>();
                                        jsonObj.put("product_id", header.getProductId());
                                        jsonObj.put("app_user_id", String.valueOf(HSPCore.getInstance().getMemberNo()));
                                        jsonObj.put("order_id", String.valueOf(header.getTxId()));
                                        final String receiptInfo = PaymentUtil.makeJSONString(jsonObj);

                                        // Runs asynchronously. The add-item command is what later
                                        // clears the current payment header.
                                        final Runnable runnable = new JiuhaoAddItemCommand(ResourceUtil.getActivity(), receiptInfo);
                                        HSPThreadPoolManager.execute(runnable);
                                    } else if (-18003 == code) {
                                        Log.d(TAG, "구매실패");
                                        statusData.setDetail("91 Error code : " + code);
                                        PaymentUtil.runPurchaseCallback(statusData, header.getProductId(),
    												ClientStatus.CL400_PREPAY_PURCHASE,
    												ClientStatusCode.RESPONSE_FAIL,
    												528387,
                                                    statusData.getDetail(),
    												ResourceUtil.getString("hsp.payment.err.msg.exception"),
    												null);
                                    } else if (-18004 == code) {
                                        // A cancel is reported at the header's current status
                                        // stage rather than a fixed one, and CANCEL is recorded
                                        // after the callback.
                                        Log.d(TAG, "구매취소");
                                        statusData.setDetail("91 User cancel action");
    									PaymentUtil.runPurchaseCallback(statusData, header.getProductId(),
    												ClientStatus.getClientStatus(header.getStatus()),
    												ClientStatusCode.USER_CANCELED,
    												524296,
                                                    statusData.getDetail(),
    												ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"),
    												null);
    									PaymentStateManager.setPurchaseResult(PaymentStateManager.PurchaseResult.CANCEL);
                                    } else if (-6004 == code) {
                                        Log.d(TAG, "주문 SMS 메시지를 보냈습니다.");
                                        statusData.setDetail("91 Error code : " + code);
                                        PaymentUtil.runPurchaseCallback(statusData, header.getProductId(),
    												ClientStatus.CL400_PREPAY_PURCHASE,
    												ClientStatusCode.RESPONSE_FAIL,
    												528387,
                                                    statusData.getDetail(),
    												ResourceUtil.getString("hsp.payment.err.msg.exception"),
    												null);
                                    } else if (-4004 == code) {
                                        Log.d(TAG, "주문제출");
                                        statusData.setDetail("91 Error code : " + code);
                                        PaymentUtil.runPurchaseCallback(statusData, header.getProductId(),
    												ClientStatus.CL400_PREPAY_PURCHASE,
    												ClientStatusCode.RESPONSE_FAIL,
    												528387,
    												statusData.getDetail(),
    												ResourceUtil.getString("hsp.payment.err.msg.exception"),
    												null);
                                    } else {
                                        Log.d(TAG, "구매실패 " + code);
                                        statusData.setDetail("91 Unknown Error code : " + code);
                                        PaymentUtil.runPurchaseCallback(statusData, header.getProductId(),
    												ClientStatus.CL400_PREPAY_PURCHASE,
    												ClientStatusCode.RESPONSE_FAIL,
    												528387,
    												statusData.getDetail(),
    												ResourceUtil.getString("hsp.payment.err.msg.exception"),
    												null);
                                    }
                                }
                            });
                        }
                    });
                    }
                }
            } else if (result.getCode() == 528389) {
                // A 528389 prepare result is reported as no-response with code 528384 and the
                // network-timeout message.
                statusData.setDetail("Server has responded incorrectly");
                PaymentUtil.runPurchaseCallback(statusData,
							header.getProductId(),
							ClientStatus.CL200_PREPARE_PURCHASE,
							ClientStatusCode.NO_RESPONSE,
							528384,
                            statusData.getDetail(),
							ResourceUtil.getString("hsp.payment.err.msg.network.timeout"),
							null);
            }

            /**
             * Custom Error에 대한 처리
             */
            else {
                // For any other code, the server's message is used both as the detail and as the
                // user-facing message, and its code is passed through unchanged.
                String detailMsg = result.getMessage();
                statusData.setDetail(detailMsg);
                PaymentUtil.runPurchaseCallback(statusData,
                                header.getProductId(),
                                ClientStatus.CL200_PREPARE_PURCHASE,
                                ClientStatusCode.RESPONSE_FAIL,
                                result.getCode(),
                                detailMsg,
                                detailMsg,
                                null);
            }
        }
        catch (Exception e) {
            // Catches exceptions from the prepare path, including JSON parsing and casting. The
            // pay listener runs later on the UI thread, so its exceptions are not caught here.
            statusData.setDetail("91 PrepareCommand exception");
			PaymentUtil.runPurchaseCallback(statusData,
							header.getProductId(),
							ClientStatus.CL200_PREPARE_PURCHASE,
							ClientStatusCode.LIBRARY_EXCEPTION,
							528387,
                            statusData.getDetail(),
							ResourceUtil.getString("hsp.payment.err.msg.exception"),
							e);
        }
    }
}
