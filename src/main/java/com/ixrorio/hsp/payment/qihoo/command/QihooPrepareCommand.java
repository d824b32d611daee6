/*
 * Prepares a purchase with the payment server and then opens the Qihoo SDK payment screen. run,
 * started on a pool thread, sends the prepare request. On code 0 with a nonzero transaction id, it
 * stores that id in the shared payment header, records the prepare stage as successful, stops the
 * progress dialog and launches ContainerActivity through Matrix.invokeActivity with the intent
 * from getPayIntent. The SDK answers through mPayCallback, which on success builds a receipt and
 * schedules QihooAddItemCommand, and otherwise reports the failure or cancellation through the
 * purchase callback. The payment header in PaymentStateManager is the state shared by these steps,
 * and it is read again when the callback fires.
 */
package com.ixrorio.hsp.payment.qihoo.command;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.login.HSPLoginService;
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
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QihooPrepareCommand implements Runnable {
	private final String TAG = "qihooPrepareCommand";
	private final Activity mActivity;
	/**
	 * Receives the SDK's JSON result and branches on error_code: 0 continues to item granting, 1
	 * and -2 are reported as prepay failures, -1 as a user cancel, and any other value as an
	 * unknown error.
	 */
	private IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			com.ixrorio.hsp.util.Log.d(TAG, "mPayCallback, data is " + data);
			try {
				// order_id 		int 360充值引擎返回的唯一订单编号（360账号支付成功后该值有效）
				// order_id_com	int	360充值引擎返回的商家订单号 （360账号支付成功后该值有效）
				// error_msg		string	360支付返回说明  该参数错误码有0、1、-1
				// product_type	int	商品类别，1为游戏币、2为道具 （360账号支付成功后该值有效）
				// product_id 		int 商品信息（360账号支付成功后该值有效）
				// amount 			int 支付金额 （360账号支付成功后该值有效）
				JSONObject jsonRes = new JSONObject(data);
				// A missing error_code or error_msg throws JSONException, which the catch below
				// only prints, so no purchase callback runs for that result.
				int errorCode = jsonRes.getInt("error_code");
				String errorMsg = jsonRes.getString("error_msg");
				// Reads the same shared header in which run stored the transaction id, so the
				// order_id in the receipt below matches the one sent to the SDK.
				PaymentHeader paymentHeader = PaymentStateManager
						.getCurrentPaymentHeader();
				final ClientStatusData clientStatusData = new ClientStatusData(
						paymentHeader);

				if (errorCode == 0) { // 充值成功
					clientStatusData.setDetail("360 purchase success.");

					// Records the finish-purchase stage locally, then sends the status log on a
					// pool thread so that the request does not block the thread delivering this
					// callback.
					PaymentUtil.updateClientStatus(
							ResourceUtil.getContext(), clientStatusData,
							ClientStatus.CL410_FINISH_PURCHASE,
							ClientStatusCode.SUCCESS);
					HSPThreadPoolManager.execute(new Runnable() {
						public void run() {
							ServerRequestManager
									.writeLog(clientStatusData);
						}
					});
					// Shows the processing dialog again for the add-item request that follows,
					// since run stopped it before opening the payment screen.
					PaymentUtil.showProgressDialog(
							ResourceUtil.getActivity(), ResourceUtil
									.getString("hsp.payment.msg.processing"));

					// The receipt is a JSON object with product_id, app_user_id and order_id; for
					// example, a transaction id of 12345 becomes "order_id":"12345".
					Map<String, Object> receiptInfoMap = new HashMap<String, Object>();
					// 商品id
					receiptInfoMap.put("product_id",
							paymentHeader.getProductId());
					// 사용자 ID
					receiptInfoMap.put("app_user_id", String
							.valueOf(HSPCore.getInstance().getMemberNo()));
					// 상품주문ID
					receiptInfoMap.put("order_id",
							String.valueOf(paymentHeader.getTxId()));

					String receiptInfo = PaymentUtil
							.makeJSONString(receiptInfoMap);
					HSPThreadPoolManager
							.execute(new QihooAddItemCommand(
									ResourceUtil.getActivity(), receiptInfo));

				} else if (errorCode == 1) { // 充值失败
					clientStatusData.setDetail("360 Error code : " + errorCode
							+ ", msg : " + errorMsg);

					// Passes the SDK's own error_msg to the caller as the user-facing message,
					// unlike the unknown-code branch below, which uses a generic localized text.
					PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
						ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
						528387, clientStatusData.getDetail(),
						errorMsg, null);
				} else if (errorCode == -1) { // 取消充值
					clientStatusData.setDetail("360 User cancel action");

					// A cancel is reported at whatever stage the header currently records rather
					// than at a fixed stage, and CANCEL is also recorded as the purchase result.
					PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
							ClientStatus.getClientStatus(paymentHeader.getStatus()),
							ClientStatusCode.USER_CANCELED, 524296,
							clientStatusData.getDetail(),
							ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"), null);

					PaymentStateManager.setPurchaseResult(PaymentStateManager.PurchaseResult.CANCEL);
				} else if (errorCode == -2) { // 充值处理中
					clientStatusData.setDetail("360 Being processed Error code : " + errorCode
							+ ", msg : " + errorMsg);

					PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
							ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
							528387, clientStatusData.getDetail(),
							errorMsg, null);
				} else {
					clientStatusData.setDetail("360 Unknown Error code : " + errorCode
							+ ", msg : " + errorMsg);

					PaymentUtil.runPurchaseCallback(
							clientStatusData,
							paymentHeader.getProductId(),
							ClientStatus.CL400_PREPAY_PURCHASE,
							ClientStatusCode.RESPONSE_FAIL,
							528387,
							clientStatusData.getDetail(),
							ResourceUtil.getString("hsp.payment.err.msg.exception"), null);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};
	public QihooPrepareCommand(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void run() {
		// Read once at the start; its transaction id is set below on success, and mPayCallback
		// reads the same header later.
		PaymentHeader paymentHeader = PaymentStateManager
				.getCurrentPaymentHeader();
		ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);

		try {
			HSPPaymentResult prepareResponse = ServerRequestManager
					.requestPrepare(paymentHeader, "");
			// Checked before the general non-zero test, which would otherwise catch it; the caller
			// receives 528384 with the network-timeout message.
			if (prepareResponse.getCode() == 528389 /*PAYMENTMGS_RET_TIMEOUT*/) {
				clientStatusData.setDetail("Server has responded incorrectly");

				PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
						ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.NO_RESPONSE,
						528384, clientStatusData.getDetail(),
						ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);

			} else if (prepareResponse.getCode() != 0) {
				// The server's message serves as both the detail and the message shown to the
				// user.
				String detail = prepareResponse.getMessage();
				clientStatusData.setDetail(detail);

				PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
						ClientStatus.CL200_PREPARE_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
						prepareResponse.getCode(), detail, detail, null);

				return;
			} else {
				long txId = prepareResponse.getTxId();

				// A zero id is treated as a failed prepare, because this id is sent to the SDK as
				// app_order_id and later to the server as order_id.
				if (txId == 0) {
					clientStatusData.setDetail("prepareResponse txId is zero.");

					PaymentUtil.runPurchaseCallback(clientStatusData,
							paymentHeader.getProductId(),
							ClientStatus.CL200_PREPARE_PURCHASE,
							ClientStatusCode.RESPONSE_FAIL,
							524289,
							clientStatusData.getDetail(),
							ResourceUtil.getString("hsp.payment.err.msg.exception"), null);

				} else {
					// Stored in the shared header so that mPayCallback can build the add-item
					// receipt from it after the SDK screen closes.
					paymentHeader.setTxId(txId);
					Log.d(TAG, "Prepare success txId:" + txId);
					clientStatusData.setHeader(paymentHeader);
					clientStatusData.setDetail("Prepare success");

					PaymentUtil.updateClientStatus(
							mActivity.getApplicationContext(),
							clientStatusData,
							ClientStatus.CL200_PREPARE_PURCHASE,
							ClientStatusCode.SUCCESS);

					com.ixrorio.hsp.util.Log.d(TAG, "Prepare success jsonInfos:"
							+ prepareResponse.getJsonInfos());
					// Stopped before launching the payment screen so that the dialog does not stay
					// over it.
					PaymentUtil.stopProgressDialog(mActivity);

					if (prepareResponse.getJsonInfos() != null) {
						// getPayIntent throws when no access token is found, and a missing or
						// malformed price also fails inside it; the catch below reports either
						// case as a prepare-stage library exception, even though success at that
						// stage was already recorded above.
						Matrix.invokeActivity(mActivity, getPayIntent(prepareResponse), mPayCallback);
					} else {
						clientStatusData.setDetail("qihooPrepareCommand exception pInfo is null");
						PaymentUtil.runPurchaseCallback(
								clientStatusData,
								paymentHeader.getProductId(),
								ClientStatus.CL200_PREPARE_PURCHASE,
								ClientStatusCode.LIBRARY_EXCEPTION,
								528387,
								clientStatusData.getDetail(),
								ResourceUtil
										.getString("hsp.payment.err.msg.exception"),
								null);
					}
				}

			}
		} catch (Exception exception) {
			clientStatusData.setDetail("qihooPrepareCommand exception");

			PaymentUtil.runPurchaseCallback(
					clientStatusData,
					paymentHeader.getProductId(),
					ClientStatus.CL200_PREPARE_PURCHASE,
					ClientStatusCode.LIBRARY_EXCEPTION,
					528387,
					clientStatusData.getDetail(),
					ResourceUtil
							.getString("hsp.payment.err.msg.exception"),
					exception);
		}
	}

	private Intent getPayIntent(HSPPaymentResult prepareResponse) {
        Bundle bundle = new Bundle();
        // Tells the SDK screen whether to open in landscape, matching the current activity's
        // orientation.
        boolean isLandScape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        bundle.putBoolean("screen_orientation", isLandScape);

        // Parses jsonInfos for price and productName. The price is in yuan and is sent as whole
        // fen: "6.5" gives 650, and rounding keeps "0.29", which is 28.999... after multiplying,
        // at 29.
        Map<String, Object> data = Collections.unmodifiableMap(SimpleJsonParser.json2Map(prepareResponse.getJsonInfos()));

        String accessToken = null;
        // The stored token is a JSON object of tokens per provider, and only its "360" entry is
        // used.
        String tokenInfo = HSPLoginService.getOAuthAccessToken();
        Log.d(TAG, "ACCESS_TOKEN, present : " + !TextUtils.isEmpty(tokenInfo));
		if (!TextUtils.isEmpty(tokenInfo)) {
			try {
				JSONObject token = new JSONObject(tokenInfo);
				accessToken = token.getString("360");
			} catch (JSONException e) {
				Log.d(TAG, "JSONException " + e.getLocalizedMessage());
			}
		}
        // A token that is absent, unparsable or lacks the "360" key leaves accessToken null, and
        // the exception stops the payment screen from opening.
        if (accessToken == null) {
            throw new IllegalArgumentException("360 accessToken is null");
        }
        Log.d(TAG, "data, data is " + data);
        Log.d(TAG, "getMemberNo, data is " + HSPLoginService.getMemberNo());
		Log.d(TAG, "getMemberIDPUserID, data is " + HSPLoginService.getMemberIDPUserID());
		Log.d(TAG, "getMemberNickname, data is " + HSPLoginService.getMemberNickname());
        // access token 必须要传
        bundle.putString("access_token", accessToken);
        // 用户360账号，建议传递，可避免用户支付时重新登录浪费的时间
        bundle.putString("qihoo_user_id", HSPLoginService.getMemberIDPUserID());
        // 人民币金额，以分为单位，不可以小数形式
        bundle.putString("amount", String.valueOf(Math.round(Double.valueOf((String) data.get("price")) * 100)));
        // 游戏币与人民币的比例，正整数，CP可根据实际游戏情况设置，原则上游戏币与人民币1：1转换
        bundle.putString("rate","1");
        // 充值道具名称
        bundle.putString("product_name", (String) data.get("productName"));

        // Uses the product id from the prepare response rather than from the payment header.
        bundle.putString("product_id", prepareResponse.getProductId());
        // 充值后的异步通知页面，该url可查看参数传递情况
        bundle.putString("notify_uri",prepareResponse.getReturnUrl());
        //app名称，用于页面显示
        bundle.putString("app_name", AppUtil.getDefaultAppName(mActivity));
        //游戏中的用户昵称，用于页面显示
        bundle.putString("app_user_name", HSPLoginService.getMemberNickname());
        //游戏中的用户id，非必须，建议传递，相同的id，360订单页不会每次生成新的order_id，有效的防止了一个订单多次支付
        bundle.putString("app_user_id", String.valueOf(HSPCore.getInstance().getMemberNo()));
         //游戏平台中的交易号，非必须，若上传，则notify_uri或360服务器返回的数据里会附带该值，
        bundle.putString("app_order_id", String.valueOf(prepareResponse.getTxId()));
        //该参数明确指出，pay方法返回时要通知CP的方法标识，CP可根据该标识识别回调
        bundle.putInt("function_code", 2);
        // This intent is launched by Matrix.invokeActivity in run, and the result arrives at
        // mPayCallback.
        Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);

		return intent;
	}
}
