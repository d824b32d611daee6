/*
 * Asks the payment server to grant the purchased item for the current payment. If the server
 * accepts, it sends a TStore plugin command that changes the purchased product's properties, and
 * reports the outcome only after the plugin answers. The payment header is read from
 * PaymentStateManager when run executes, not at construction, so that header must already hold the
 * transaction id and member number. Each result branch, both plugin callbacks and the exception
 * handler report through PaymentUtil.runPurchaseCallback with status CL500_ADD_ITEM, then close
 * the TStore IAP view.
 */
package com.ixrorio.hsp.payment.tstore.command;

import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.tstore.TStoreIAPView;
import com.ixrorio.hsp.payment.tstore.TStorePurchase;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SecurityUtil;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * TStore 아이템 지급한다
 *
 */
public class TStoreAddItemCommand implements Runnable{
	private final String TAG = "TStoreAddItemTask";
	/**
	 * Store receipt, sent to the server as the JSON signature field.
	 */
	private String mReceipt;
	/**
	 * Store-side transaction id passed to getStoreAddInfo; it is separate from the numeric txId in
	 * the payment header.
	 */
	private String mTxid;
	private String mAppId;

	public TStoreAddItemCommand(String appId, String receipt, String txid) {
		mAppId = appId;
		mReceipt = receipt;
		mTxid = txid;
	}

	@Override
	public void run() {
		final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
		final ClientStatusData data = new ClientStatusData(paymentHeader);
		// The header's txId is set by TStorePrepareCommand when prepare succeeds; together with
		// memberNo it feeds the digest below.
		long txId = paymentHeader.getTxId();
		long memberNo = paymentHeader.getMemberNo();

		try {
			Map<String,Object> reqData = new HashMap<String,Object>();
			reqData.put("signature", mReceipt);
			// The digest input is plain string concatenation in this order: member number, the
			// fixed string, transaction id. For example, memberNo 12 and txId 34 hash "12" + fixed
			// string + "34".
			reqData.put("receipt", SecurityUtil.makeMD5(memberNo + "MSIShgJS" + txId));

			// This JSON body is both stored on the status data and sent as the receipt argument of
			// requestAddItem.
			String receipt = PaymentUtil.makeJSONString(reqData);

			Log.d(TAG, "Encrypted Data : "+ receipt);

			String logData = TStorePurchase.getInstance().getStoreAddInfo(mTxid, mAppId, "0");
			Log.d(TAG, "storeAddInfo : "+ logData);

			data.setReceipt(receipt);
			data.setLogData(logData);

			HSPPaymentResult result = ServerRequestManager.requestAddItem(paymentHeader, logData, receipt);

			// If a result field has an unexpected type, these casts throw, and the catch block
			// reports LIBRARY_EXCEPTION.
			String status = (String)result.getPaymentStatus();
			int code = (int) result.getCode();
			String message = (String)result.getMessage();

			Log.d(TAG, "status : "+ status);
			Log.d(TAG, "code : "+ code);
			Log.d(TAG, "message : "+ message);

			// This server code is reported to the callback as 528384, with the network-timeout
			// message.
			if(code == 528389){
				Log.d(TAG, "requestAddItem responseMap : "+ "null");
				data.setDetail("Server has responded incorrectly");
				PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL500_ADD_ITEM, ClientStatusCode.NO_RESPONSE, 528384, data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
				TStoreIAPView.closeTStoreIAPView();
			}
			else if(code==0){
				// Nothing is reported here; the callback and view close happen inside the plugin
				// response handlers below.
				Log.d(TAG, "storegateway AddItem success");

				String requestData = TStorePurchase.getInstance().getCommand(paymentHeader.getProductId(), mAppId, "subtract_points", "change_product_properties");
				Log.d(TAG, "request : "+ requestData);

				// TStore 구매 아이템의 Properties 를 변경
				TStorePurchase.getInstance().getPlugin().sendCommandRequest(requestData, new IapPlugin.RequestCallback() {
					@Override
					public void onResponse(IapResponse iapData) {
						Log.d(TAG, "onResponse() : "+ iapData.getContentToString());
						// message and code are the server's values captured from run, so a plugin
						// success is reported with the server code 0.
						data.setDetail(message);
						PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL500_ADD_ITEM, ClientStatusCode.SUCCESS, code, message, null, null);
						TStoreIAPView.closeTStoreIAPView();
					}

					@Override
					public void onError(String identifier, String errorCode, String msg) {
						Log.d(TAG, "onError() identifier:"+ identifier + " code:"+ errorCode + " msg:" + msg);
						// Even though the server has already granted the item, a plugin failure is
						// reported as RESPONSE_FAIL, still carrying server code 0.
						data.setDetail("TStore change_product_properties fail. identifier:"+ identifier + " code:"+ errorCode + " msg:" + msg);
						PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL500_ADD_ITEM, ClientStatusCode.RESPONSE_FAIL, code, msg, ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), null);
						TStoreIAPView.closeTStoreIAPView();
					}
				});
			}
			else{
			//아이템 지급 실패
			Log.d(TAG, "storegateway AddItem fail");
			// Every code other than 528389 and 0 lands here, and the detail string joins status,
			// code and message without separators.
			data.setDetail("AddItem fail. status : "+ status + "code : "+ code + "message : "+ message);
			PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL500_ADD_ITEM, ClientStatusCode.RESPONSE_FAIL, code, data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), null);
			TStoreIAPView.closeTStoreIAPView();
			}
		} catch (Exception e) {
			data.setDetail("TStoreAddItemTask exception");
			PaymentUtil.runPurchaseCallback(data, paymentHeader.getProductId(), ClientStatus.CL500_ADD_ITEM, ClientStatusCode.LIBRARY_EXCEPTION, 528387, data.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), e);
			TStoreIAPView.closeTStoreIAPView();
		}
	}
}
