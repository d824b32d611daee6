/*
 * Retries payments that were left unfinished, reporting each step to the server as client status
 * data. restoreTransaction refuses to start while a purchase is in progress. Otherwise it
 * schedules two independent jobs and returns without waiting for either. For Google Play, a
 * UI-thread job consumes every owned purchase and grants it on a pool thread. A pool job reads
 * stored retry targets, checks or restores each one (T Store rows without a receipt go through
 * tStoreRestore), retries add-item and finally resends stored client statuses. Both jobs read the
 * cached store id and change rows in PaymentDBManager's retry-target table.
 */
package com.ixrorio.hsp.payment.core.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.core.db.PaymentDBManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.HSPPaymentResult;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.googleplay.v3.GooglePlayPurchase;
import com.ixrorio.hsp.payment.googleplay.v3.model.IabException;
import com.ixrorio.hsp.payment.googleplay.v3.model.IabResult;
import com.ixrorio.hsp.payment.googleplay.v3.model.Purchase;
import com.ixrorio.hsp.payment.googleplay.v3.service.IabHelper;
import com.ixrorio.hsp.payment.googleplay.v3.service.Inventory;
import com.ixrorio.hsp.payment.tstore.TStorePurchase;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.SecurityUtil;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 복원되지 않은 Transaction 처리를 담당하는 class
 *
 */
public class RestoreTransactionManager {

	private static final String TAG = "RestoreTransactionManager";

    /**
     * 미처리된 결제 상태에 대한 restore 를 수행한다.<br>
     * Google Play 의 미소비 구매를 소비 후 지급하고, 저장된 retry target 에 대해 checkProceeded, addItems 를 재처리한다.
     * 
     * @param context
     * @return 결제가 진행 중이면 false, restore 를 시작하면 true
     */
	public static boolean restoreTransaction(final Context context) {
		// Returns false before scheduling any work, so nothing is consumed or retried while
		// another purchase holds the processing flag.
		if (PaymentStateManager.isProcessingPurchase()) {
			Log.d(TAG, "Purchase is processing....");
			return false;
		}

		// Runs only when the cached store id is GOOGLE_CHECKOUT. This job and the pool job below
		// are not ordered against each other.
		UiThreadUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// google play 지급에 실패 하였을 경우의 로직
				if (StoreId.GOOGLE_CHECKOUT.getValue().equals(CacheManager.getStoreId())) {
					Log.d(TAG, "!!!!!!!!!!!!!!!!!!  Google Check!!....");
					try {
						// Get all purchases through inventory management API
						// call
						Inventory inv = GooglePlayPurchase.getInstance().getIabHelper().queryInventory(false, null, null);

						List<Purchase> purchaseList = inv.getAllPurchases();

						// Each purchase is consumed before it is granted. If consumeAsync reports
						// failure, the result is only logged, and no add-item request or status
						// report is made for that purchase.
						for (final Purchase purchase : purchaseList) {
							Log.d(TAG, "!!!!!!!!!!!!!!!!!!  purchase.toString() !!...." + purchase.toString());

							GooglePlayPurchase.getInstance().getIabHelper().consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
								public void onConsumeFinished(final Purchase purchase, IabResult result) {
									if (result.isSuccess()) {
										// googlePlayAddItem returns its result synchronously, so
										// the grant and the status report run on a pool thread
										// rather than inside the consume callback.
										HSPThreadPoolManager.execute(new Runnable() {
											public void run() {
												PaymentHeader header = GooglePlayPurchase.getInstance().getPaymentHeader(purchase);
												HSPPaymentResult serverResult = GooglePlayPurchase.getInstance().googlePlayAddItem(purchase, header);
												String status = serverResult.getPaymentStatus();
												int code = serverResult.getCode();
												String message = serverResult.getMessage();
												Log.d(TAG, "status : " + status);
												Log.d(TAG, "code : " + code);
												Log.d(TAG, "message : " + message);
												ClientStatusData clientStatusData = new ClientStatusData(header);
												// Every outcome is reported with status
												// RTRY_RETRY_TARGET. The detail text tells them
												// apart: code 528389 (the no-response case
												// throughout this class), 0 for success, and any
												// other code for failure with the server message.
												clientStatusData.getHeader().setStatus(ClientStatus.RTRY_RETRY_TARGET.getValue());
												if (code == 528389) {
													// ignore
													clientStatusData.setDetail("processRetryAddItem purchaseResultMap : null");
												} else {
													if (code == 0) {
														clientStatusData.setDetail("processRetryAddItem Success");
													} else {
														clientStatusData.setDetail("processRetryAddItem Fail=" + message);
													}
												}
												Log.d(TAG, "ClientStatusData:" + clientStatusData.getDetail());
												ServerRequestManager.sendClientStatus(clientStatusData);
											}
										});
									} else {
										Log.d(TAG, "consumeAsync Fail=" + result.getMessage());
									}
								}
							});
						}
					} catch (IabException e) {
						e.printStackTrace();
					}
				}
			}
		});

		Log.d(TAG, "Start to retry addItems API to StoreGateway");

		// checkProceeded, addItems 를 수행한다.
		HSPThreadPoolManager.execute(new Runnable() {

			@Override
			public void run() {
				try {
					// Loads the current member's rows whose status is RTRY_RETRY_TARGET.
					List<ClientStatusData> clientStatusDataList = PaymentDBManager.selectRetryTargetList(context,
                            HSPCore.getInstance().getMemberNo(), new String[]{ClientStatus.RTRY_RETRY_TARGET.getValue()});
					
					for(ClientStatusData clientStatusData : clientStatusDataList){
						PaymentDBManager.deleteRetryTarget(context, 0L, ClientStatus.RTRY_RETRY_TARGET.getValue());
						// tStoreRestore only posts work to the UI thread and returns at once. Its
						// add-item request is therefore not ordered with the retry loop below.
						if(StoreId.T_STORE.getValue().equals(CacheManager.getStoreId()) && TextUtils.isEmpty(clientStatusData.getReceipt())){
							tStoreRestore(context, clientStatusData);
						}
						else{
							processCheckProceeded(clientStatusData);
						}	
					}

					Log.d(TAG, "clientStatusDataList size: " + clientStatusDataList.size());

					// The list was selected once above and is not re-read. Each row in it gets an
					// add-item retry whatever the first loop deleted.
					for(ClientStatusData clientStatusData : clientStatusDataList ){
						processRetryAddItem(clientStatusData);
					}
					
					//Purchase 가 완료되었지만 미처리된 ClientStatus 를 전송한다.
					sendClientStatus();			
				} catch (Exception e) {
					Log.e(TAG, "sendClientStateList Exception", e);

				}
			}

			/**
			 * StoreGateway 에 checkProceeded API 를 수행한다.
			 * 결과가 G 일 경우 retry target 을 삭제한다.
			 * 
			 * @param clientStatusData - purchase history 내역
			 */
			private void processCheckProceeded(ClientStatusData clientStatusData) {
				PaymentHeader header = clientStatusData.getHeader();

				// 1. checkProceeded API 를 요청한다.
				HSPPaymentResult serverResult = ServerRequestManager.checkTx(header);
				String status = serverResult.getPaymentStatus();
				int code = serverResult.getCode();
				String message = serverResult.getMessage();
				Log.d(TAG, "status : " + status);
				Log.d(TAG, "code : " + code);
				Log.d(TAG, "message : " + message);
				// On no response, the retry target is left untouched, so a later restore checks it
				// again.
				if (code == 528389) {
					// ignore
					Log.d(TAG, "requestCheckProceeded response is null.");
					return;
				}
				
				// 2.checkProceeded 의 결과가 G 일경우 retry target 을 삭제한다.
				if("G".equals(status) && code == 0){
					PaymentDBManager.deleteRetryTarget(context, header.getTxId(), ClientStatus.RTRY_RETRY_TARGET.getValue());
				}
				else{
					Log.d(TAG, "CheckForcedProcessingResponse response null");					
				}
			}
			
			/**
			 * 결제 처리가 아닌 ClientStatus 를 전송하기 위한 Method
			 */
			private void sendClientStatus(){
				Log.d(TAG, "Send the ClientStatusData List");
				
				try{
					
					List<ClientStatusData> clientStatusDataList = PaymentDBManager.selectClientStatusList(context, 0L, null);
	
					Log.d(TAG, "purchaseStateList size: " + clientStatusDataList.size());
	
					for (ClientStatusData clientStatusData : clientStatusDataList) {
						// Rows still at CL100, CL200 or CL300 get rewritten before sending. For
						// example, a CL300 row with detail "x" gets log data "Not any more
						// progress on the previous state [<CL300 value>::x]", and its detail is
						// replaced with the reprocessing text.
						if (ClientStatus.CL200_PREPARE_PURCHASE.getValue().equals(clientStatusData.getHeader().getStatus())
								|| ClientStatus.CL100_START_PURCHASE.getValue().equals(clientStatusData.getHeader().getStatus())
								|| ClientStatus.CL300_REQUEST_PURCHASE.getValue().equals(clientStatusData.getHeader().getStatus())) {
							clientStatusData.setLogData("Not any more progress on the previous state [" + clientStatusData.getHeader().getStatus()
									+ "::" + clientStatusData.getDetail() + "]");
							clientStatusData.setDetail("Ongoing status of the client reprocessing");
						}
	
						// Every selected row is sent, rewritten or not. An exception on one row
						// ends the loop for the rest.
						ServerRequestManager.sendClientStatus(clientStatusData);
					}
				}
				catch(Exception e){
					Log.e(TAG, "sendClientStateList Exception", e);
				}
			}	
			
			/**
			 * StoreGateway 에 상품지급을 재처리 요청하는 Method
			 * 
			 * @param clientStatusData - purchase history 내역
			 */
			private void processRetryAddItem(final ClientStatusData clientStatusData) {
				PaymentHeader header = clientStatusData.getHeader();
				long memberNo = HSPCore.getInstance().getMemberNo();

				// 1.회원의 payment log 를 write 한다.
				ServerRequestManager.writeLog(clientStatusData);

				Log.d(TAG, "storeAddInfo : " + clientStatusData.getLogData());
				Log.d(TAG, "receiptInfo : " + clientStatusData.getReceipt());
				// 2. 상품지급을 요청한다.
				HSPPaymentResult serverResult = ServerRequestManager.requestAddItem(header, clientStatusData.getLogData(), clientStatusData.getReceipt());

				String status = serverResult.getPaymentStatus();
				int code = serverResult.getCode();
				String message = serverResult.getMessage();
				Log.d(TAG, "status : " + status);
				Log.d(TAG, "code : " + code);
				Log.d(TAG, "message : " + message);

				// 3. 응답이 없을경우 다음 타임에 Retry 될수 있도록 RetryCount 만 증가 시킨다.
				if (code == 528389) {
					// ignore
					Log.d(TAG, "processRetryAddItem purchaseResultMap : null");
					// No response only raises the retry count and keeps the row for a later
					// restore.
					PaymentDBManager.updateRetryTargetRetryCount(context, header.getTxId(), memberNo, ClientStatus.RTRY_RETRY_TARGET.getValue());
					return;
				}

				// 4. Client 상태정보를 update 한다.
				if (code == 0) {
					clientStatusData.setDetail("addItem success");
					PaymentUtil.updateClientStatus(context, clientStatusData, ClientStatus.CL500_ADD_ITEM, ClientStatusCode.SUCCESS);
				} else {
					PaymentDBManager.deleteRetryTarget(context, header.getTxId(), ClientStatus.RTRY_RETRY_TARGET.getValue());
				}
			}
		});
		
		return true;
	}

	/**
	 * Asks T Store for the purchase history of the row's product and reads "validity" from the
	 * first product returned. Validity 0 deletes the retry target. Any other value builds a
	 * receipt and requests add-item from the server. On success it sends a second
	 * "change_product_properties" command with "subtract_points", and it records CL500 success
	 * only when that command responds. Each branch reports the row with
	 * ServerRequestManager.sendClientStatus.
	 */
	private static void tStoreRestore(final Context context, final ClientStatusData clientStatusData) {
		UiThreadUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
                String storeAddInfo = clientStatusData.getLogData();
				Map<String, Object> storeAddInfoMap = SimpleJsonParser.json2Map(storeAddInfo);
				// The item code is the "appid" entry of the row's stored log-data JSON. It is
				// reused by the later storeAddInfo and command calls.
				final String itemCode = (String) storeAddInfoMap.get("appid");				
				
				String request = TStorePurchase.getInstance().getCommand(clientStatusData.getHeader().getProductId(), itemCode, null, "request_purchase_history");
				Log.d(TAG, "request : " + request);
				TStorePurchase.getInstance().getPlugin().sendCommandRequest(request, new IapPlugin.RequestCallback() {

					@Override
					public void onError(String identifier, String code, String msg) {
						clientStatusData.setDetail("TStore change_product_properties fail. identifier:" + identifier + " code:" + code + " msg:" + msg);
						Log.d(TAG, "ClientStatusData:" + clientStatusData.getDetail());
						ServerRequestManager.sendClientStatus(clientStatusData);
					}

					@Override
					public void onResponse(IapResponse response) {
						Log.d(TAG, "onResponse() : " + response.getContentToString());
						// Starts at -1 so that a parse failure counts as not 0. For example, a
						// response without "result" throws JSONException, validity stays -1, and
						// the add-item path runs.
						int validity = -1;
						try {
							JSONObject des = new JSONObject(response.getContentToString());
							JSONObject result = des.getJSONObject("result");
							JSONArray products = result.getJSONArray("product");
							JSONObject product = products.getJSONObject(0);
							validity = product.getInt("validity");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only exactly 0 deletes the retry target without contacting the server.
						if (validity == 0) {
							PaymentDBManager.deleteRetryTarget(context, clientStatusData.getHeader().getTxId(), ClientStatus.RTRY_RETRY_TARGET.getValue());

						} else {
							long txId = clientStatusData.getHeader().getTxId();
							long memberNo = clientStatusData.getHeader().getMemberNo();

							Map<String, Object> receiptParam = new HashMap<String, Object>();

							receiptParam.put("signature", "");
							// The receipt is an MD5 of memberNo, a fixed literal and txId
							// concatenated in that order, and the signature is empty. For example,
							// memberNo 12 and txId 34 hash the string "12", then the literal, then
							// "34".
							receiptParam.put("receipt", SecurityUtil.makeMD5(memberNo + "MSIShgJS" + txId));

							String receiptInfo = PaymentUtil.makeJSONString(receiptParam);
							Log.d(TAG, "Encrypted Data : " + receiptInfo);

							// Validity is passed through as text, for example "-1" after a parse
							// failure.
							String storeAddInfo = TStorePurchase.getInstance().getStoreAddInfo(String.valueOf(txId), (String) itemCode, String.valueOf(validity));
							Log.d(TAG, "storeAddInfo : " + storeAddInfo);

							// requestAddItem returns its result synchronously, and that result
							// drives the branches below.
							HSPPaymentResult serverResult = ServerRequestManager.requestAddItem(clientStatusData.getHeader(), storeAddInfo, receiptInfo);
							String status = serverResult.getPaymentStatus();
							int code = serverResult.getCode();
							String message = serverResult.getMessage();
							Log.d(TAG, "status : " + status);
							Log.d(TAG, "code : " + code);
							Log.d(TAG, "message : " + message);
							// The new storeAddInfo and receipt are stored on the row only after
							// the request, so the status reports below carry them.
							clientStatusData.setLogData(storeAddInfo);
							clientStatusData.setReceipt(receiptInfo);

							clientStatusData.getHeader().setStatus(ClientStatus.RTRY_RETRY_TARGET.getValue());
							// No response raises the retry count and reports the row, leaving it
							// for a later restore.
							if (code == 528389) {
								// ignore
								clientStatusData.setDetail("processRetryAddItem purchaseResultMap : null");
								Log.d(TAG, "ClientStatusData:" + clientStatusData.getDetail());
								PaymentDBManager.updateRetryTargetRetryCount(context, clientStatusData.getHeader().getTxId(), memberNo, ClientStatus.RTRY_RETRY_TARGET.getValue());
								ServerRequestManager.sendClientStatus(clientStatusData);
							} else {
								if (code == 0) {

									String request = TStorePurchase.getInstance().getCommand(clientStatusData.getHeader().getProductId(), (String) itemCode, "subtract_points",
											"change_product_properties");
									Log.d(TAG, "request : " + request);

									// After the server has granted the item, the
									// change_product_properties command is sent. Its callback
									// decides between recording success and scheduling another
									// retry.
									TStorePurchase.getInstance().getPlugin().sendCommandRequest(request, new IapPlugin.RequestCallback() {

										@Override
										public void onError(String identifier, String code, String msg) {
											clientStatusData.setDetail("TStore change_product_properties fail. identifier:" + identifier + " code:" + code + " msg:" + msg);
											Log.d(TAG, "ClientStatusData:" + clientStatusData.getDetail());
											// A failed property change raises the retry count
											// rather than deleting the row. This uses the current
											// member number from HSPCore, not the header's.
											PaymentDBManager.updateRetryTargetRetryCount(context, clientStatusData.getHeader().getTxId(), HSPCore.getInstance().getMemberNo(),
													ClientStatus.RTRY_RETRY_TARGET.getValue());
											ServerRequestManager.sendClientStatus(clientStatusData);
										}

										@Override
										public void onResponse(IapResponse response) {
											Log.d(TAG, "onResponse() : " + response.getContentToString());
											clientStatusData.setDetail("processRetryAddItem Success");
											Log.d(TAG, "ClientStatusData:" + clientStatusData.getDetail());
											PaymentUtil.updateClientStatus(context, clientStatusData, ClientStatus.CL500_ADD_ITEM, ClientStatusCode.SUCCESS);
											ServerRequestManager.sendClientStatus(clientStatusData);
										}
									});
								} else {
									// Any other server code is final: the retry target is deleted
									// and the failure message is reported.
									clientStatusData.setDetail("processRetryAddItem Fail=" + message);
									Log.d(TAG, "ClientStatusData:" + clientStatusData.getDetail());
									PaymentDBManager.deleteRetryTarget(context, clientStatusData.getHeader().getTxId(), ClientStatus.RTRY_RETRY_TARGET.getValue());
									ServerRequestManager.sendClientStatus(clientStatusData);
								}
							}
						}
					}
				});
			}
		});
	}

}
