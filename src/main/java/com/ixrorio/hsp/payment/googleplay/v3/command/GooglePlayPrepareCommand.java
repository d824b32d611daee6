/*
 * Runs the prepare step of a Google Play purchase on a worker thread. It sends the current payment
 * header from PaymentStateManager to the server with an empty info string and branches on the
 * returned code. On success with a nonzero transaction id, it stores that id on the header,
 * records CL200 success and launches the UI registered as "payment.google.purchase". The
 * payment-agreement codes open a web view, and every other outcome ends the purchase through
 * PaymentUtil.runPurchaseCallback. A purchase must have set the current header before this command
 * runs.
 */
package com.ixrorio.hsp.payment.googleplay.v3.command;

import android.app.Activity;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;

public class GooglePlayPrepareCommand implements Runnable {

	private final String TAG = "GooglePlayPrepareCommand";

	/**
	 * Only its application context is read, for the CL200 status update.
	 */
	private final Activity mActivity;

	public GooglePlayPrepareCommand(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {

		// IAP 상태 클라이언트 로깅 데이터.
		PaymentHeader curPH = PaymentStateManager.getCurrentPaymentHeader();
		ClientStatusData csData = new ClientStatusData(curPH);

		try {
			// No store-specific data is sent at prepare time here, whereas the Gree flow passes
			// its token JSON in this argument.
			HSPPaymentResult prepareResult = ServerRequestManager
					.requestPrepare(curPH, "");
			// 528389: server responded incorrectly
			if (prepareResult.getCode() == 528389) {
				// The caller is told code 528384 with NO_RESPONSE, not the 528389 the server
				// returned.
				csData.setDetail("Server has responded incorrectly");
				PaymentUtil
						.runPurchaseCallback(
								csData,
								curPH.getProductId(),
								ClientStatus.CL200_PREPARE_PURCHASE,
								ClientStatusCode.NO_RESPONSE,
								528384,
								csData.getDetail(),
								ResourceUtil.getString("hsp.payment.err.msg.network.timeout"),
								null);
				return;
			} else if (prepareResult.getCode() == 0) {

				// A success code with a zero transaction id still ends the purchase, reported as
				// RESPONSE_FAIL with code 524289.
				if (prepareResult.getTxId() != 0) {
					// The id is set on the header object taken from PaymentStateManager and is
					// also reattached to the status data below.
					curPH.setTxId(prepareResult.getTxId());

					Log.d(TAG,
							"Prepare success txId:" + prepareResult.getTxId());

					// 클라이언트 로깅 데이터 업데이트
					csData.setHeader(curPH);
					csData.setDetail("Prepare success");

					// Records progress at the CL200 stage without a purchase callback, so the flow
					// goes on to launch the purchase UI.
					PaymentUtil.updateClientStatus(mActivity
							.getApplicationContext(), csData,
							ClientStatus.CL200_PREPARE_PURCHASE,
							ClientStatusCode.SUCCESS);

					HSPUiUri uriGooglePayment = HSPUiFactory
							.getUiUri("payment.google.purchase");
					// If nothing is registered under that key, the failure is reported at the
					// CL300 stage with code 528387 and no UI is launched.
					if (uriGooglePayment == null) {
						csData.setDetail("HSP UiUri not registered");
						PaymentUtil
								.runPurchaseCallback(
										csData,
										curPH.getProductId(),
										ClientStatus.CL300_REQUEST_PURCHASE,
										ClientStatusCode.RESPONSE_FAIL,
										528387,
										csData.getDetail(),
										ResourceUtil.getString("hsp.payment.err.msg.not.login"),
										null);
						return;
					}
					HSPUiLauncher.getInstance().launch(uriGooglePayment);

				} else {

					csData.setDetail("prepareResponse txId is zero.");

					PaymentUtil.runPurchaseCallback(csData,
							curPH.getProductId(),
							ClientStatus.CL200_PREPARE_PURCHASE,
							ClientStatusCode.RESPONSE_FAIL, 524289,
							csData.getDetail(),
							ResourceUtil.getString("hsp.payment.err.msg.exception"),
							null);
					return;
				}

			} else if (prepareResult.getCode() == 655618
					|| prepareResult.getCode() == 655619) {
				// payment agreement is required before purchasing

				String url = prepareResult.getReturnUrl();
				csData.setDetail("Needs Payment Agreement");

				// The caller is notified with DISAGREEMENT and the server code first, then the
				// agreement page at the returned URL is shown; the purchase goes no further in
				// this command.
				PaymentUtil.runPurchaseCallback(csData,
						curPH.getProductId(),
						ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.DISAGREEMENT,
						prepareResult.getCode(),
						csData.getDetail(),
						null, null);

				PaymentUtil.showWebView(url);

			} else {
				csData.setDetail(prepareResult.getMessage());

				// Any other code is passed through unchanged, and the server message serves as
				// both the detail and the user-facing text.
				PaymentUtil.runPurchaseCallback(csData,
						curPH.getProductId(),
						ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.RESPONSE_FAIL,
						prepareResult.getCode(),
						csData.getDetail(),
						csData.getDetail(),
						null);
			}

		} catch (Exception e) {

			// Any exception from the request or the branches above is reported as
			// LIBRARY_EXCEPTION with code 528387, with the exception attached.
			csData.setDetail("GooglePlayPrepareCommand exception");
			PaymentUtil.runPurchaseCallback(csData, curPH.getProductId(),
					ClientStatus.CL200_PREPARE_PURCHASE,
					ClientStatusCode.LIBRARY_EXCEPTION,
					528387,
					csData.getDetail(),
					ResourceUtil.getString("hsp.payment.err.msg.exception"),
					e);
		}
	}
}
