/*
 * Drives a single T Store in-app purchase from a translucent view. On create it sends a payment
 * request through the plugin owned by TStorePurchase, and the result arrives later in a callback.
 * On success the view records the finished-purchase status, logs it to the server on a worker
 * thread and hands the receipt and transaction id to TStoreAddItemCommand. Error codes, plugin
 * errors, a null request bundle or an empty request id run the purchase callback with a failure
 * status. All these steps read the current payment header from PaymentStateManager, which onClose
 * clears after reporting a cancel when no purchase result was recorded.
 */
package com.ixrorio.hsp.payment.tstore;

import android.os.Bundle;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.tstore.command.TStoreAddItemCommand;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SecurityUtil;
import com.ixrorio.hsp.util.StringUtil;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TStoreIAPView extends ContentViewContainer {
	private static final String TAG = "TStoreIAPView";

	private String mProductId = null;
	private String mAppId = null;
	private String mProductName = null;

	public TStoreIAPView(final HSPUiUri aUri) {
		super(aUri);

		setView(ResourceUtil.getLayout("hsp_payment_translucent"));
		mAppId = aUri.getParameter("appid");
		mProductName = aUri.getParameter("product_name");
		// The product id comes from the current payment header, not the URI, so a header must
		// already be set when this view is built, or this line fails.
		mProductId = PaymentStateManager.getCurrentPaymentHeader().getProductId();
	}

	@Override
	protected void onCreate() {
		super.onCreate();

		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("appid", mAppId);
		parameterMap.put("product_id", mProductId);
		parameterMap.put("product_name", mProductName);
		// The three values are joined by StringUtil.makeParamString into the single string that
		// sendPaymentRequest accepts.
		String parameterStr = StringUtil.makeParamString(parameterMap);

		// The returned Bundle only acknowledges the request; the purchase outcome comes later
		// through onResponse or onError.
		Bundle req = TStorePurchase.getInstance().getPlugin().sendPaymentRequest(parameterStr, new IapPlugin.RequestCallback() {

			@Override
			public void onResponse(IapResponse response) {
				// The header is read again when the callback fires rather than captured when the
				// request was sent.
				PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
				final ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);

				// The progress dialog is closed and its flag reset before any branch, so every
				// outcome starts with no dialog showing.
				DialogManager.closeProgressDialog();
				PaymentStateManager.setShowingProgressDialog(false);

				if(response != null && response.getContentLength() > 0) {

					try {
						// The content is expected to hold a "result" object with a "code"; a
						// missing key throws JSONException, which is caught below.
						JSONObject resultJsonObject = new JSONObject(response.getContentToString());
						JSONObject resultJson = resultJsonObject.getJSONObject("result");

						String resultStr = resultJson.getString("code");
						// Only the code "0000" takes the success path; every other code is
						// reported or logged and then the view is closed.
						if(resultStr.equals("0000")) {
							String receipt = resultJson.getString("receipt");
							// The key actually read is the lower-case "txid".
							String txId	= resultJson.getString("txId".toLowerCase());
							clientStatusData.setDetail("TStore purchase success.");
							clientStatusData.setLogData(txId);
							clientStatusData.setReceipt(receipt);
							// The finish-purchase status is recorded before the item is added, so
							// it holds even if adding the item fails later.
							PaymentUtil.updateClientStatus(ResourceUtil.getContext(), clientStatusData, ClientStatus.CL410_FINISH_PURCHASE, ClientStatusCode.SUCCESS);
							// The server log is written on the thread pool so the plugin callback
							// does not wait on the network request.
							HSPThreadPoolManager.execute(new Runnable() {
								public void run() {
									// log request
									ServerRequestManager.writeLog(clientStatusData);
								}
							});
							// A new progress dialog covers the add-item command, and this path
							// leaves the view open.
							try {
								PaymentUtil.showProgressDialog(ResourceUtil.getActivity(), ResourceUtil.getString("hsp.payment.msg.processing"));
								HSPThreadPoolManager.execute(new TStoreAddItemCommand(mAppId, receipt, txId));
							} catch(Exception e) {
								// If showing the dialog or scheduling the command throws, the log
								// data becomes an MD5 digest of the member number, a fixed string
								// and the header's tx id. The failure is then reported at the
								// add-item stage.
								clientStatusData.setLogData(SecurityUtil
										.makeMD5(paymentHeader.getMemberNo() + "MSIShgJS" + paymentHeader.getTxId()));
								clientStatusData.setDetail("Cannot start addItem");

								PaymentUtil
										.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
												ClientStatus.CL500_ADD_ITEM, ClientStatusCode.LIBRARY_EXCEPTION,
												528387,
												clientStatusData.getDetail(),
												ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), e);
								closeTStoreIAPView();
							}
						} else {

							// Code "9100" is only logged and no callback runs here; onClose sends
							// a cancel report only while the purchase result is still NONE.
							if(resultStr.equals("9100")) {
								Log.d(TAG, "user canceled purchase : product ID " + paymentHeader.getProductId());
							} else {
								// Any other code is reported with the code and the server message
								// in the detail.
								clientStatusData.setDetail("TStore onResponse code:" + resultStr
										+ " msg:" + resultJson.getString("message"));
								PaymentUtil
										.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
												ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
												528387,
												clientStatusData.getDetail(),
												ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
							}
							closeTStoreIAPView();
						}

					} catch(JSONException e) {
						// A parse failure only prints the stack trace before closing, and runs no
						// purchase callback.
						e.printStackTrace();
						closeTStoreIAPView();
					}

				} else {
					clientStatusData.setDetail("TStore onResponse() response data is null");
					PaymentUtil
							.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
									ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
									528387, clientStatusData.getDetail(),
									ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
				}
			}

			@Override
			public void onError(String identifier, String code, String msg) {
				PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
				ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
				try {
					Log.d(TAG, "onError() identifier:" + identifier + " code:" + code + " msg:" + msg);
					clientStatusData.setDetail("TStore onError identifier:" + identifier + " code:" + code + " msg:" + msg);
					PaymentUtil
							.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
									ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
									528387, clientStatusData.getDetail(),
									ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
				} catch(Exception e) {
					// If building or sending the error report throws, a second report goes out
					// with LIBRARY_EXCEPTION and the exception attached.
					Log.e(TAG, "onError Exception", e);
					clientStatusData.setDetail("TStoreView exception");
					PaymentUtil
							.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
									ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION,
									528387, clientStatusData.getDetail(),
									ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
				}
				// The view is closed whether or not the report succeeded.
				closeTStoreIAPView();
			}
		});

		// A null bundle means the plugin did not accept the request; the failure is reported and
		// onCreate returns early.
		if(req == null) {
			PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
			ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
			clientStatusData.setDetail("TStore req is null!!");
			PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
					ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
					528387, clientStatusData.getDetail(),
					ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
			closeTStoreIAPView();
			return;
		}

		// An empty "req.id" is treated the same as a missing one.
		String requestId = req.getString("req.id");
		if(requestId == null || requestId.length() == 0) {
			PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
			ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
			clientStatusData.setDetail("TStore requestId is empty!!");
			PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
					ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
					528387, clientStatusData.getDetail(),
					ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
			closeTStoreIAPView();
		}
	}

	@Override
	public void onResume() {
		// An exception from super.onResume is logged and swallowed, so resuming never propagates
		// it.
		try {
			Log.d(TAG, "onResume called.");
			super.onResume();
		} catch(Exception e) {
			Log.e(TAG, "onResume exception : ", e);
		}
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause Called.");
		// The payment timer is cancelled before the superclass pause runs.
		PaymentStateManager.cancelTimer();
		super.onPause();
	}

	@Override
	public void onClose() {
		// The header is read before the finally block clears it, so the cancel report below can
		// still use it.
		PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();

		try {
			DialogManager.closeProgressDialog();
			PaymentStateManager.setShowingProgressDialog(false);
		} catch(Exception e) {
			Log.e(TAG, "onDestroy Fail.", e);
		} finally {

			// 사용자 취소인 경우 결제취소 콜백을 호출한다.
			// 구매프로세스가 진행되었을 경우에는 에러콜백을 수행했으므로 callback을 호출하면 안된다.
			if(PaymentStateManager.getPurchaseResult() == PaymentStateManager.PurchaseResult.NONE) {
				ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
				clientStatusData.setDetail("TStore User Canceled.");
				// The cancel report uses the stage stored in the header's status and the code
				// USER_CANCELED.
				PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
						ClientStatus.getClientStatus(paymentHeader.getStatus()), ClientStatusCode.USER_CANCELED,
						524296, clientStatusData.getDetail(),
						ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"), null);
			}
			// The current header is reset in every case, so the next purchase has to set a new
			// one.
			PaymentStateManager.setCurrentPaymentHeader(null);
		}

		super.onClose();
	}

	/**
	 * Static so the anonymous callbacks and other classes can call it; it closes every launched
	 * view, not only this one, and failures are only logged.
	 */
	public static void closeTStoreIAPView() {
		try {
			DialogManager.closeProgressDialog();
			PaymentStateManager.setShowingProgressDialog(false);
			HSPUiLauncher.getInstance().closeAllView();
		} catch(Exception e) {
			Log.e(TAG, "onPurchaseStateChange error", e);
		}
	}
}
