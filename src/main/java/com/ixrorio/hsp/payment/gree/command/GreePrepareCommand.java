/*
 * Prepares a Gree purchase and opens the Gree wallet payment screen. On a worker thread it sends
 * the login's consumer token pair as JSON with the prepare request. On success it stores the
 * transaction id on the current payment header, builds one PaymentItem from the returned product
 * JSON and posts a Payment request to the UI thread. The payment listener then either starts
 * GreeAddItemCommand on the thread pool with a receipt JSON, or ends the purchase through a
 * failure or cancel callback. Prepare error codes are reported directly, and the agreement codes
 * open a web view.
 */
package com.ixrorio.hsp.payment.gree.command;

import android.app.Activity;

import com.ixrorio.hsp.auth.login.LoginService;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.gree.asdk.api.wallet.Payment;
import net.gree.asdk.api.wallet.PaymentItem;

import org.apache.http.HeaderIterator;
import org.json.JSONObject;

public class GreePrepareCommand implements Runnable {

	private final String TAG = "GreePrepareCommand";

	/**
	 * Used for its application context in status logging, to post work to the UI thread, and as
	 * the host of the Gree payment screen and the progress dialog.
	 */
	private final Activity mActivity;

	public GreePrepareCommand(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void run() {

		// The consumer token pair from the logged-in identity data is turned into JSON, kept as
		// the status receipt, and sent with the prepare request.
		LoginService.IdpData idpData = LoginService.getLoginService().getIdpData();

		Map<String, Object> infoMap = new HashMap<String, Object>();
		infoMap.put("consumerToken",
				idpData.getIdpDataMap().get("ConsumerToken"));
		infoMap.put("consumerTokenSecret",
				idpData.getIdpDataMap().get("ConsumerTokenSecret"));
		final String infoJson = PaymentUtil.makeJSONString(infoMap);

		PaymentHeader curPH = PaymentStateManager.getCurrentPaymentHeader();
		ClientStatusData csData = new ClientStatusData(curPH);
		csData.setReceipt(infoJson);
		try {
			// A 528389 result is reported to the caller as code 528384 with NO_RESPONSE, and
			// nothing further runs after that branch.
			HSPPaymentResult prepareResult = ServerRequestManager
					.requestPrepare(curPH, infoJson);
			// 528389: server responded incorrectly
			if (prepareResult.getCode() == 528389) {
				Log.d(TAG, "prepare responded incorrectly");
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
			} else if (prepareResult.getCode() == 0) {
				// A zero transaction id ends the purchase with code 524289 before any payment item
				// is built.
				if (prepareResult.getTxId() != 0) {
					curPH.setTxId(prepareResult.getTxId());

					Log.d(TAG,
							"Prepare success txId:" + prepareResult.getTxId());

					// client status data 업데이트
					csData.setHeader(curPH);
					csData.setDetail("Prepare success");

					// Records CL200 success without a purchase callback, so the method goes on to
					// build the wallet payment below.
					PaymentUtil.updateClientStatus(mActivity
							.getApplicationContext(), csData,
							ClientStatus.CL200_PREPARE_PURCHASE,
							ClientStatusCode.SUCCESS);
				} else {
					// Prepare Fail
					csData.setDetail("prepareResponse txId is zero.");

					PaymentUtil.runPurchaseCallback(csData,
							curPH.getProductId(),
							ClientStatus.CL200_PREPARE_PURCHASE,
							ClientStatusCode.RESPONSE_FAIL,
							524289,
							csData.getDetail(),
							ResourceUtil.getString("hsp.payment.err.msg.exception"),
							null);
					return;
				}

				// When not null, the return URL becomes the Gree payment callback URL.
				final String greeCallbackUrl = prepareResult.getReturnUrl();

				// The JSON info block must hold productName and price as strings, plus a prodInfo
				// string that itself parses as JSON with productDesc and itemThumbnails. A missing
				// key or an unparsable price throws, and the outer catch then reports a
				// GreePrepare exception.
				String returnUrl = prepareResult.getJsonInfos();
				JSONObject returnUrlObj = new JSONObject(returnUrl);
				JSONObject prodInfoObj = new JSONObject(returnUrlObj
						.getString("prodInfo"));
				final ArrayList<PaymentItem> paymentItems = new ArrayList<PaymentItem>();
				// A single item with quantity 1 is sent. Its product id comes from the prepare
				// result, and the price string is parsed as a double, so "1.99" becomes 1.99.
				PaymentItem item = new PaymentItem(
						prepareResult.getProductId(),
						returnUrlObj.getString("productName"), Double
								.parseDouble(returnUrlObj.getString("price")),
						Integer.parseInt("1"));
				item.setDescription(prodInfoObj.getString("productDesc"));
				item.setImageUrl(prodInfoObj.getString("itemThumbnails"));
				paymentItems.add(item);

				// The wallet request is posted to the activity's UI thread because run itself
				// executes on the thread pool. The item list and callback URL are final so the
				// anonymous class can capture them.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Payment payment = new Payment("", paymentItems);
						if (greeCallbackUrl != null) {
							payment.setCallbackUrl(greeCallbackUrl);
						}

						payment.request(mActivity,
								new Payment.PaymentListener() {
									@Override
									public void onSuccess(int responseCode,
											HeaderIterator headers,
											String paymentId) {
										Log.d(TAG,
												"payment request onSuccess responseCode => "
														+ responseCode
														+ "paymentId => "
														+ paymentId);

										// Each listener callback re-reads the current header
										// instead of reusing the one captured at prepare time, so
										// it sees whatever PaymentStateManager holds when the
										// callback fires.
										PaymentHeader curPH = PaymentStateManager
												.getCurrentPaymentHeader();
										final ClientStatusData csData = new ClientStatusData(
												curPH);
										// Success is recorded at the CL410 finish stage, and that
										// status log is written to the server in its own pool
										// task, separate from the add-item step.
										csData.setDetail("Gree purchase success.");

										// 클라이언트 로깅 처리
										PaymentUtil
												.updateClientStatus(
														ResourceUtil
																.getContext(),
														csData,
														ClientStatus.CL410_FINISH_PURCHASE,
														ClientStatusCode.SUCCESS);

										// 클라이언트 로그 전송
										HSPThreadPoolManager
												.execute(new Runnable() {
													@Override
													public void run() {
														// clientlogging
														ServerRequestManager
																.writeLog(csData);
													}
												});

										// The receipt JSON handed to GreeAddItemCommand combines
										// the Gree payment id, the login user id and the consumer
										// token pair.
										LoginService.IdpData idpData = LoginService
												.getLoginService().getIdpData();

										Map<String, Object> infoMap = new HashMap<String, Object>();
										infoMap.put("paymentId", paymentId);
										infoMap.put("greeUserid",
												LoginService
														.getLoginService()
														.getUserId());
										infoMap.put(
												"consumerToken",
												idpData.getIdpDataMap().get(
														"ConsumerToken"));
										infoMap.put(
												"consumerTokenSecret",
												idpData.getIdpDataMap()
														.get("ConsumerTokenSecret"));
										String receiptInfoMap = PaymentUtil
												.makeJSONString(infoMap);

										try {
											// A progress dialog covers the add-item request, which
											// runs on the thread pool. If scheduling throws, the
											// failure is reported as a CL500 library exception
											// with code 528387.
											PaymentUtil.showProgressDialog(
													mActivity,
													ResourceUtil.getString("hsp.payment.msg.processing"));

											GreeAddItemCommand addItemTask = new GreeAddItemCommand(
													mActivity, receiptInfoMap);

											HSPThreadPoolManager
													.execute(addItemTask);
										} catch (Exception e) {
											Log.e(TAG, "payment exception", e);

											csData
													.setDetail("Cannot start addItem");

											PaymentUtil
													.runPurchaseCallback(
															csData,
															curPH
																	.getProductId(),
															ClientStatus.CL500_ADD_ITEM,
															ClientStatusCode.LIBRARY_EXCEPTION,
															528387,
															csData.getDetail(),
															ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"),
															e);
										}
									}

									@Override
									public void onFailure(int responseCode,
											HeaderIterator headers,
											String payMentId, String response) {
										Log.d(TAG,
												"payment onFailure Status code:"
														+ responseCode
														+ ", body: " + response);

										// A wallet payment failure is reported at the CL400 stage
										// with the fixed code 528387; the Gree response code and
										// body appear only in the detail text.
										PaymentHeader curPH = PaymentStateManager
												.getCurrentPaymentHeader();
										ClientStatusData csData = new ClientStatusData(
												curPH);
										csData.setDetail("onError code : "
												+ responseCode + ", msg:"
												+ response);

										PaymentUtil
												.runPurchaseCallback(
														csData,
														curPH.getProductId(),
														ClientStatus.CL400_PREPAY_PURCHASE,
														ClientStatusCode.RESPONSE_FAIL,
														528387,
														csData.getDetail(),
														ResourceUtil.getString("hsp.payment.err.msg.exception"),
														null);
									}

									@Override
									public void onCancel(int responseCode,
											HeaderIterator headers,
											String paymentId) {
										Log.d(TAG,
												"payment onCancelStatus code:"
														+ responseCode
														+ ", paymentId: "
														+ paymentId);

										PaymentHeader curPH = PaymentStateManager
												.getCurrentPaymentHeader();
										ClientStatusData csData = new ClientStatusData(
												curPH);
										csData.setDetail("User cancel action");

										// On cancel, the reported stage comes from the header's
										// current status through ClientStatus.getClientStatus and
										// the code is 524296; the current header is cleared after
										// the callback.
										PaymentUtil
												.runPurchaseCallback(
														csData,
														curPH.getProductId(),
														ClientStatus
																.getClientStatus(curPH
																		.getStatus()),
														ClientStatusCode.USER_CANCELED,
														524296,
														csData.getDetail(),
														ResourceUtil.getString("hsp.payment.err.msg.item.purchase.canceled"),
														null);

										// clear currentPaymentHeader
										PaymentStateManager
												.setCurrentPaymentHeader(null);
									}
								});
					}
				});
			} else if (prepareResult.getCode() == 655618
					|| prepareResult.getCode() == 655619) {
				// payment agreement is required before purchasing
				final String url = prepareResult.getReturnUrl();

				// Both agreement codes notify the caller with DISAGREEMENT and the server code,
				// then open the returned URL in a web view; the purchase stops here.
				Log.d(TAG, "result.getReturnUrl() : "
						+ prepareResult.getReturnUrl());

				csData.setDetail("Needs Payment Agreement");

				PaymentUtil.runPurchaseCallback(csData,
						curPH.getProductId(),
						ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.DISAGREEMENT,
						prepareResult.getCode(),
						csData.getDetail(),
						null, null);

				PaymentUtil.showWebView(url);
			} else {
				// Any other prepare code is passed through unchanged, with the server message used
				// as both the detail and the user-facing text.
				String message = prepareResult.getMessage();

				Log.d(TAG, "result:" + message);

				csData.setDetail(message);

				PaymentUtil.runPurchaseCallback(csData,
						curPH.getProductId(),
						ClientStatus.CL200_PREPARE_PURCHASE,
						ClientStatusCode.RESPONSE_FAIL,
						prepareResult.getCode(),
						message,
						message, null);
			}
		} catch (Exception e) {
			// Covers request failures and the JSON and number parsing above. Exceptions inside the
			// listener callbacks happen later on the UI thread and are not caught here.
			csData.setDetail("GreePrepare exception");

			PaymentUtil.runPurchaseCallback(csData, curPH.getProductId(),
					ClientStatus.CL200_PREPARE_PURCHASE,
					ClientStatusCode.LIBRARY_EXCEPTION,
					528387,
					csData.getDetail(),
					ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
		}

	}

}
