/*
 * Implements StoreAction for T Store as a lazily created singleton that holds the IapPlugin used
 * by TStoreIAPView. The constructor registers the purchase view's URI and gets the plugin in
 * "real" or "development" mode from configuration. purchase shows a progress dialog on the UI
 * thread and queues TStorePrepareCommand on the thread pool. getStoreAddInfo and getCommand build
 * JSON strings for the store.
 */
package com.ixrorio.hsp.payment.tstore;

import android.app.Activity;
import android.text.TextUtils;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.StoreAction;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.payment.core.util.PaymentUtil;
import com.ixrorio.hsp.payment.tstore.command.TStorePrepareCommand;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.skplanet.dodo.IapPlugin;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class TStorePurchase implements StoreAction {

	/**
	 * Static and shared; it is assigned in the constructor and exited in releaseInstance.
	 */
	private static IapPlugin mPlugin;
	private static TStorePurchase sInstance = null;
	private static String mVersion = "13.01.00";

	@Override
	public boolean purchase(final Activity activity) {
		// A null activity returns false with no side effects; otherwise true is returned before
		// the queued work runs, so true only means the work was posted.
		if (activity == null) {
			return false;
		} else {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					PaymentHeader paymentHeader = PaymentStateManager.getCurrentPaymentHeader();
					PaymentUtil.showProgressDialog(activity, ResourceUtil.getString("hsp.payment.msg.processing"));
					try {
						Runnable command = new TStorePrepareCommand(activity);
						HSPThreadPoolManager.execute(command);
					} catch (Exception e) {
						ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
						clientStatusData.setDetail("Fail to start T Store View.");
						PaymentUtil.runPurchaseCallback(clientStatusData, paymentHeader.getProductId(), ClientStatus.CL200_PREPARE_PURCHASE,
								ClientStatusCode.LIBRARY_EXCEPTION, 528387, clientStatusData.getDetail(),
								ResourceUtil.getString("hsp.payment.err.msg.exception"), e);
					}
				}
			});
			return true;
		}
	}


	private TStorePurchase() {

		// Maps the purchase URI to the TStoreIAPView class, with top bar and GNB hidden.
		HSPUiFactory.registerUiUri("payment.tstore.purchase", "com.ixrorio.hsp.payment.tstore.TStoreIAPView",
				"_topbarShow=false&_gnbShow=false");

		// Only the value "true", in any case, selects real mode; any other value selects
		// development.
		if("true".equalsIgnoreCase(HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_PAYMENT_TSTORE_IS_REAL"))) {
			mPlugin = IapPlugin.getPlugin(HSPCore.getInstance().getGameActivity(), "real");
		} else {
			// The development plugin is created inside a Runnable posted through UiThreadUtil,
			// while the real plugin is created on the calling thread.
			UiThreadUtil.runOnUiThread(new Runnable() {
				public void run() {
					mPlugin = IapPlugin.getPlugin(HSPCore.getInstance().getGameActivity(), "development");
				}
			});
		}
	}

	/**
	 * get singleton instance
	 */
	public static synchronized TStorePurchase getInstance() {
		if (sInstance == null) {
			// The first call runs the constructor, so URI registration and plugin creation happen
			// once per instance.
			sInstance = new TStorePurchase();
		}

		return sInstance;
	}

	/**
	 * release instance
	 */
	public static void releaseInstance() {
		// mPlugin keeps its reference after exit; only sInstance is cleared, so the next
		// getInstance builds a new instance and plugin.
		if (mPlugin != null) {
			mPlugin.exit();
		}

		sInstance = null;
	}

	@Override
	public boolean closePaymentService() {
		return true;
	}

	/**
	 * get billing library version
	 */
	public static String getVersion() {
		return mVersion;
	}


	public IapPlugin getPlugin() {
		return mPlugin;
	}


	/**
	 * PaymentHeader with store add info로 설정될 스트링을 반환한다.
	 * 필요에 따라 오버라이드한다.
	 */
	public String getStoreAddInfo(String txid, String appid, String restoreStatusValue) {

		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("inAppBillingVersion", getVersion());
		dataMap.put("tstoreTxId", txid);
		dataMap.put("appid", appid);
		dataMap.put("restoreStatusValue", restoreStatusValue);
		// The service user id is added only when the service domain is Kakao Game.
		if(HSPServiceDomain.isKakaoGame()) {
			dataMap.put("service_user_id", LoginService.getLoginService().getUserId());
		}

		String storeAddInfo = PaymentUtil.makeJSONString(dataMap);

		return storeAddInfo;
	}


	/**
	 * For example, getCommand("p1", "a1", null, "m") yields method "m" with param
	 * {"appid":"a1","product_id":["p1"]}. An empty or null action is left out, and the key order
	 * in the output may vary.
	 */
	public String getCommand(String productId, String appId, String action, String mehthod) {
		JSONArray productIdArray = new JSONArray();
		productIdArray.add(productId);

		JSONObject paramObject = new JSONObject();
		paramObject.put("appid", appId);
		paramObject.put("product_id", productIdArray);

		if(!TextUtils.isEmpty(action)) {
			paramObject.put("action", action);
		}

		JSONObject object = new JSONObject();
		object.put("method", mehthod);
		object.put("param", paramObject);

		return object.toJSONString();
	}
}
