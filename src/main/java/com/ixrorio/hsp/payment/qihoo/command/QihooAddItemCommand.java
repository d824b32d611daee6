/*
 * Asks the payment server to grant the purchased item for the current payment header, sending the
 * receipt JSON built by QihooPrepareCommand's pay callback. The outcome is reported through
 * PaymentUtil.runPurchaseCallback at the add-item stage. Code 0 is a success, 528389 is reported
 * as no response with code 528384, and any other code is a response failure that carries the
 * server's status, code and message. On every path, including an exception, the shared current
 * payment header is cleared at the end.
 */
package com.ixrorio.hsp.payment.qihoo.command;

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

public class QihooAddItemCommand implements Runnable {
	private final String TAG = "QihooAddItemCommand";
	private final Activity mActivity;
	private final String mReceiptInfo;

	public QihooAddItemCommand(Activity activity, String receiptInfo) {
		mActivity = activity;
		mReceiptInfo = receiptInfo;
	}

	@Override
	public void run() {
		PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
		ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
		// Attaching the receipt first means every callback sent from this run carries it, whether
		// it reports success or failure.
		clientStatusData.setReceipt(mReceiptInfo);

		Log.d(TAG, "Qihoo Payment Info : " + mReceiptInfo);
		try {
			HSPPaymentResult result = ServerRequestManager.requestAddItem(paymentHeader, "", mReceiptInfo);
			String status = result.getPaymentStatus();
			int code = result.getCode();
			String message = result.getMessage();
			Log.d(TAG, "status : " + status);
			Log.d(TAG, "code : " + code);
			Log.d(TAG, "message : " + message);
			// The 528389 check must come before the general failure branch, because the `!=` test
			// below would otherwise send that code down the response-failure path.
			if (code == 0) {
				Log.d(TAG, "storegateway AddItem success");
				clientStatusData.setDetail(message);

				PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
						ClientStatus.CL500_ADD_ITEM, ClientStatusCode.SUCCESS, code, message, null, null);
			} else if (code != 528389) {
				Log.d(TAG, "storegateway AddItem fail");
				clientStatusData.setDetail("AddItem fail. " + "status : " + status + "code : " + code + "message : "
						+ message);

				PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
						ClientStatus.CL500_ADD_ITEM, ClientStatusCode.RESPONSE_FAIL, code,
						clientStatusData.getDetail(),
						ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), null);

				// Returning from inside the try still runs the finally block, so the header is
				// cleared on this path too.
				return;
			} else {
				Log.d(TAG, "storegateway responded incorrectly");
				clientStatusData.setDetail("Server has responded incorrectly");

				// The caller receives 528384 rather than the server's own code, together with the
				// localized network-timeout message.
				PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
						ClientStatus.CL500_ADD_ITEM, ClientStatusCode.NO_RESPONSE, 528384,
						clientStatusData.getDetail(),
						ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
			}
		} catch (Exception exception) {
			// Catches failures of the request itself as well as any exception while reading its
			// result, and reports them as a library exception with the give-item-failed message.
			clientStatusData.setDetail("QihooAddItemTask exception");

			PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
					ClientStatus.CL500_ADD_ITEM, ClientStatusCode.LIBRARY_EXCEPTION,
					528387, clientStatusData.getDetail(),
					ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), exception);
		} finally {
			// Runs after every branch and after an exception, so once this command ends no later
			// step sees this purchase's header.
			PaymentStateManager.setCurrentPaymentHeader(null);
		}
	}
}
