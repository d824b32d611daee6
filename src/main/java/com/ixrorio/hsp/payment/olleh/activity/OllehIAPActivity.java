/*
 * Hosts the store's payment screen. onCreate checks that the current payment header carries a
 * positive txId, registers a listener with the base class and asks the user to confirm before
 * calling purchase with the appId extra and the product id. The listener receives the results:
 * success records the receipt, logs it to the server off the main thread and starts
 * OllehAddItemCommand, while errors report a failed callback and close the screen. onDestroy
 * reports a user cancel when PaymentStateManager still holds no purchase result, then clears the
 * shared current header.
 */
package com.ixrorio.hsp.payment.olleh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.manager.ServerRequestManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.olleh.command.OllehAddItemCommand;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.kt.olleh.inapp.KTInAppActivity;
import com.kt.olleh.inapp.OnInAppListener;
import com.kt.olleh.inapp.net.Response;

import java.util.HashMap;
import java.util.Map;

/** 
 * KT 인앱결제 페이 창을 띄우기 위한 액티비티 클래스 
 * KTInAppActivity 클래스를 상속 하여 구현 가능하다.
 * 
 *
 */
public class OllehIAPActivity extends KTInAppActivity {
	
	private static final String TAG = "OllehIAPActivity";
	/**
	 * Set in onCreate and used by the listener and the dialog handlers to show progress and finish
	 * this screen; it is null before onCreate runs.
	 */
	private Activity mActivity;
	
	
	/**
	 * KTInAppActivity를 상속받아 Callback 리스너를 받도록 구성.
	 * OnResultPurchase 메서드는 성공 시 불리며, OnError 메서드는 실패 시 불린다.
	 * KTInApp을 위한 infomation Listener
	 * @see com.kt.olleh.inapp.KTInAppActivity
	 */
	OnInAppListener mInAPInformationListener = new OnInAppListener(){
		/**
		 * 1. 상품 결제 결과를 리턴한다.
		 * 클라이언트에서는 해당 메소드를 구현하여 원하는 기능을 사용한다.           
		 * 
		 * @param tr_id: 결제에 대한 고유성을 갖는 거래 번호 - Transaction ID
		 * @param app_id: 상점ID (application id)
		 * @param di_id: 상품ID - 고유한 값을 갖는다(Digital item id)
		 */
		@Override
		public void OnResultPurchase(String tr_id, String app_id, String di_id) {
			Log.d(TAG, "OnResultPurchase tr_id=" + tr_id + " ,app_id=" + app_id + " ,di_id=" + di_id);
			
			String receiptInfo = null;
			// The receipt passed onward is a JSON object built from the single entry tr_id, so
			// OllehAddItemCommand and the status log receive the transaction id in that form.
			Map<String, Object> receiptJSONMap = new HashMap<String, Object>();			
			receiptJSONMap.put("tr_id",tr_id);
			receiptInfo = PaymentUtil.makeJSONString(receiptJSONMap);
			
			PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
			final ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
			clientStatusData.setReceipt(receiptInfo);
			clientStatusData.setDetail("Olleh purchase success.");
			
			// Marks the purchase finished locally with SUCCESS before the item is granted; the
			// server-side grant is a separate step below.
			PaymentUtil.updateClientStatus(ResourceUtil.getContext(), clientStatusData,
					ClientStatus.CL410_FINISH_PURCHASE, ClientStatusCode.SUCCESS);
			// The log write runs on the thread pool so this callback does not wait for the log
			// request.
			HSPThreadPoolManager.execute(new Runnable() {
				@Override
				public void run() {
					ServerRequestManager.writeLog(clientStatusData);
				}
			});
			
			try {
				// The grant runs on the thread pool, and OllehAddItemCommand closes this activity
				// when it completes, whatever the outcome.
				PaymentUtil.showProgressDialog(mActivity, ResourceUtil.getString("hsp.payment.msg.processing"));
				
				Runnable addItemTask = new OllehAddItemCommand(mActivity, receiptInfo);
				HSPThreadPoolManager.execute(addItemTask);				
			} catch(Exception e) {
				// Reached only if starting the grant task throws. The user gets the item-grant
				// failure message and the screen is closed here, because no task will finish it.
				clientStatusData.setDetail("Cannot start addItem");
				PaymentUtil.runPurchaseCallback(
						clientStatusData, paymentHeader.getProductId(),
						ClientStatus.CL500_ADD_ITEM, ClientStatusCode.LIBRARY_EXCEPTION,
						528387, clientStatusData.getDetail(),
						ResourceUtil.getString("hsp.payment.err.msg.give.item.fail"), e);
				PaymentUtil.finishActivity(mActivity);
			}
		}
		
		/**
		 * 2. 상용화 서버를 호출하는 경우 리턴하는 data를 전달한다.           
		 *
		 * @param api: result api 명 ,result, hasitem ,payment 
		 * @param data: com.kt.olleh.inapp.net.Response 참고
		 */
		@Override
		public void OnResultAPI(String api, Response data) {
			Log.d(TAG, "OnResultAPI api=" + api + " ,data=" + data.toString());
		}
		
		/**
		 * 3. 아이템 지급, 파일 다운로드 등 에러에 대하여              
		 * 
		 * @param errorCode: 에러코드
		 * @param msg: 에러에 대한 정보
		 */
		@Override
		public void OnError(String errorCode, String msg) {
			Log.d(TAG, "OnError errorCode=" + errorCode + " ,msg=" + msg);  
			// I001, I002 는 실패 콜백 없이 액티비티만 종료한다.
			if(errorCode.equalsIgnoreCase("I001") || errorCode.equalsIgnoreCase("I002")) {
				// NOP
			} else {
				// For other codes, the library's message is passed through as the user-facing
				// message, with CL400_PREPAY_PURCHASE as the stage.
				PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
				ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
				// A failure inside the callback is only logged, so the screen is still finished
				// below.
				try {
					clientStatusData.setDetail("OllehIAP onError code : " + errorCode + ", msg:" + msg);
					PaymentUtil.runPurchaseCallback(
							clientStatusData, paymentHeader.getProductId(),
							ClientStatus.CL400_PREPAY_PURCHASE, ClientStatusCode.RESPONSE_FAIL, 
							528387, clientStatusData.getDetail(), msg, null);
				} catch (Exception e) {
					Log.e(TAG, "onError Exception", e);
				}
			}
			// Reached for I001 and I002 as well as for the other codes.
			PaymentUtil.finishActivity(mActivity);
		}
		
		
		/**
		 * 4. 아래 항목은 로그만 남긴다.                        
		 */		
		@Override
		public void OnResultOLDAPI(String code, String message) {
			Log.d(TAG, "OnResultOLDAPI code=" + code + " ,message=" + message); 
		}

		@Override
		public void OnResultFileURL(String code, String url) {
			Log.d(TAG, "OnResultFileURL code=" + code + " ,url=" + url); 
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored first so the listener callbacks and the dialog handlers can refer to this
		// activity.
		mActivity = this;
		
		setContentView(ResourceUtil.getLayout("hsp_payment_translucent"));
		
		final PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
		ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
		
		try {
			long txId = paymentHeader.getTxId();
			final String digitalItemCode = paymentHeader.getProductId();
			Intent intent = getIntent();
			final String appId = intent.getStringExtra("appId");
			
			// OllehPrepareCommand stores the txId on the header before starting this activity, so
			// zero or less fails the flow at CL300_REQUEST_PURCHASE instead of opening the payment
			// window.
			if(txId <= 0) {
				clientStatusData.setDetail("Not found txId");
				PaymentUtil.runPurchaseCallback(
						clientStatusData, paymentHeader.getProductId(),
						ClientStatus.CL300_REQUEST_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION,
						528387, clientStatusData.getDetail(),
						ResourceUtil.getString("hsp.payment.err.msg.exception"), null);
				PaymentUtil.finishActivity(mActivity);
			} else {
				// Registers the result listener before the confirm dialog can trigger purchase.
				init(mInAPInformationListener);
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(OllehIAPActivity.this)
				.setMessage(ResourceUtil.getString("hsp.payment.msg.confirm.purchase"))
					.setPositiveButton(ResourceUtil.getString("hsp.payment.btn.confirm"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							Log.d(TAG, "purchase applicationID=" + appId + ", digitalID=" + digitalItemCode);
							// The base class call that opens the payment window, using the store
							// app id from the intent and the product id as the digital item code.
							purchase(appId, digitalItemCode);
						}
					}).setNegativeButton(ResourceUtil.getString("hsp.payment.btn.no"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							// Declining or cancelling only finishes the activity; onDestroy then
							// reports the cancellation if no purchase result was set.
							mActivity.finish();
						}
					}).setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
							mActivity.finish();
						}
					});
				dialog.show();
			}	
		} catch(Exception e) {
			Log.e(TAG, "onCreate Exception", e);
			clientStatusData.setDetail("OllehIAPActivity exception");
			PaymentUtil.runPurchaseCallback(
					clientStatusData, paymentHeader.getProductId(),
					ClientStatus.CL300_REQUEST_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION,
					528387, clientStatusData.getDetail(),
					ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
			PaymentUtil.finishActivity(mActivity);
		}
	}
	
	@Override
	protected void onResume() {
		// Exceptions from the base class resume and pause are logged and swallowed so they do not
		// crash the payment screen.
		try {
			super.onResume();
		} catch (Exception e) {
			Log.e(TAG, "onResume Exception", e);
		}
	}
	
	@Override
	protected void onPause() {
		try {
			super.onPause();
		} catch (Exception e) {
			Log.e(TAG, "onPause Exception", e);
		}
	}

	@Override
	public void onDestroy() {
		PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
		final ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
		// 결제 결과가 없으면 사용자 취소로 처리한다.
		if (PaymentStateManager.getPurchaseResult() == PaymentStateManager.PurchaseResult.NONE) {
			clientStatusData.setDetail("User cancel action");
			// The stage reported comes from the header's own status value rather than from a fixed
			// constant.
			PaymentUtil.runPurchaseCallback(
					clientStatusData, paymentHeader.getProductId(),
					ClientStatus.getClientStatus(paymentHeader.getStatus()), ClientStatusCode.USER_CANCELED,
					524296, clientStatusData.getDetail(),
					ResourceUtil.getString("hsp.payment.err.msg.purchase.canceled"), null);
		}
		// Cleared only after the cancel report, which still needs the header's product id and
		// status.
		PaymentStateManager.setCurrentPaymentHeader(null);
		super.onDestroy();
	}
	
}
