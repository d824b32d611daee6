/*
 * Static helpers for the in-app payment flow. They drive a shared progress dialog, build request
 * and payload maps from a PaymentHeader, and record status changes in the cache and the SQLite
 * store. Status writes run on HSPThreadPoolManager while the calling thread waits on a private
 * lock for up to five seconds. Store-specific rules decide when a status also becomes a retry
 * target. runPurchaseCallback ties these steps together: it reports the outcome, records the final
 * status for purchase calls, then hands the result to CallbackManager and resets state when that
 * is declined.
 */
package com.ixrorio.hsp.payment.core.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.ixrorio.hsp.HSPBip;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPServiceProperties;
import com.ixrorio.hsp.HSPState;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.payment.core.constant.ClientApiType;
import com.ixrorio.hsp.payment.core.constant.ClientStatus;
import com.ixrorio.hsp.payment.core.constant.ClientStatusCode;
import com.ixrorio.hsp.payment.core.constant.StoreId;
import com.ixrorio.hsp.payment.core.db.PaymentDBManager;
import com.ixrorio.hsp.payment.core.manager.CacheManager;
import com.ixrorio.hsp.payment.core.manager.CallbackManager;
import com.ixrorio.hsp.payment.core.manager.PaymentStateManager;
import com.ixrorio.hsp.payment.core.model.CallbackObject;
import com.ixrorio.hsp.payment.core.model.ClientStatusData;
import com.ixrorio.hsp.payment.core.model.PaymentConfiguration;
import com.ixrorio.hsp.payment.core.model.PaymentHeader;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.NetworkUtil;
import com.ixrorio.hsp.util.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.simple.JSONObject;

public class PaymentUtil {
    private static final String TAG = "PaymentUtil";

    /**
     * One dialog is shared by every caller and activity, and is touched only inside runOnUiThread
     * blocks, so reads and writes happen on the main thread.
     */
    private static ProgressDialog progressDialog;

    public static ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public static void setProgressDialog(ProgressDialog mProgressDialog) {
        progressDialog = mProgressDialog;
    }

    /**
     * Posts to the UI thread and builds an indeterminate dialog with no title only when none is
     * showing, so repeated calls do not stack dialogs; a null activity is ignored.
     */
    public static void showProgressDialog(final Activity activity, final String message) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A dialog already showing is kept as is, even if it belongs to another
                    // activity or shows another message.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = ProgressDialog.show(activity, null, message, true);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "ProgressDialog Showing Error ", e);
                }
            }
        });
    }

    /**
     * Dismisses the shared dialog on the UI thread if it is showing; the field keeps its reference
     * afterwards, and a null activity is ignored.
     */
    public static void stopProgressDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        Log.d(TAG, "ProgressDialog Stopped");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "ProgressDialog Stopping Error ", e);
                }
            }
        });
    }


    /**
     * Flattens the header into string query parameters; productId, status, phone operator and
     * device id go through URLEncoder, whose single-argument form throws on null, so those header
     * values must be non-null.
     */
    public static Map<String, String> makeHeaderParams(PaymentHeader header) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("eventNo", String.valueOf(header.getEventNo()));
        paramMap.put("txId", String.valueOf(header.getTxId()));
        paramMap.put("requestTime", String.valueOf(header.getRequestTime()));
        paramMap.put("currentTime", String.valueOf(header.getCurrentTime()));
        long memberNo = header.getMemberNo();
        int gameNo = header.getGameNo();
        // A member or game number of zero or less means the header was not filled, so the values
        // of the current HSPCore session are sent instead.
        if (memberNo <= 0) {
            memberNo = HSPCore.getInstance().getMemberNo();
        }
        if (gameNo <= 0) {
            gameNo = HSPCore.getInstance().getGameNo();
        }
        paramMap.put("memberNo", String.valueOf(memberNo));
        paramMap.put("receiver", String.valueOf(header.getReceiverMemberNo()));
        paramMap.put("gameNo", String.valueOf(gameNo));
        paramMap.put("productId", URLEncoder.encode(header.getProductId()));
        paramMap.put("storeId", header.getStoreId());
        paramMap.put("status", URLEncoder.encode(header.getStatus()));
        paramMap.put("code", String.valueOf(header.getCode()));
        paramMap.put("requester", URLEncoder.encode(HSPUtil.getUniqueDeviceID()));
        paramMap.put("op", URLEncoder.encode(header.getPhoneOperator()));
        paramMap.put("countryCode", LocaleUtil.getCountry());
        return paramMap;
    }

    /**
     * Uses short keys for the Google payload and, unlike makeHeaderParams, applies no fallback, so
     * a zero member or game number is passed through unchanged.
     */
    public static Map<String, Object> makeDeveloperPayloadMapForGoogle(PaymentHeader header) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("orderSeq", header.getTxId());
        paramMap.put("rt", header.getRequestTime());
        paramMap.put("memberNo", header.getMemberNo());
        paramMap.put("rcv", header.getReceiverMemberNo());
        paramMap.put("gno", header.getGameNo());
        paramMap.put("rqr", header.getRequester());
        paramMap.put("transactionId", header.getClientTxNo());
        return paramMap;
    }

    /**
     * Caches the data, then inserts it on a pool thread and blocks for at most five seconds; the
     * result is true once the wait returns, whether by notify or by timeout, and false only if
     * execution or waiting throws.
     */
    public static boolean insertClientStatus(Context context, ClientStatusData data) {
        if (data.getHeader().getTxId() <= 0) {
            Log.d(TAG, "before getting txId status: " + data.getHeader().getStatus());
        }
        // The cache is written first and synchronously, so it reflects the new status even while
        // the database write is still pending.
        addCacheData(data);
        Object lock = null;
        boolean result = false;
        try {
            lock = new Object();
            Runnable command = getClientStateDBInsertionCommand(context, data, lock);

            // The command is submitted while this thread holds the lock, so the worker cannot
            // enter its own synchronized block until wait() releases the monitor; this ordering
            // keeps its notify() from firing before anyone is waiting.
            synchronized (lock) {
                HSPThreadPoolManager.execute(command);
                lock.wait(5000);
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to execute the command.", e);
        }

        return result;
    }

    /**
     * Stamps the header with the current time, next status and code, publishes it as the current
     * payment header, caches it, updates the purchase result and then performs the same bounded
     * wait as insertClientStatus on the database write.
     */
    public static boolean updateClientStatus(Context context, ClientStatusData data, ClientStatus nextStatus,
            ClientStatusCode clientCode) {
        if (data.getHeader().getTxId() <= 0) {
            Log.d(TAG, "before getting txId status: " + data.getHeader().getStatus());
        }
        data.getHeader().setCurrentTime(System.currentTimeMillis());
        data.getHeader().setStatus(nextStatus.getValue());
        data.getHeader().setCode(clientCode.getValue());
        PaymentStateManager.setCurrentPaymentHeader(data.getHeader());
        addCacheData(data);
        Log.d(TAG, "updateClientStatus " + data.toString());
        // Only CL500_ADD_ITEM with SUCCESS marks the purchase as successful; a SUCCESS code at any
        // earlier status leaves the result unchanged.
        if (nextStatus == ClientStatus.CL500_ADD_ITEM && clientCode == ClientStatusCode.SUCCESS) {
            PaymentStateManager.setPurchaseResult(PaymentStateManager.PurchaseResult.SUCCESS);
        }
        // Every code other than SUCCESS and USER_CANCELED marks failure, so a user cancel leaves
        // the previous purchase result in place; the two conditions cannot both hold.
        if ((clientCode != ClientStatusCode.SUCCESS) && (clientCode != ClientStatusCode.USER_CANCELED)) {
            PaymentStateManager.setPurchaseResult(PaymentStateManager.PurchaseResult.FAIL);
        }
        Object lock = null;
        boolean result = false;
        try {
            lock = new Object();
            Runnable command = getClientStateDBCommand(context, data, lock);
            synchronized (lock) {
                HSPThreadPoolManager.execute(command);
                lock.wait(5000);
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to execute the command.", e);
        }
        return result;
    }

    /**
     * Builds the worker that upserts the status row and then adds or removes retry targets by
     * store and status; it runs under the caller's lock and notifies it at the end.
     */
    private static Runnable getClientStateDBCommand(final Context context, final ClientStatusData clientStatusData,
            final Object lock) {
        return new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // Returning here skips lock.notify(), so the waiting caller resumes only when
                    // its five-second wait times out.
                    if (context == null) {
                        Log.e(TAG, "Context is null");
                        return;
                    }
                    // With no row for this txId there are two cases: the pre-txId row with the
                    // same client transaction number is promoted, or a new row is inserted.
                    if (PaymentDBManager.selectClientStatus(context, clientStatusData.getHeader().getTxId()) == null) {
                        // A record saved before the txId was issued is stored with txId 0
                        ClientStatusData localClientStatusData =
                                PaymentDBManager.selectClientStatus(context, 0);
                        // A different clientTxNo means the txId-0 row belongs to another purchase,
                        // so it is left alone and this status gets its own row.
                        if ((localClientStatusData == null)
                                || (localClientStatusData.getHeader().getClientTxNo()
                                        != clientStatusData.getHeader().getClientTxNo())) {
                            PaymentDBManager.insertClientStatus(context, clientStatusData);
                            Log.d(TAG, "ClientStatus inserted. " + clientStatusData.toString());
                        } else {
                            // Fields missing from the new status are taken from the stored row
                            // before the update, so detail, log data and receipt saved earlier are
                            // not overwritten with null.
                            clientStatusData.setDetail(clientStatusData.getDetail() == null
                                    ? localClientStatusData.getDetail() : clientStatusData.getDetail());
                            clientStatusData.setLogData(clientStatusData.getLogData() == null
                                    ? localClientStatusData.getLogData() : clientStatusData.getLogData());
                            clientStatusData.setReceipt(clientStatusData.getReceipt() == null
                                    ? localClientStatusData.getReceipt() : clientStatusData.getReceipt());
                            PaymentDBManager.updateClientStatusByClientTxNo(context, clientStatusData);

                            Log.d(TAG, "ClientStatus updated. " + clientStatusData.toString());
                        }
                    } else {
                        PaymentDBManager.updateClientStatus(context, clientStatusData);
                        Log.d(TAG, "ClientStatus updated. " + clientStatusData.toString());
                    }
                    try {
                        // Retry decisions work on a clone because retryTarget rewrites the header
                        // status to RTRY_RETRY_TARGET, which must not reach the live header held
                        // in the cache and by PaymentStateManager.
                        PaymentHeader paymentHeader = clientStatusData.getHeader().clone();
                        Log.d(TAG, "clientStatusData " + clientStatusData.toString());
                        // Status, store and code are read into locals before any retryTarget call,
                        // so the later checks still see the original values after the clone's
                        // status has been rewritten.
                        String localStatus = paymentHeader.getStatus();
                        String localStoreId = paymentHeader.getStoreId();
                        int localCode = paymentHeader.getCode();

                        // Common retry cases for every store: prepay purchase succeeded, add-item
                        // failed, or finish-purchase succeeded; for example CL500 with a failure
                        // code queues a retry, while CL500 with SUCCESS does not.
                        if ((localStatus.equals(ClientStatus.CL400_PREPAY_PURCHASE.getValue())
                                && localCode == ClientStatusCode.SUCCESS.getValue())
                                || (localStatus.equals(ClientStatus.CL500_ADD_ITEM.getValue())
                                        && localCode != ClientStatusCode.SUCCESS.getValue()
                                || (localStatus.equals(
                                    ClientStatus.CL410_FINISH_PURCHASE.getValue())
                                        && localCode == ClientStatusCode.SUCCESS.getValue()))) {
                            retryTarget(context, paymentHeader, clientStatusData);
                        }
                        // For the JIUHAO and QIHOO stores a user cancel at any status, or a
                        // successful prepare step, is also queued; one status can match more than
                        // one block, and each match calls insertRetryTarget again.
                        if ((StoreId.JIUHAO.getValue().equals(localStoreId)
                                || StoreId.QIHOO.getValue().equals(localStoreId))
                                && (localCode == ClientStatusCode.USER_CANCELED.getValue()
                                || (localStatus.equals(
                                    ClientStatus.CL200_PREPARE_PURCHASE.getValue())
                                        && localCode == ClientStatusCode.SUCCESS.getValue()))) {
                            retryTarget(context, paymentHeader, clientStatusData);
                        }
                        // For T_STORE a successful prepare step queues a retry, while a user
                        // cancel at that step removes the retry target for this txId.
                        if (StoreId.T_STORE.getValue().equals(localStoreId)) {
                            if (localStatus.equals(ClientStatus.CL200_PREPARE_PURCHASE.getValue())
                                    && localCode == ClientStatusCode.SUCCESS.getValue()) {
                                retryTarget(context, paymentHeader, clientStatusData);
                            } else if (localStatus.equals(ClientStatus.CL200_PREPARE_PURCHASE.getValue())
                                    && localCode == ClientStatusCode.USER_CANCELED.getValue()) {
                                PaymentDBManager.deleteRetryTarget(context, paymentHeader.getTxId(),
                                        ClientStatus.RTRY_RETRY_TARGET.getValue());
                            }
                        }
                        // Google Checkout queues a retry for CL410_FINISH_PURCHASE whatever the
                        // code, which adds to the common SUCCESS case above.
                        if (StoreId.GOOGLE_CHECKOUT.getValue()
                                .equals(localStoreId)) {
                            if (localStatus.equals(ClientStatus.CL410_FINISH_PURCHASE.getValue())) {
                                retryTarget(context, paymentHeader, clientStatusData);
                            }
                        }
                        // A successful add-item finishes the purchase, so the retry target for
                        // this txId is removed; this runs after the earlier blocks.
                        if (localStatus.equals(ClientStatus.CL500_ADD_ITEM.getValue())
                                && localCode == ClientStatusCode.SUCCESS.getValue()) {
                            PaymentDBManager.deleteRetryTarget(context, paymentHeader.getTxId(),
                                    ClientStatus.RTRY_RETRY_TARGET.getValue());
                        }
                    } catch (CloneNotSupportedException e) {
                    } finally {
                        lock.notify();
                    }
                }
            }
        };
    }

    /**
     * Rewrites the given header's status to the retry marker and stores it with the status data's
     * detail, log data and receipt; callers pass a clone.
     */
    private static void retryTarget(final Context context, PaymentHeader paymentHeader,
            final ClientStatusData clientStatusData) {
        Log.d(TAG,
                "getClientStateDBCommand : Insert RTRY State. storeId : " + paymentHeader.getStoreId());
        paymentHeader.setStatus(ClientStatus.RTRY_RETRY_TARGET.getValue());
        ClientStatusData retryClientData = new ClientStatusData(paymentHeader, clientStatusData.getDetail(),
                clientStatusData.getLogData(), clientStatusData.getReceipt(), 0);
        PaymentDBManager.insertRetryTarget(context, retryClientData);
    }

    /**
     * Builds the worker for first-time inserts: headers already marked as retry targets go to the
     * retry store and all others to the client status store, with no lookup of existing rows.
     */
    private static Runnable getClientStateDBInsertionCommand(final Context context,
            final ClientStatusData clientStatusData, final Object lock) {
        return new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (context == null) {
                        Log.e(TAG, "Context is null");
                        return;
                    }
                    if (clientStatusData.getHeader().getStatus()
                            .equals(ClientStatus.RTRY_RETRY_TARGET.getValue())) {
                        Log.d(TAG, "getClientStateDBInsertionCommand : Insert RTRY State. storeId");
                        PaymentDBManager.insertRetryTarget(context, clientStatusData);
                    } else {
                        PaymentDBManager.insertClientStatus(context, clientStatusData);
                    }
                    Log.d(TAG, "ClientStatus inserted. " + clientStatusData.getHeader().toString());
                    // Notify is reached only after a successful insert; if either insert throws,
                    // the waiting caller runs into its five-second timeout.
                    lock.notify();
                }
            }
        };
    }

    /**
     * Renders the throwable's full stack trace, including causes, into a string through a
     * PrintWriter over a StringWriter.
     */
    public static String getStackTrace(Throwable aThrowable) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        aThrowable.printStackTrace(printWriter);
        return result.toString();
    }

    /**
     * Retry targets are kept only in SQLite, so they never replace a status in the CacheManager
     * cache.
     */
    private static void addCacheData(ClientStatusData data) {
        if (data.getHeader().getStatus().equals(ClientStatus.RTRY_RETRY_TARGET.getValue())) {
            Log.d(TAG, "Retry targets don't use cache. Only use SQLite");
        } else {
            CacheManager.addClientStatusData(data);
        }
    }

    /**
     * Reports the outcome, records the final status for purchase-type calls, then passes a
     * CallbackObject built from the updated header to CallbackManager.
     */
    public static void runPurchaseCallback(ClientStatusData data, Object paymentResult, ClientStatus clientStatus,
            ClientStatusCode clientStatusCode, int errorCode, String errorMessage, String failMessage, Throwable tr) {

        // Line games skip this report; otherwise only an add-item header completed with SUCCESS
        // counts as complete, and every other combination is reported as a failure with errorCode
        // attached.
        if (!HSPServiceDomain.isLineGame()) {
            if (data.getHeader().getStatus().equals(ClientStatus.CL500_ADD_ITEM.getValue())
                    && clientStatusCode.equals(ClientStatusCode.SUCCESS)) {
                HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_INFO, "HSP_STAIND_PURCHASE_COMPLETE",
                        "PURCHASE", String.valueOf(errorCode), "PaymentUtil.runPurchaseCallback");
            } else {
                HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "HSP_STAIND_PURCHASE_FAILED",
                        "PURCHASE", String.valueOf(errorCode), "PaymentUtil.runPurchaseCallback");
            }
        }

        if (data.getHeader() == null) {
            Log.e(TAG, "PaymentHeader is null");
            PaymentStateManager.resetState();
            return;
        }
        // Only PURCHASE calls record a status; an empty detail is filled from errorMessage first,
        // and updateClientStatus blocks this thread for up to five seconds.
        if (data.getHeader().getApiType() == ClientApiType.PURCHASE) {
            if (data.getDetail() == null || data.getDetail().length() == 0) {
                data.setDetail(errorMessage);
            }
            updateClientStatus(ResourceUtil.getContext(), data, clientStatus, clientStatusCode);
        }
        CallbackObject callbackObj =
                new CallbackObject(data.getHeader(), paymentResult, errorCode, errorMessage, failMessage, tr);
        // If CallbackManager does not accept the callback, payment state is reset and the progress
        // dialog is closed here instead.
        if (CallbackManager.processCallback(callbackObj) == false) {
            PaymentStateManager.resetState();
            stopProgressDialog(ResourceUtil.getActivity());
        }
    }

    /**
     * Runs the pre-purchase checks in order: network, service initialization, then, when
     * checkDeployFlag is set and the cached store is T_STORE, the configuration and deploy
     * version; the first failing check reports through runPurchaseCallback and returns false.
     */
    public static boolean checkStatusAvailable(PaymentHeader paymentHeader, Object paymentResult,
            boolean checkDeployFlag) {
        boolean result = false;
        try {
            // The header is cloned because runPurchaseCallback updates the status on the header it
            // receives.
            ClientStatusData clientStatusData = new ClientStatusData(paymentHeader.clone());

            if (!NetworkUtil.isNetworkConnected()) {
                clientStatusData.setDetail("Network unavailable.");
                PaymentUtil.runPurchaseCallback(clientStatusData, paymentResult, ClientStatus.CL100_START_PURCHASE,
                        ClientStatusCode.RESPONSE_FAIL, 528384,
                        clientStatusData.getDetail(),
                        ResourceUtil.getString("hsp.payment.err.msg.network.timeout"), null);
                return result;
            } else if (!PaymentService.isInitialized()) {
                clientStatusData.setDetail("PaymentService has not been initialized");
                PaymentUtil.runPurchaseCallback(clientStatusData, paymentResult, ClientStatus.CL100_START_PURCHASE,
                        ClientStatusCode.RESPONSE_FAIL, 528387,
                        clientStatusData.getDetail(), ResourceUtil.getString("hsp.payment.err.msg.not.login"), null);
                return result;
            } else if (checkDeployFlag && CacheManager.getStoreId().equals(StoreId.T_STORE.getValue())) {
                PaymentConfiguration paymentConfiguration = CacheManager.getPaymentConfiguration();
                if (paymentConfiguration == null) {
                    clientStatusData.setDetail("PaymentConfiguration is null");
                    PaymentUtil.runPurchaseCallback(clientStatusData, paymentResult,
                            ClientStatus.CL100_START_PURCHASE, ClientStatusCode.RESPONSE_FAIL,
                            528384, clientStatusData.getDetail(),
                            ResourceUtil.getString("hsp.payment.err.msg.not.login"), null);
                    return result;
                } else if (!checkTStoreDeployVersion(paymentHeader, paymentResult, paymentConfiguration)) {
                    return result;
                }
            }
            result = true;
        } catch (Exception e) {
            Log.e(TAG, "Fail to check Status Available.", e);
        }
        return result;
    }

    /**
     * Fails when the HSP_PAYMENT_TSTORE_IS_REAL setting does not match the launching zone, and
     * reports the mismatch as a LIBRARY_EXCEPTION.
     */
    private static boolean checkTStoreDeployVersion(PaymentHeader paymentHeader, Object paymentResult,
            PaymentConfiguration paymentConfiguration) {
        boolean isTstoreReal = false;
        final String PAYMENT_TSTORE_IS_REAL_KEY = "HSP_PAYMENT_TSTORE_IS_REAL";

        if ("true".equalsIgnoreCase(HSPCore.getInstance().getConfiguration()
                .getConfigurationItem(PAYMENT_TSTORE_IS_REAL_KEY))) {
            isTstoreReal = true;
        }

        boolean isReal = HSPCore.getInstance().getConfiguration().isRealLaunchingZone();
        boolean result = true;
        ClientStatusData clientStatusData = new ClientStatusData(paymentHeader);
        // Two mismatches fail: a test zone with the flag "true" and a real zone with the flag
        // absent or anything but "true" (case-insensitive); matching pairs leave result true.
        if (!isReal && isTstoreReal) {
            clientStatusData.setDetail(
                "This T-Store library is for the released service!!\n"
                + "Change the HSPConfiguration.xml <" + PAYMENT_TSTORE_IS_REAL_KEY + "> is false !!");
            PaymentUtil.runPurchaseCallback(clientStatusData, paymentResult, ClientStatus.CL100_START_PURCHASE,
                    ClientStatusCode.LIBRARY_EXCEPTION, 528387,
                    clientStatusData.getDetail(),
                    clientStatusData.getDetail(), null);
            result = false;
        } else if (isReal && !isTstoreReal) {
            clientStatusData.setDetail(
                "This T-Store library is for the TEST!!\n"
                + "nChange the HSPConfiguration.xml <" + PAYMENT_TSTORE_IS_REAL_KEY + "> is true !!");
            PaymentUtil.runPurchaseCallback(clientStatusData, paymentResult,
                    ClientStatus.CL100_START_PURCHASE, ClientStatusCode.LIBRARY_EXCEPTION,
                    528387, clientStatusData.getDetail(),
                    clientStatusData.getDetail(), null);
            result = false;
        }
        return result;
    }

    /**
     * Succeeds only when HSPCore is online; any other state reports a login failure through
     * runPurchaseCallback on a cloned header and returns false, and an exception also yields
     * false.
     */
    public static boolean checkLoginSession(PaymentHeader paymentHeader, Object paymentResult,
            boolean checkDeployFlag) {
        boolean result = false;
        try {
            ClientStatusData clientStatusData = new ClientStatusData(paymentHeader.clone());
            if (HSPCore.getInstance().getState() != HSPState.HSP_STATE_ONLINE) {
                clientStatusData.setDetail("Login Error");
                Log.d(TAG, "HSP State : " + HSPCore.getInstance().getState().name());
                PaymentUtil.runPurchaseCallback(clientStatusData, paymentResult, ClientStatus.CL100_START_PURCHASE,
                        ClientStatusCode.RESPONSE_FAIL, 528387,
                        clientStatusData.getDetail(),
                        ResourceUtil.getString("hsp.payment.err.msg.not.login"),
                        null);
            } else {
                result = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "Fail to check Login Session.", e);
        }
        return result;
    }

    /**
     * Closes the dialog and finishes the activity on the UI thread; activity must be non-null.
     */
    public static void finishActivity(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Already on the UI thread here, so runOnUiThread inside stopProgressDialog runs
                // at once and the dialog is dismissed before finish().
                PaymentUtil.stopProgressDialog(activity);
                activity.finish();
            }
        });
    }

    /**
     * Stores the billing URL in the cache, then opens the webview UI either on that URL with the
     * HSP cookie or, without a cookie, on the login page.
     */
    public static void showWebView(String weburl) {
        CacheManager.setBillingPageUrl(weburl);
        HSPUiUri uri = HSPUiFactory.getUiUri("webview");
        String memberId = HSPCore.getInstance().getMemberID();
        Map<String, String> params = new HashMap<String, String>();
        String hspCookie = CacheManager.getHspCookie(memberId);
        String url = weburl;

        // Without a cookie the target becomes the login server's authIdentity.nhn page, and the
        // billing URL remains only in the cache.
        if (hspCookie == null || hspCookie.length() == 0) {
            Log.d(TAG, "hspCookie not exists. call the login page");
            url = HSPCore.getInstance().getServiceProperties()
                    .getServerAddress(HSPServiceProperties.HSPServerName.HSP_SERVERNAME_LOGIN)
                    + "/hsp/authIdentity.nhn";
            params.put("m", "loginform");
            // The member id bytes are Base64-encoded with NO_WRAP so the value carries no line
            // breaks into the query string.
            params.put("id", new String(Base64.encode(memberId.getBytes(), Base64.NO_WRAP)));
        } else {
            Log.d(TAG, "hspCookie exists. call the billing page");
            params.put("hspCookie", hspCookie);
        }

        uri.setParameter("weburl", StringUtil.makeRequestURLString(url, params));
        HSPUiLauncher.getInstance().launch(uri);
    }

    /**
     * Copies every map entry into a json-simple JSONObject and serializes it; a null map, or a
     * failure while building, returns an empty string.
     */
    public static String makeJSONString(Map<String, Object> params) {
        String result = "";
        if (params == null) {
        } else {
            Set<String> keys = params.keySet();
            JSONObject jsonObj = new JSONObject();
            try {
                for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
                    String key = (String) iterator.next();
                    jsonObj.put(key, params.get(key));
                }
                result = jsonObj.toString();
            } catch (Exception e) {
                Log.e(TAG, "Fail to make JSON String.", e);
            }
        }
        return result;
    }

    /**
     * Matches by substring after lowercasing, so "BETA-pay" becomes "beta-pay" and returns true;
     * serverName must be non-null.
     */
    public static boolean isAlphaHost(String serverName) {
        serverName = serverName.toLowerCase();
        boolean result = false;
        if (serverName.contains("local-") || serverName.contains("dev-") || serverName.contains("alpha-")
                || serverName.contains("beta-")) {
            result = true;
        }
        return result;
    }

    /**
     * Reads a string from the application's manifest meta-data; returns null when there is no
     * meta-data bundle, the key is missing, or the package lookup fails.
     */
    public static String getMetadataApplicationId(Context context, String key) {
        String security_key = null;
        try {
            PackageManager localPackageManager = context.getPackageManager();
            ApplicationInfo app = localPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (app.metaData != null) {
                security_key = app.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "NameNotFoundException.", e);
        }
        return security_key;
    }

}
