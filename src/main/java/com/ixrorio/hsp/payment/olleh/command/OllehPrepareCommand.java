/*
 * Runs the server prepare step for a new purchase on a worker thread, requesting a transaction for
 * the current payment header and branching on the result code. Code 0 with a nonzero txId stores
 * the txId on the shared header, records CL200 success, stops the progress dialog started by
 * OllehPurchase and opens OllehIAPActivity with the store app id. The other outcomes end the flow
 * through the purchase callback, and codes 655618 and 655619 also open a web view at the returned
 * URL.
 */
package com.ixrorio.hsp.payment.olleh.command;

import android.app.Activity;
import android.content.Intent;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.olleh.activity.OllehIAPActivity;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

public class OllehPrepareCommand implements Runnable {

	private final String TAG = "OllehPrepareTask";
	
	/**
	 * The caller's activity, used as the launch context for OllehIAPActivity and as the source of
	 * the application context for the status update.
	 */
	private final Activity mActivity;
	
	public OllehPrepareCommand(Activity activity) {
		mActivity = activity;
	}
	
	@Override
	public void run() {
		PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
		ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);

		try {
			// The extra info is sent as an empty string for this store.
			HSPPaymentResult result = ServerRequestManager.requestPrepare(paymentHeader, "");

			// As in the add-item step, 528389 is remapped to NO_RESPONSE with code 528384 and the
			// timeout message.
			if(result.getCode() == 528389) {
				Log.d(TAG, "prepare responded incorrectly");
				clientStatusData.setDetail("Server has responded incorrectly");
				PaymentUtil.runPurchaseCallback(
						clientStatusData, paymentHeader.getProductId(),
						ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.NO_RESPONSE,
						528384, clientStatusData.getDetail(),
						ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
			} else if(result.getCode() == 0) {
				long txId = result.getTxId();
				// A success code without a txId is still a failure, reported as RESPONSE_FAIL with
				// 524289, because OllehIAPActivity needs a positive txId to continue.
				if(txId == 0) {
					clientStatusData.setDetail("prepareResponse txId is zero.");
					PaymentUtil.runPurchaseCallback(
							clientStatusData, paymentHeader.getProductId(),
							ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
							524289, clientStatusData.getDetail(),
							ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
				} else {
					
					// Written to the shared header so that OllehIAPActivity.onCreate, which reads
					// the current header, finds the txId.
					paymentHeader.setTxId(txId);
					Log.d(TAG, "Prepare success txId:" + txId);
					
					clientStatusData.setHeader(paymentHeader);
					clientStatusData.setDetail("Prepare success");
					
					PaymentUtil.updateClientStatus(mActivity.getApplicationContext(), clientStatusData,
							ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.SUCCESS);
					
					String appId = (String) result.getJsonInfos("storeAppId");
					Log.d(TAG, "appId : " + appId);
					
					Intent intent = new Intent(mActivity, OllehIAPActivity.class);
					intent.putExtra("appId", appId);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					// The progress dialog shown by OllehPurchase is stopped here, on this path
					// only, just before the payment screen opens.
					PaymentUtil.stopProgressDialog(mActivity);
					mActivity.startActivity(intent);
				}
			} else if((result.getCode() == 655618) || (result.getCode() == 655619)) {
				String url = result.getReturnUrl();
				Log.d(TAG, "result.getReturnUrl() : " + result.getReturnUrl());
				clientStatusData.setDetail("Needs Payment Agreement");
				// The DISAGREEMENT callback is sent before the agreement web view opens, and it
				// carries no user-facing message.
				PaymentUtil.runPurchaseCallback(
						clientStatusData, paymentHeader.getProductId(),
						ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.DISAGREEMENT, result.getCode(), clientStatusData.getDetail(),
						null, null);
				PaymentUtil.showWebView(url);
			} else {
				// Any other code goes to the callback unchanged, with the server message as both
				// the detail and the user message.
				String messge = result.getMessage();
				Log.d(TAG, "result:" + messge);
				clientStatusData.setDetail(messge);
				PaymentUtil.runPurchaseCallback(
						clientStatusData, paymentHeader.getProductId(),
						ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
						result.getCode(), messge, messge, null);
			}
		} catch(Exception e) {
			clientStatusData.setDetail("OllehPrepare exception");
			PaymentUtil.runPurchaseCallback(
					clientStatusData, paymentHeader.getProductId(),
					ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION,
					528387, clientStatusData.getDetail(),
					ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
		}
	}
	
}
