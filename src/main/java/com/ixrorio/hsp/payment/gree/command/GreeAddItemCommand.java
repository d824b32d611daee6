/*
 * Sends the Gree payment receipt to the server to grant the bought item, and reports the result.
 * GreePrepareCommand's payment listener starts it on the thread pool after the Gree wallet reports
 * success. It reads the current payment header from PaymentStateManager, calls requestAddItem with
 * the receipt JSON and maps the result code to a CL500_ADD_ITEM callback. The finally block clears
 * the current payment header on every path.
 */
package com.ixrorio.hsp.payment.gree.command;

import android.app.Activity;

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

public class GreeAddItemCommand implements Runnable {

	private final String TAG = "GreeAddItemCommand";

	private final Activity mActivity;

	/**
	 * JSON built by GreePrepareCommand that holds the Gree payment id, user id and consumer token
	 * pair; it is stored on the status data and sent as the add-item receipt.
	 */
	private final String mReceiptInfoMap;

	public GreeAddItemCommand(Activity activity, String receiptInfoMap) {

		this.mActivity = activity;

		this.mReceiptInfoMap = receiptInfoMap;
	}

	@Override
	public void run() {
		PaymentHeader curPH = PaymentStateManager.getCurrentPaymentHeader();
		ClientStatusData csData = new ClientStatusData(curPH);
		csData.setReceipt(mReceiptInfoMap);

		// the receipt carries the consumer token secret, so it is not logged
		Log.d(TAG, "Gree Payment Info received");

		try {
			HSPPaymentResult addItemResult = ServerRequestManager
					.requestAddItem(curPH, "", mReceiptInfoMap);

			String status = addItemResult.getPaymentStatus();
			int code = addItemResult.getCode();
			String message = addItemResult.getMessage();
			Log.d(TAG, "status : " + status);
			Log.d(TAG, "code : " + code);
			Log.d(TAG, "message : " + message);
			// There are three outcomes. Code 0 is success. Code 528389 is reported as NO_RESPONSE
			// with code 528384. Any other code is passed through as RESPONSE_FAIL with the
			// give-item failure text.
			if (code == 0) {
				Log.d(TAG, "storegateway AddItem success");
				csData.setDetail(message);

				PaymentUtil.runPurchaseCallback(csData,
						curPH.getProductId(), ClientStatus.CL500_ADD_ITEM,
						ClientStatusCode.SUCCESS, code, message, null,
						null);

				return;
			} else if (code == 528389) {
				Log.d(TAG, "storegateway responded incorrectly");
				csData.setDetail("Server has responded incorrectly");

				PaymentUtil.runPurchaseCallback(csData,
						curPH.getProductId(), ClientStatus.CL500_ADD_ITEM,
						ClientStatusCode.NO_RESPONSE,
						528384,
						csData.getDetail(),
						ResourceUtil.getString("hsp.payment.err.msg.network.timeout"),
						null);
				return;
			} else {
				Log.d(TAG, "storegateway AddItem fail");
				csData.setDetail("AddItem fail. status : " + status + "code : "
						+ code + "message : " + message);

				// (3) Fail AddItem
				PaymentUtil
						.runPurchaseCallback(
								csData,
								curPH.getProductId(),
								ClientStatus.CL500_ADD_ITEM,
								ClientStatusCode.RESPONSE_FAIL,
								code,
								csData.getDetail(),
								ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"),
								null);

				return;
			}

		} catch (Exception e) {

			// Exceptions from the request or from reading the result are reported as a give-item
			// failure with code 528387 and the exception attached.
			csData.setDetail("GreeAddItemTask exception");
			PaymentUtil.runPurchaseCallback(csData, curPH.getProductId(),
					ClientStatus.CL500_ADD_ITEM,
					ClientStatusCode.LIBRARY_EXCEPTION,
					528387,
					csData.getDetail(),
					ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"),
					e);
			// The finally block still runs after this return and after each earlier return, so the
			// current header is cleared on every path.
			return;
		} finally {
			// clear currentPaymentHeader
			PaymentStateManager.setCurrentPaymentHeader(null);
		}

	}
}
