/*
 * Routes the mashup layer's binary requests through one shared ConnectionManager, which initialize
 * picks once: a WebSocket transport when LncInfoManager reports a lighthouse URL, otherwise an MRS
 * transport. Callers fill a header with makeHeader and serialize the request. They then use
 * request (thread pool, result delivered through HandlerDelegator), requestSync (blocking on the
 * caller's thread) or send (no reply expected). In lighthouse mode, request first brings a dropped
 * connection back online through resume, which picks one of three set-online messages. A
 * successful set-online starts a periodic heartbeat Timer, and suspend sends set-offline and stops
 * it. initialize must have succeeded before request or requestSync is used, because both call the
 * static manager directly.
 */
package com.ixrorio.hsp.mashup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.mashup.lighthouse.koush.WebSocketConnectionManager;
import com.ixrorio.hsp.mashup.mrs.MrsConnectionManager;
import com.ixrorio.hsp.util.AndroidVersionUtil;
import com.ixrorio.hsp.util.HSPLocaleUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.NetworkUtil;
import com.ixrorio.hsp.util.TimeZoneUtil;
import com.ixrorio.hsp.xdr.hsp13.request.ReqHeader;
import com.ixrorio.hsp.xdr.hsp13.request.ReqHeartBeat2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoSetOnline;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetOffline;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetOnline2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetOnline4;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoSetOnline;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetOffline;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetOnline2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetOnline4;
import com.ixrorio.hspls.api.AuthDataManager;
import com.ixrorio.hspls.api.NeoSilosConnectorApi;

import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public final class HSPMashupService {
    private static final String TAG = "HSPMashupService";
    /**
     * Maps a message id to its hooker. Access is guarded by synchronizing on the map itself, and
     * put replaces, so each id holds at most one hooker.
     */
    private static final Map<Integer, ResponseHooker> sResponseHookerMap = new LinkedHashMap<Integer, ResponseHooker>();
    /**
     * Default timeout in milliseconds, derived from the configured TCP timeout in seconds (a value
     * of 30 gives 30000). It is computed once, when the class is initialized, so HSPCore must
     * already be configured by then.
     */
    private static final long sDefaultTimeout = HSPCore.getInstance().getConfiguration().getTimeoutTCP() * 1000L;
    /**
     * Holds a value only while a heartbeat is scheduled; it is set and cleared together with
     * sHeartBeatTask under the class lock.
     */
    private static Timer sHeartBeatTimer;
    private static TimerTask sHeartBeatTask;
    /**
     * Assigned by initialize. A non-null value makes later initialize calls return success without
     * doing anything.
     */
    private static ConnectionManager sConnectionManager;
    /**
     * Fixed at initialize. It selects the transport, whether makeHeader fills the auth ticket, and
     * which set-online variant resume sends.
     */
    private static boolean sIsLighthouse;

    private HSPMashupService() { }

    /**
     * Synchronized so that concurrent first calls cannot create two managers. A repeat call does
     * not re-read the lighthouse URL and does not register a second receiver.
     */
    public static synchronized HSPResult initialize(Context context) {
        Log.d(TAG, "initialize");
        
        if(sConnectionManager != null) {
            return HSPResult.getSuccessResult("MASHUP");
        }
        
        try {
            sIsLighthouse = LncInfoManager.getLightHouseUrl() != null;
    
            if (sIsLighthouse) {
            	sConnectionManager = new WebSocketConnectionManager();
            } else {
            	sConnectionManager = new MrsConnectionManager();
            }
            
        	// Only on releases before Honeycomb does a connectivity broadcast receiver drop the
        	// transport when the system reports no connectivity. Newer releases register nothing
        	// here.
        	if(!AndroidVersionUtil.isHoneyCombAndAbove()) {
	            IntentFilter filter = new IntentFilter();
	            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	            BroadcastReceiver mReceiver = new BroadcastReceiver() {
	                    @Override
	                    public void onReceive(Context context, Intent intent) {
	                        boolean noConnection = intent.getBooleanExtra(
	                                ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
	                        if (noConnection) {
	                            Log.d(TAG, "disconnect for NO_CONNECTIVITY");
	                            sConnectionManager.disconnect();
	                        }
	                    }
	            };
	            context.registerReceiver(mReceiver, filter);
        	}
            
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            // Any exception while creating the transport or registering the receiver maps to 4101,
            // the same code suspend and resume report when no manager exists.
            return HSPResult.getResult("MASHUP", 4101);
        }
        return HSPResult.getSuccessResult("MASHUP");
    }

    /**
     * Returns 4101 when there is no manager; otherwise it defers to requestOffline, which skips
     * the round trip if the transport is already disconnected.
     */
    public static HSPResult suspend() {
        Log.d(TAG, "suspend()");
        if (sConnectionManager == null) {
            Log.e(TAG, "connection manager is not initialized");
            return HSPResult.getResult("MASHUP", 4101);
        }
        return requestOffline();
    }
    
    /**
     * Uses protocol version 1 for messages that have no version of their own.
     */
    public static void makeHeader(ReqHeader header) {
        makeHeader(header, (short)0x01);
    }

    /**
     * Fills the header fields common to every request: version 1.3, the given protocol version, OS
     * number 2, the current game and member numbers, and a fresh random transaction id. The
     * reserved field holds a JSON object string whose single key, timezone, carries the UTC time
     * zone string.
     */
    public static void makeHeader(ReqHeader header, short version) {
        header.verMajor = 1;
        header.verMinor = 3;
        header.verProtocol = version;
        header.osNo = 2;
        header.gameNo = HSPCore.getInstance().getGameNo();
        header.transactionId = getTransactionId();
        header.memberNo = HSPCore.getInstance().getMemberNo();
        // In lighthouse mode the auth ticket is left untouched here; requestOnline4 sets it
        // explicitly afterwards.
        if (sIsLighthouse == false) {
            header.authTicket = HSPCore.getInstance().getTicket();
        }
        JSONObject reserved = new JSONObject();
        reserved.put("timezone", TimeZoneUtil.getUTCTimeZoneString());
        header.reserved =reserved.toJSONString();
    }

    /**
     * Sends XDR-encoded data to the HSP server on a worker thread and delivers
     * the result to the given handler.
     * @param callbackObject
     * @param sendData
     * @param task
     */
    public static void request(final Object callbackObject, final byte[] sendData, final HSPResHandler task) {
        request(callbackObject, sendData, sDefaultTimeout, task);
    }

    /**
     * Runs the call on the shared pool. On success the result carries the reply bytes. A null
     * reply or any exception gives 4098 with null data, and a failed resume is passed to the
     * handler unchanged.
     */
    public static void request(final Object callbackObject, final byte[] sendData, final long timeout, final HSPResHandler task) {
        Log.d(TAG, "request");
        HSPThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    boolean isSuccessToConnect = false;
                    byte[] mRecData = null;
                    try {
                        // A lighthouse connection that has dropped is re-established by sending a
                        // set-online first. If that fails, the caller receives the set-online
                        // result and the request itself is never sent.
                        if(sIsLighthouse==true && sConnectionManager.isConnected() == false) {
                            HSPResult result = resume();
                            if(result.isSuccess() == false) {
                            	HandlerDelegator.delegateEventHolder(task, callbackObject, result, null);
                            	return;
                            }
                        }

                        // The transport signals a timeout by returning null rather than by
                        // throwing.
                        mRecData = sConnectionManager.syncCall(sendData, timeout);
                        if(mRecData != null) {
                            isSuccessToConnect = true;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString(), e);
                        isSuccessToConnect = false;
                    }
                    HSPResult result;
                    if(isSuccessToConnect == true) {
                        result = HSPResult.getSuccessResult("MASHUP");
                    } else {
                        // 4098 covers both a timed-out reply and a thrown exception, so the result
                        // code alone does not tell the two apart.
                        result = HSPResult.getResult("MASHUP", 4098);
                    }
                    HandlerDelegator.delegateEventHolder(task, callbackObject, result, mRecData);
                }
            });
    }
    
    /** Sends XDR-encoded data that has no answer (a log), as the heartbeat is sent. */
    public static void send(final byte[] sendData) {
        // Without an initialized manager the data is dropped without any error.
        if (sConnectionManager != null) {
            sConnectionManager.asyncCall(sendData);
        }
    }

    public static byte[] requestSync(final byte[] sendData) throws Exception {
        return requestSync(sendData, sDefaultTimeout);
    }

    /**
     * Blocks the calling thread, and unlike request it never tries to resume. An exception from
     * the transport is logged and turned into a null return, while a null reply becomes
     * SocketTimeoutException, so callers must handle both outcomes.
     */
    public static byte[] requestSync(final byte[] sendData, final long timeout) throws Exception {
        Log.d(TAG, "requestSync");
        byte[] mRecData;
        try {
            mRecData = sConnectionManager.syncCall(sendData, timeout);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            return null;
        }
        
        Log.d(TAG, "requestSync returns: " + mRecData);
        
        if(mRecData == null) {
        	throw new SocketTimeoutException();
        }
        
        return mRecData;
    }
    
    /*
     * Response hooker
     */
    public static interface ResponseHooker {
        public void onReceiveResponse(int msgId, byte[] message);
    }

    /**
     * Replaces any hooker already registered for the same id.
     */
    public static void putResponseHooker(int msgId, ResponseHooker t) {
        synchronized (sResponseHookerMap) {
            sResponseHookerMap.put(msgId, t);
        }
    }
    
    public static void removeResponseHooker(int msgId) {
        synchronized (sResponseHookerMap) {
            sResponseHookerMap.remove(msgId);
        }
    }
    
    /**
     * Invokes the hooker and returns true when one is registered for msgId; otherwise it returns
     * false. The callback runs inside the lock, so a slow hooker delays every put and remove.
     * Because Java locks are reentrant, a hooker may still register or remove hookers itself.
     */
    public static boolean handleResponseHooker(int msgId, byte[] message) {
        synchronized (sResponseHookerMap) {
            if (sResponseHookerMap.containsKey(msgId)) {
                ResponseHooker t = sResponseHookerMap.get(msgId);
                t.onReceiveResponse(msgId, message);
                return true;
            }
        }
        return false;
    }

    /**
     * Picks the set-online message. For example, lighthouse with isIxrorio true and a non-Japan
     * locale sends requestOnline4; the same case with a Japan locale sends requestOnlineNeo;
     * non-lighthouse always sends requestOnline2. Within this class it is called only from
     * request, when a lighthouse connection is down.
     */
    private static HSPResult resume() {
        Log.d(TAG, "resume()");
        if (sConnectionManager == null) {
            Log.e(TAG, "connection manager is not initialized");
            return HSPResult.getResult("MASHUP", 4101);
        }
        
        if (sIsLighthouse && HSPServiceDomain.isIxrorio() && !HSPLocaleUtil.isJapan()) {
            return requestOnline4();
        } else if (sIsLighthouse) {
            return requestOnlineNeo();
        } else {
            return requestOnline2();
        }
    }

    /**
     * All set-online methods follow the same flow. They serialize, call synchronously with the
     * default timeout, and return 4098 on a null reply or 4097 on any serialization, transport or
     * parse exception. Otherwise the server's header status becomes the result code, and only
     * success restarts the heartbeat.
     */
    private static HSPResult requestOnline2() {
        Log.d(TAG, "requestOnline2");
        AnsSetOnline2 ansOnline = new AnsSetOnline2();
        ReqSetOnline2 reqOnline = new ReqSetOnline2();
        byte[] bSend = null;
        HSPResult hspResult = null;

        makeHeader(reqOnline.header);
        // Attaches the JSON built by getBiData as extra data.
        reqOnline.extraDataInfo = getBiData();

        try {
            bSend = reqOnline.Save();
            bSend = sConnectionManager.syncCall(bSend, sDefaultTimeout);
            if(bSend == null) {
                // Server Timeout
                Log.e(TAG, "HSP Server timeout login failed");
                return HSPResult.getResult("MASHUP", 4098);
            }
            ansOnline.Load(bSend, 0);
            Log.d(TAG, "ansOnline.header.status : " + Integer.toHexString(ansOnline.header.status));
        } catch (Exception e) {
            Log.e(TAG, "login failed", e);
            return HSPResult.getResult("MASHUP", 4097);
        }

        // The server status is passed through unchanged; HSPResult decides whether that code
        // counts as success.
        hspResult = HSPResult.getResult("MASHUP", ansOnline.header.status);

        if(hspResult.isSuccess()) {
            startHeartBeatTask();
        }

        return hspResult;
    }

    /**
     * Same flow as requestOnline2, but the body repeats the member, game and OS numbers and names
     * the endpoint as client.
     */
    private static HSPResult requestOnline4() {
        Log.d(TAG, "requestOnline4");
        AnsSetOnline4 ansOnline = new AnsSetOnline4();
        ReqSetOnline4 reqOnline = new ReqSetOnline4();
        byte[] bSend = null;
        HSPResult hspResult = null;


        makeHeader(reqOnline.header);
        // Required because resume sends this message only in lighthouse mode, and in that mode
        // makeHeader leaves authTicket unset.
        reqOnline.header.authTicket = HSPCore.getInstance().getTicket();
        reqOnline.extraDataInfo = getBiData();
        reqOnline.endpoint = "client";
        reqOnline.memberNo = HSPCore.getInstance().getMemberNo();
        reqOnline.osNo = 2;
        reqOnline.gameNo = HSPCore.getInstance().getGameNo();


        try {
            bSend = reqOnline.Save();
            bSend = sConnectionManager.syncCall(bSend, sDefaultTimeout);
            if(bSend == null) {
                // Server Timeout
                Log.e(TAG, "HSP Server timeout login failed");
                return HSPResult.getResult("MASHUP", 4098);
            }
            ansOnline.Load(bSend, 0);
            Log.d(TAG, "ansOnline.header.status : " + Integer.toHexString(ansOnline.header.status));
        } catch (Exception e) {
            Log.e(TAG, "login failed", e);
            return HSPResult.getResult("MASHUP", 4097);
        }

        hspResult = HSPResult.getResult("MASHUP", ansOnline.header.status);

        if(hspResult.isSuccess()) {
            startHeartBeatTask();
        }

        return hspResult;
    }

    /**
     * Authenticates with the service domain, the IdP client id and a stored auto-login token
     * instead of a header ticket, and takes its BI data from NeoSilosConnectorApi rather than
     * getBiData.
     */
    private static HSPResult requestOnlineNeo() {
        Log.d(TAG, "requestOnlineNeo");
        ReqNeoSetOnline reqOnline = new ReqNeoSetOnline();
        AnsNeoSetOnline ansOnline = new AnsNeoSetOnline();
        byte[] bSend = null;
        HSPResult hspResult = null;

        makeHeader(reqOnline.header);

        reqOnline.serviceDomain = HSPServiceDomain.getServiceDomain();
        reqOnline.gameNo = HSPCore.getInstance().getGameNo();
        reqOnline.memberNo = HSPCore.getInstance().getMemberNo();
        reqOnline.endpoint = "client";
        reqOnline.clientID = LncInfoManager.getIdpClientId();
        // When no login auth data is stored, the token stays at its default value. The loader is
        // called once to test the data and again to read the token.
        if (AuthDataManager.loadLoginAuthDataNeo() != null) {
            reqOnline.token = AuthDataManager.loadLoginAuthDataNeo().getAutoLoginToken();
        }
        // Uses the NeoSilos BI data in place of the JSON from getBiData.
        reqOnline.biData = NeoSilosConnectorApi.getNeoSilosBiData();

        try {
            bSend = reqOnline.Save();
            bSend = sConnectionManager.syncCall(bSend, sDefaultTimeout);
            if(bSend == null) {
                // Server Timeout
                Log.e(TAG, "HSP Server timeout login failed");
                return HSPResult.getResult("MASHUP", 4098);
            }
            ansOnline.Load(bSend, 0);
            Log.d(TAG, "ansOnline.header.status : " + Integer.toHexString(ansOnline.header.status));
        } catch (Exception e) {
            Log.e(TAG, "login failed", e);
            return HSPResult.getResult("MASHUP", 4097);
        }

        hspResult = HSPResult.getResult("MASHUP", ansOnline.header.status);

        if(hspResult.isSuccess()) {
            startHeartBeatTask();
        }

        return hspResult;

    }

    /**
     * Reached only through suspend. A transport that is already disconnected counts as offline, so
     * the heartbeat is stopped and success returned without sending anything.
     */
    private static HSPResult requestOffline() {
        // Skip the server request when the connection is already closed
        if(!sConnectionManager.isConnected()) {
            stopHeartBeatTask();
            return HSPResult.getSuccessResult("MASHUP");
        }

        HSPResult hspResult = null;
        ReqSetOffline reqSetOffline = new ReqSetOffline();
        AnsSetOffline ansSetOffline = new AnsSetOffline();
        byte[] bSend = null;

        // Uses the default protocol version, like set-online.
        makeHeader(reqSetOffline.header);

        try {
            bSend = reqSetOffline.Save();
            bSend = sConnectionManager.syncCall(bSend, sDefaultTimeout);
            if(bSend ==null) {
                // Server Timeout
                Log.e(TAG, "HSP Server timeout logout failed");
                return HSPResult.getResult("MASHUP", 4098);
            }
            ansSetOffline.Load(bSend, 0);
            Log.d(TAG, "ansSetOffline.header.status : " + ansSetOffline.header.status);

        } catch (Exception e) {
            Log.e(TAG, "suspend failed", e);
            return HSPResult.getResult("MASHUP", 4097);
        }

        hspResult = HSPResult.getResult("MASHUP", ansSetOffline.header.status);

        // Only a successful status stops the heartbeat; a timeout, an exception or a failing
        // status leaves it running.
        if(hspResult.isSuccess()) {
            stopHeartBeatTask();
        }

        return hspResult;
    }

    /**
     * XORs the low half of one random UUID with the high half of another to form a 64-bit id. Ids
     * are therefore random, not sequential, and carry no ordering.
     */
    private static synchronized long getTransactionId() {
        return UUID.randomUUID().getLeastSignificantBits() ^ UUID.randomUUID().getMostSignificantBits();
    }

    /**
     * Builds a JSON object in insertion order, shaped like
     * {"os_no":"2","telecom_cd":...,"marketcode":...}. Every value is a string, including the OS
     * number. The result feeds set-online 2 and 4 and every heartbeat.
     */
    public static String getBiData() {
        Map<String, String> payload = new LinkedHashMap<String, String>();
        payload.put("os_no", Integer.toString(2));
        payload.put("telecom_cd", NetworkUtil.getNetworkOperatorName());
        payload.put("game_ver", HSPCore.getInstance().getGameVersion());
        payload.put("platform_sdk_ver", HSPUtil.getHSPVersion());
        payload.put("devicemodel", Build.MODEL);
        payload.put("countrycode", LocaleUtil.getCountry());
        payload.put("marketcode", HSPCore.getInstance().getConfiguration().getMarketCode());

        String extraInfo = JSONValue.toJSONString(payload);
        return extraInfo;
    }

    /**
     * Runs on the Timer thread once per period. While HSPInternalState reports online, it sends a
     * heartbeat that expects no reply; once it reports offline, the task cancels its own timer and
     * disconnects the transport.
     */
    private static class HeartBeatTimerTask extends TimerTask {
        @Override
        public void run() {
            ReqHeartBeat2 req = new ReqHeartBeat2();
            // The header is rebuilt on every tick, so each heartbeat gets a new transaction id and
            // the current member number.
            makeHeader(req.header);
            req.extraDataInfo = getBiData();

            Log.d(TAG, "HeartBeatTimerTask gameNo : " + req.header.gameNo);
            Log.d(TAG, "HeartBeatTimerTask memberNo : " + req.header.memberNo);
            Log.d(TAG, "HeartBeatTimerTask extraDataInfo : " + req.extraDataInfo);


            if(HSPInternalState.isOnline()) {
                try {
                    byte[] msg = req.Save();
                    // Serialization or send exceptions are only logged, so one failed beat does
                    // not stop the timer.
                    if (sConnectionManager != null) {
                        sConnectionManager.asyncCall(msg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                }
            }	else {
                Log.d(TAG, "HeartBeatTimerTask DISCONNECT");
                // Timer allows cancel from inside a running task; the current run still finishes,
                // so the disconnect on the next line still happens.
                stopHeartBeatTask();
                sConnectionManager.disconnect();
            }
        }
    }


    /**
     * Replaces any running heartbeat instead of adding a second one. The first beat fires one
     * period after start, then beats repeat with fixed delay; period is in milliseconds.
     */
    public static synchronized void startHeartBeatTask() {
        if(sHeartBeatTask != null) {
            stopHeartBeatTask();
        }

        int period = getHeartBeatPeriod();

        Log.v(TAG, "startHeartBeatTask: "+period);

        sHeartBeatTask = new HeartBeatTimerTask();
        // A fresh Timer is needed on each start because a cancelled Timer cannot schedule new
        // tasks.
        sHeartBeatTimer = new Timer();
        sHeartBeatTimer.schedule(sHeartBeatTask, period, period);
    }

    /**
     * Does nothing when no heartbeat is scheduled. Cancelling the Timer also ends its background
     * thread once any running task returns.
     */
    public static synchronized void stopHeartBeatTask() {
        Log.v(TAG, "stopHeartBeatTask");
        if(sHeartBeatTask != null) {
            sHeartBeatTimer.cancel();
            sHeartBeatTimer = null;
            sHeartBeatTask = null;
        }
    }

    /**
     * Prefers a positive interval from LncInfoManager and uses it directly as milliseconds.
     * Otherwise the configured interval is read as seconds and scaled; for example, 0 from
     * LncInfoManager with a configured 300 gives 300000.
     */
    private static int getHeartBeatPeriod() {
        int heartbeat = LncInfoManager.getHeartBeatInterval();
        int period = heartbeat > 0 ? heartbeat :
                (int)HSPCore.getInstance().getConfiguration().getHeartBeatTimeInterval() * 1000;
        return period;
    }
}
