/*
 * Grants the purchased item through the server after a successful store payment. run reads the
 * current payment header, sends an add-item request with the receipt JSON and optional extra info,
 * and reports the outcome through the purchase callback with stage CL500_ADD_ITEM. It is started
 * on the thread pool from OllehIAPActivity's success listener, and its finally block finishes that
 * activity whether the request succeeds, fails or throws.
 */
package com.ixrorio.hsp.payment.olleh.command;

import android.app.Activity;

import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPServiceDomain;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 인앱결제 후 컨텐츠 서버에게 아이템 지급 및 결제 완료 상태를 서버에 전달하기 위한 스레드 
 * 
 *
 */
public class OllehAddItemCommand implements Runnable {
	private final String TAG = "OllehAddItemTask";
	
	private final Activity mActivity;
	/**
	 * Holds the constructor's trId argument, which OllehIAPActivity passes as the JSON receipt
	 * string rather than the raw id.
	 */
	private final String mReceiptInfo;
	
	public OllehAddItemCommand(Activity activity, String trId) {
		mActivity = activity;
		mReceiptInfo = trId;
	}
	
	@Override
	public void run() {
		PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
		ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
		clientStatusData.setReceipt(mReceiptInfo);
		
		//addItem
		Log.d(TAG, "receiptInfo Data : " + mReceiptInfo);
		try {
			// Stays empty unless HSPServiceDomain.isKakaoGame() is true, in which case it becomes
			// a JSON object holding the logged-in user's id under service_user_id.
			String storeAddInfo = "";
			if(HSPServiceDomain.isKakaoGame()) {
				Map<String, Object> jsonMap = new HashMap<String, Object>();
				jsonMap.put("service_user_id", LoginService.getLoginService().getUserId());
				storeAddInfo = PaymentUtil.makeJSONString(jsonMap);
				Log.d(TAG, "storeAddInfo : " + storeAddInfo);
			}
			// The same extra info is stored as log data on the status record and sent with the
			// request.
			clientStatusData.setLogData(storeAddInfo);
			HSPPaymentResult addItemResult = ServerRequestManager.requestAddItem(paymentHeader, storeAddInfo, mReceiptInfo);
			
			String status = addItemResult.getPaymentStatus();
			int code = addItemResult.getCode();
			String message = addItemResult.getMessage();
			
			Log.d(TAG, "status : " + status);
			Log.d(TAG, "code : " + code);
			Log.d(TAG, "message : " + message);

			// 528389 is treated as a bad server reply and reported as NO_RESPONSE with code 528384
			// and the timeout message, rather than passing the server code through.
			if(code == 528389) {
				Log.d(TAG, "storegateway responded incorrectly");
				clientStatusData.setDetail("Server has responded incorrectly");
				PaymentUtil.runPurchaseCallback(
						clientStatusData, paymentHeader.getProductId(),
						ClientStatus.CL500_ADD_ITEM, ClientStatusCode.NO_RESPONSE,
						528384, clientStatusData.getDetail(),
						ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
			} else if(code == 0) {
				Log.d(TAG, "storegateway AddItem success");
				clientStatusData.setDetail(message);
				// On code 0, the server message serves as both the detail and the message, with no
				// user-facing error text.
				PaymentUtil.runPurchaseCallback(
						clientStatusData, paymentHeader.getProductId(),
						ClientStatus.CL500_ADD_ITEM, ClientStatusCode.SUCCESS,
						code, message, null, null);
			} else {
				Log.d(TAG, "storegateway AddItem fail");	
				// Any other code is passed to the callback as it is, with the status, code and
				// message joined into the detail text.
				clientStatusData.setDetail("AddItem fail. status : " + status + "code : " + code + "message : " + message);
				PaymentUtil.runPurchaseCallback(
						clientStatusData, paymentHeader.getProductId(),
						ClientStatus.CL500_ADD_ITEM, ClientStatusCode.RESPONSE_FAIL,
						code, clientStatusData.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), null);
			}
		} catch(Exception e) {
			clientStatusData.setDetail("OllehAddItemTask exception");
			PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(),
					ClientStatus.CL500_ADD_ITEM, ClientStatusCode.LIBRARY_EXCEPTION,
					528387, clientStatusData.getDetail(),
					ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), e);
		} finally {
			// Runs after every outcome, including a thrown exception, so the payment activity
			// closes once the grant attempt ends.
			PaymentUtil.finishActivity(mActivity);
		}
	}
}
