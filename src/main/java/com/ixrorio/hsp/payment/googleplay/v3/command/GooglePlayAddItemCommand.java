/*
 * Finishes a Google Play purchase by asking the GooglePlayPurchase singleton to grant the bought
 * item, then reporting the outcome. It builds a payment header from the given Purchase and passes
 * both to googlePlayAddItem. It maps the result to a CL500_ADD_ITEM callback through
 * PaymentUtil.runPurchaseCallback, and then closes the Google Play view whether the callback
 * reported success or failure.
 */
package com.ixrorio.hsp.payment.googleplay.v3.command;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.googleplay.v3.GooglePlayPurchase;
import com.ixrorio.hsp.payment.googleplay.v3.GooglePlayView;
import com.ixrorio.hsp.payment.googleplay.v3.model.Purchase;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

public class GooglePlayAddItemCommand implements Runnable {

	private final String TAG = "GooglePlayAddItemCommand";

	private final Purchase mPurchase;

	public GooglePlayAddItemCommand(Purchase mPurchase) {
		this.mPurchase = mPurchase;
	}

	@Override
	public void run() {
		PaymentHeader paymentHeader = GooglePlayPurchase
				.getInstance().getPaymentHeader(mPurchase);
		// The status data is built from the header before the request, so both result branches
		// report against the same header.
		ClientStatusData csData = new ClientStatusData(paymentHeader);

		HSPPaymentResult paymentResult = GooglePlayPurchase.getInstance()
				.googlePlayAddItem(mPurchase, paymentHeader);

		String status = paymentResult.getPaymentStatus();
		int code = paymentResult.getCode();
		String message = paymentResult.getMessage();
		Log.d(TAG, "status : " + status);
		Log.d(TAG, "code : " + code);
		Log.d(TAG, "message : " + message);

		// Only code 0 counts as success; any other code goes to the failure branch, which puts
		// status, code and message into the detail text and shows the give-item failure string to
		// the user.
		if (code == 0) {
			csData.setDetail(message);
			PaymentUtil.runPurchaseCallback(csData,
					paymentHeader.getProductId(),
					ClientStatus.CL500_ADD_ITEM, ClientStatusCode.SUCCESS,
					code, message, null, null);
		} else {
			csData.setDetail("AddItem fail. status : " + status + "code : "
					+ code + "message : " + message);
			PaymentUtil
					.runPurchaseCallback(
							csData,
							paymentHeader.getProductId(),
							ClientStatus.CL500_ADD_ITEM,
							ClientStatusCode.RESPONSE_FAIL,
							code,
							csData.getDetail(),
							ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"),
							null);
		}

		// Reached after both the success and the failure callbacks, so the purchase view closes
		// whatever the add-item result was.
		GooglePlayView.closeGooglePlayView();
	}

}
