/*
 * Wraps the ranking request messages for a game. Static calls load the ranking definitions for a
 * game and report or look up scores. An HSPRanking instance, built from the loaded definitions,
 * holds its factor, game number, periods and per-period reserved JSON, so its instance methods can
 * query scores for one period. Each call builds a request, fills its header with
 * MashupMessageUtil.makeHeader, sends it with MashupMessageUtil.request and passes the decoded
 * response to a caller callback, turning ranking items into HSPScore objects. Definitions are read
 * from and written to HSPRankingInfoCache when HSPCacheManager allows cached data, and the
 * all-members scope joins two responses in QueryScoresByAllHandler before calling back once.
 */
package com.ixrorio.hsp;

import android.text.TextUtils;

import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.RankingKey;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetFriendRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetGameMateRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingInfoList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingListByMember;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingListByMemberNoList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetRankingListNearMember2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetRankingScore;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetFriendRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetGameMateRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingInfoList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingListByMember;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingListByMemberNoList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingListByRankingKey2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetRankingListNearMember2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetRankingScore;
import com.ixrorio.hsp.xdr.hsp13.response.RankingInfo;
import com.ixrorio.hsp.xdr.hsp13.response.RankingItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Ixrorio Social Platform 랭킹 정보 객체이다.
 */
public final class HSPRanking {
    /**
     * Log tag used by every Log call in this class.
     */
    private static final String TAG = "HSPRanking";

    /**
     * 랭킹 주기를 정의한다.
     */
    public static enum HSPRankingPeriod {
        /**
         * Each constant pairs the byte written into request rankingPeriod fields, and matched by
         * getRankingPeriod, with a sort position that convertRankingInfoList2HSPRankingList uses
         * to list periods as daily, weekly, monthly, then total.
         */
        HSP_RANKINGPERIOD_DAILY((byte)'D', 0),
        HSP_RANKINGPERIOD_WEEKLY((byte)'W', 1),
        HSP_RANKINGPERIOD_MONTHLY((byte)'M', 2),
        HSP_RANKINGPERIOD_TOTAL((byte)'T', 3);

        /**
         * Private, but the outer class can still call it because the enum is nested. Every request
         * in this file gets its period byte from here, and getRankingPeriod maps bytes back
         * through it.
         */
        private byte getValue() {
            return value;
        }

        /**
         * Period code as sent on the wire, for example (byte)'W' for weekly; two constants must
         * never share a code or getRankingPeriod could not tell them apart.
         */
        private final byte value;
        /**
         * Sort key only, never sent; ascending order gives DAILY 0, WEEKLY 1, MONTHLY 2, TOTAL 3.
         */
        private final int order;

        HSPRankingPeriod(byte value, int order) {
            this.value = value;
            this.order = order;
        }
    }

    /**
     * 랭킹 스코프를 정의한다.
     */
    public static enum HSPRankingScope {
        /**
         * Selects which request queryScoresByScope sends: ALL sends two requests and joins them,
         * while FRIEND and GAMEMATE each send one request whose answer already includes the
         * caller's own entry.
         */
        HSP_RANKINGSCOPE_ALL,
        HSP_RANKINGSCOPE_FRIEND,
        HSP_RANKINGSCOPE_GAMEMATE
    }

    /**
     * 랭킹 기능을 위해 사용되는 키 객체를 정의한다.
     */
    public static class HSPRankingKey {

        /**
         * Factor and period are set only by getRankingKey, because the constructor is private and
         * there are no setters, so a key cannot change after it is built.
         */
        private int mFactor;
        private HSPRankingPeriod mPeriod;

        /**
         * 생성자
         */
        private HSPRankingKey() { }

        /**
         * 랭킹 팩터를 반환한다.
         * @return 랭킹 팩터
         */
        public int getFactor() {
            return mFactor;
        }

        /**
         * 랭킹 주기를 반환한다.
         * @return 랭킹 주기
         */
        public HSPRankingPeriod getPeriod() {
            return mPeriod;
        }

        /**
         * 랭킹 키를 생성해 반환한다.
         * @param factor 랭킹 팩터
         * @param period 랭킹 주기
         * @return 랭킹 키 객체
         */
        public static HSPRankingKey getRankingKey(int factor, HSPRankingPeriod period) {
            // Performs no checks: any factor is accepted and a null period is stored as given.
            // queryScores later reads the period through getValue for each key.
            HSPRankingKey rankingKey = new HSPRankingKey();
            rankingKey.mFactor = factor;
            rankingKey.mPeriod = period;
            return rankingKey;
        }
    }

    /**
     * 랭킹 정보를 로딩할 때 사용되는 콜백이다.
     * 콜백 메서드를 구현시 전달된 파라미터를 사용해 UI 컨트롤 작업을 시작하면 안되며 UI 작업시에는 UiThreadUtil.runOnUiThread 로 작업하여 쓰레드 충돌을 방지해야 한다.
     */
    public static interface HSPLoadRankingsCB {
        /**
         * 랭킹 정보의 호출이 완료되는 시점에 호출
         * @param rankings 현재 게임에 관련된 HSPRanking 객체 목록
         * @param factor 대표로 설정된 랭킹의 팩터 정보
         * @param period 대표로 설정된 랭킹의 주기 정보
         * @param result 로딩 정보의 결과 객체
         */
        void onRankingsLoad(List<HSPRanking> rankings, int factor, HSPRankingPeriod period, HSPResult result);
    }

    /**
     * 랭킹 정보를 로딩할 때 사용되는 콜백이다.
     * 콜백 메서드를 구현시 전달된 파라미터를 사용해 UI 컨트롤 작업을 시작하면 안되며 UI 작업시에는 UiThreadUtil.runOnUiThread 로 작업하여 쓰레드 충돌을 방지해야 한다.
     */
    public static interface HSPLoadRankingCB {
        /**
         * 랭킹 정보의 호출이 완료되는 시점에 호출
         * @param ranking 요청된 HSPRanking 객체
         * @param result 로딩 정보의 결과 객체
         */
        void onRankingLoad(HSPRanking ranking, HSPResult result);
    }

    /**
     * 랭킹 스코어를 조회할 때 사용되는 콜백이다.
     * 콜백 메서드를 구현시 전달된 파라미터를 사용해 UI 컨트롤 작업을 시작하면 안되며 UI 작업시에는 UiThreadUtil.runOnUiThread 로 작업하여 쓰레드 충돌을 방지해야 한다.
     */
    public static interface HSPQueryScoresCB {
        /**
         * 랭킹 스코어 정보의 호출이 완료되는 시점에 호출
         * @param scores HSPScore 객체 목록
         * @param result 로딩 정보의 결과 객체
         */
        void onScoresReceive(List<HSPScore> scores, HSPResult result);
    }

    /**
     * 랭킹 정보를 리포팅 할 때 사용되는 콜백이다.
     * 콜백 메서드를 구현시 전달된 파라미터를 사용해 UI 컨트롤 작업을 시작하면 안되며 UI 작업시에는 UiThreadUtil.runOnUiThread 로 작업하여 쓰레드 충돌을 방지해야 한다.
     */
    public static interface HSPReportRankingCB {
        /**
         * 랭킹 정보 리포팅 작업의 완료시 호출
         * @param result 랭킹 리포팅 결과 객체
         */
        void onRankingReport(HSPResult result);
    }

    /**
     * 이웃 랭킹 스코어를 조회할 때 사용되는 콜백이다.
     * 콜백 메서드를 구현시 전달된 파라미터를 사용해 UI 컨트롤 작업을 시작하면 안되며 UI 작업시에는 UiThreadUtil.runOnUiThread 로 작업하여 쓰레드 충돌을 방지해야 한다.
     */
    public static interface HSPQueryScoresAroundMemberNoCB {
        /**
         * 이웃 랭킹 스코어 조회 작업의 완료시 호출
         * @param scores HSPScore 객체 목록
         * @param result 로딩 정보의 결과 객체
         */
        void onScoresReceive(List<HSPScore> scores, HSPResult result);
    }

    /**
     * 스코프에 따른 랭킹 스코어를 조회할 때 사용되는 콜백이다.
     * 콜백 메서드를 구현시 전달된 파라미터를 사용해 UI 컨트롤 작업을 시작하면 안되며 UI 작업시에는 UiThreadUtil.runOnUiThread 로 작업하여 쓰레드 충돌을 방지해야 한다.
     */
    public static interface HSPQueryScoresByScopeCB {
        /**
         * 스코프에 따른 랭킹 스코어 조회 작업의 완료시 호출
         * @param myScore 나의 랭킹 스코어 객체
         * @param scores HSPScore 객체 목록
         * @param result 로딩 정보의 결과 객체
         */
        void onScoresReceive(HSPScore myScore, List<HSPScore> scores, HSPResult result);
    }

    /**
     * Ranking factor shared by all periods of this ranking. The instance query methods send it as
     * rankingKey.rankingFactor together with mGameNo.
     */
    protected int mFactor;
    protected String mName;
    /**
     * Filled one entry per RankingInfo row with this factor. After
     * convertRankingInfoList2HSPRankingList it is sorted by period order, but loadRanking leaves
     * it in server order.
     */
    protected List<HSPRankingPeriod> mPeriods = new ArrayList<HSPRankingPeriod>();
    protected String mUnit;
    /**
     * Game number passed to the loader that built this object, not the current game from HSPCore,
     * so instance queries target the game the ranking was loaded for.
     */
    protected int mGameNo;
    /**
     * Maps each period to the raw reserved string of that period's RankingInfo row; getResetDate
     * reads the resetTime value from it. A duplicate period overwrites the earlier string.
     */
    protected Map<HSPRankingPeriod, String> mReservedMap = new LinkedHashMap<HSPRankingPeriod, String>();

    /**
     * 생성자
     */
    protected HSPRanking() {
    }

    /**
     * 랭킹 팩터(고유번호)를 반환한다.
     * @return 팩터값
     */
    public int getFactor() {
        return mFactor;
    }

    /**
     * 랭킹의 이름을 반환한다.
     * @return 랭킹의 이름
     */
    public String getName() {
        return mName;
    }

    /**
     * 랭킹의 주기 목록을 반환한다.
     * @return 랭킹의 주기목록
     */
    public List<HSPRankingPeriod> getPeriods() {
        // Returns the internal list itself, so a caller that changes it changes this ranking's
        // periods too.
        return mPeriods;
    }

    /**
     * 랭킹의 스코어 단위 텍스트를 반환한다.
     * @return 단위 텍스트
     */
    public String getUnit() {
        return mUnit;
    }

    /**
     * 랭킹의 리셋 시간을 반환한다.
     * @return 항상 null
     * @deprecated 랭킹 리셋날짜는 getResetDate()를 이용해주세요.
     */
    @Deprecated
    public Date getResetTime() {
        // Kept only for compatibility; it always returns null, because reset times are stored per
        // period and read through getResetDate.
        return null;
    }

    /**
     * Reads the resetTime string from a reserved JSON object and converts it with
     * CalendarUtil.convertString14ToDate. An empty or null input, a value that does not parse to a
     * JSON object, or a missing or empty resetTime all leave the result null.
     */
    private Date getResetTime(String reserved) {
        Date date = null;
        Log.d(TAG, "getResetTime: " + reserved);
        if (!TextUtils.isEmpty(reserved)) {
            // The instanceof check below also rejects a null parse result, so text that is not
            // JSON simply yields no date.
            Object obj = JSONValue.parse(reserved);
            if (obj instanceof JSONObject) {  // json 파싱
                JSONObject jobj = (JSONObject)obj;
                String resettime = (String) jobj.get("resetTime");
                if (!TextUtils.isEmpty(resettime)) {
                    date = CalendarUtil.convertString14ToDate(resettime);
                }
            }
        }
        return date;
    }

    /**
     * 해당 랭킹주기의 리셋 날짜를 반환한다.
     * @param period 랭킹 기간
     * @return 리셋 날짜
     */
    public Date getResetDate(HSPRankingPeriod period) {
        // A period this ranking does not have finds no map entry, so the null string leads
        // getResetTime to return null rather than throw.
        return getResetTime(mReservedMap.get(period));
    }

    /**
     * 랭킹 정보들과 현재 게임에 대한 대표 랭킹 정보의 팩터, 주기 정보를 비동기 호출로서 요청한다.
     * @param gameNo 게임 넘버
     * @param callback 호출이 완료되었을 때 통보할 콜백 객체
     */
    public static void loadRankings(final int gameNo, final HSPLoadRankingsCB callback) {
        // When caching is enabled and the cache holds rows for gameNo, the callback is answered
        // from the cache and no request is sent. Otherwise the full definition list is requested,
        // and the handler caches every row, flags the default ranking, groups rows by factor and
        // reports that default's factor and period. Failures report a null list, factor -1 and
        // DAILY.
        Log.i(TAG, "loadRankings(gameNo=" + gameNo + ")");

        // Evaluated once against the current time; the same value decides both whether the cache
        // is read here and whether the response handler writes rows back into it.
        final boolean isCacheData = HSPCacheManager.useCacheData(System.currentTimeMillis());
        final HSPRankingInfoCache cacheDb = HSPRankingInfoCache.getInstance(ResourceUtil.getContext());

        HSPUiResHandler handler =  new HSPUiResHandler() {

			// The handler returns early when callback is null, so the response is not decoded and,
			// on the caching path, nothing is written to the cache.
			@Override
			public void onReceive(Object handle, HSPResult result,
					final byte[] item) {
				if (callback == null)
				    return;
			        
			    if (result.isSuccess()) {
			        // 응답 메시지를 처리한다.
			        AnsGetRankingInfoList resp = new AnsGetRankingInfoList();
			        MashupMessageUtil.load(resp, item);
			        final List<RankingInfo> rankingInfoList = new ArrayList<RankingInfo>();
			        // A status of 0 is the only success; any other status is turned into a
			        // "MASHUP" result carrying that status and may be sent to the error log.
			        if (resp.header.status == 0) {

			            final int repRankingPeriod = resp.defaultRanking.rankingPeriod;
			            final int repRankingFactor = resp.defaultRanking.rankingFactor;

			            for (Object obj : resp.rankingInfoList) {
			                RankingInfo rankingInfo = (RankingInfo) obj;
			                // Marks the single row whose factor and period both equal the server's
			                // default ranking; for example, default factor 3 and period 'W' flags
			                // only the row (3, 'W'), not (3, 'T').
			                boolean rep = (repRankingFactor == rankingInfo.rankingFactor && repRankingPeriod == rankingInfo.rankingPeriod);

			                if (isCacheData) {
			                    // Stored with its representative flag so that a later cached load
			                    // can rebuild the default through selectRepRanking.
			                    cacheDb.insert(rankingInfo, gameNo, rep);
			                }
			                rankingInfoList.add(rankingInfo);
			            }

			            // Rows are grouped by factor here, so several rows with one factor become
			            // a single HSPRanking holding several periods.
			            List<HSPRanking> rankings = convertRankingInfoList2HSPRankingList(rankingInfoList, gameNo);

			            // An unknown period byte maps to DAILY through getRankingPeriod's
			            // fallback.
			            callback.onRankingsLoad(rankings, repRankingFactor, getRankingPeriod(repRankingPeriod), result);
			        }
			        else {
			            // Failure callbacks use the same sentinel values as the transport-error
			            // branch: a null list, factor -1 and DAILY.
			            callback.onRankingsLoad(null, -1, HSPRankingPeriod.HSP_RANKINGPERIOD_DAILY, HSPResult.getResult("MASHUP", resp.header.status));
			            if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
			            	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", "MASHUP", Integer.toString(resp.header.status), "HSPRanking.loadRankings");
			            }
			        }
			    }
			    else {
			        // 전송중 에러가 발생된 경우는 callback 을 호출한다.
			        callback.onRankingsLoad(null, -1, HSPRankingPeriod.HSP_RANKINGPERIOD_DAILY, result);
			        if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
			        	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPRanking.loadRankings");
			        }
			    }
			}

        };

        // A null cache result means nothing is stored for this game, which triggers the network
        // request; an empty non-null list is still served from the cache.
        if (isCacheData) {
            final List<RankingInfo> rankingInfoList = cacheDb.select(gameNo);
            if (rankingInfoList != null) {
                final List<HSPRanking> rankings = convertRankingInfoList2HSPRankingList(rankingInfoList, gameNo);

                // Read on the calling thread; the Runnable then only turns the row into callback
                // values.
                final RankingInfo repRankingInfo = cacheDb.selectRepRanking(gameNo);
                if (callback != null) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            // Defaults apply when the cache holds rankings but none flagged
                            // representative: factor -1 with DAILY, matching the failure
                            // sentinels.
                            int repRankingFactor = -1;
                            HSPRankingPeriod repRankingPeriod = HSPRankingPeriod.HSP_RANKINGPERIOD_DAILY;
                            if (repRankingInfo != null) {
                                repRankingFactor = repRankingInfo.rankingFactor;
                                repRankingPeriod = getRankingPeriod(repRankingInfo.rankingPeriod);
                            }
                            // Cached answers carry a success result created with "HSPSERVICE",
                            // unlike network answers, which pass the transport result through.
                            callback.onRankingsLoad(rankings, repRankingFactor, repRankingPeriod, HSPResult.getSuccessResult("HSPSERVICE"));
                        }
                    });
                }
            }
            else {
                // 요청 메시지를 작성한다.
                ReqGetRankingInfoList req = new ReqGetRankingInfoList();
                // Same request as the non-cache branch below: one message listing all ranking
                // definitions of the game.
                MashupMessageUtil.makeHeader(req.header);
                req.gameNo = gameNo;

                // 메시지를 비동기 요청한다.
                MashupMessageUtil.request(req, handler);
            }
        }
        else {
            // 요청 메시지를 작성한다.
            ReqGetRankingInfoList req = new ReqGetRankingInfoList();
            // Caching disabled: always goes to the network, and the handler skips cache writes
            // because isCacheData is false.
            MashupMessageUtil.makeHeader(req.header);
            req.gameNo = gameNo;

            // 메시지를 비동기 요청한다.
            MashupMessageUtil.request(req, handler);
        }
    }

    /**
     * 특정 팩터값에 연관된 랭킹 정보를 요청한다. 요청하고자 하는 게임의 번호와 팩터값을 설정한다.
     * @param gameNo 게임 넘버
     * @param factor 팩터값
     * @param callback 호출이 완료되었을 때 통보할 콜백 객체
     */
    public static void loadRanking(final int gameNo, final int factor, final HSPLoadRankingCB callback) {
        // Uses the same full-list request as loadRankings and keeps only the rows whose factor
        // matches. Every row is still cached with its representative flag. A game without that
        // factor produces a null ranking with a success result, not an error.
        Log.i(TAG, "loadRanking(gameNo=" + gameNo + ",factor=" + factor + ")");

        final boolean isCacheData = HSPCacheManager.useCacheData(System.currentTimeMillis());
        final HSPRankingInfoCache cacheDb = HSPRankingInfoCache.getInstance(ResourceUtil.getContext());

        HSPUiResHandler handler =  new HSPUiResHandler() {
			
			@Override
			public void onReceive(Object context, HSPResult result, byte[] item) {
				 if (callback == null)
				        return;

			        if (result.isSuccess()) {

			            // 응답 메시지를 처리한다.
			            AnsGetRankingInfoList resp = new AnsGetRankingInfoList();
			            MashupMessageUtil.load(resp, item);
			            if (resp.header.status == 0) {

			                HSPRanking ranking = null;
			                int repRankingPeriod = resp.defaultRanking.rankingPeriod;
			                int repRankingFactor = resp.defaultRanking.rankingFactor;

			                // Not stopped early on a match, because every row, not just the
			                // matching ones, must reach the cache write below.
			                for (Object obj : resp.rankingInfoList) {
			                    RankingInfo rankingInfo = (RankingInfo) obj;
			                    if (rankingInfo.rankingFactor == factor) {
			                        // Later rows with the same factor only add a period and its
			                        // reserved string; name, unit and game number come from the
			                        // first matching row. Periods here stay in server order and
			                        // are not sorted.
			                        if (ranking != null) {
			                            HSPRankingPeriod period = getRankingPeriod(rankingInfo.rankingPeriod);
			                            ranking.mPeriods.add(period);
			                            ranking.mReservedMap.put(period, rankingInfo.reserved);

			                        }
			                        else {
			                            ranking = new HSPRanking();
			                            ranking.mFactor = rankingInfo.rankingFactor;
			                            ranking.mName = rankingInfo.rankingName;
			                            ranking.mUnit = rankingInfo.unitTxt;
			                            ranking.mGameNo = gameNo;

			                            HSPRankingPeriod period = getRankingPeriod(rankingInfo.rankingPeriod);
			                            ranking.mPeriods.add(period);
			                            ranking.mReservedMap.put(period, rankingInfo.reserved);

			                        }
			                    }

			                    // Computed for every row, matching or not, so the cache receives
			                    // the same representative flag loadRankings would store.
			                    boolean rep = (repRankingFactor == rankingInfo.rankingFactor && repRankingPeriod == rankingInfo.rankingPeriod);

			                    if (isCacheData) {
			                        cacheDb.insert(rankingInfo, gameNo, rep);
			                    }
			                }

			                // ranking is null when no row had the requested factor, while result
			                // still reports success.
			                callback.onRankingLoad(ranking, result);
			            }
			            else {
			                callback.onRankingLoad(null, HSPResult.getResult("MASHUP", resp.header.status));
			                if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
			                	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED ", "MASHUP", Integer.toString(resp.header.status), "HSPRanking.loadRanking");
				            }
			            }
			        }
			        else {
			            // 전송중 에러가 발생된 경우는 callback 을 호출한다.
			            callback.onRankingLoad(null, result);
			            if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
			            	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED ", result.toString(), Integer.toString(result.getCode()), "HSPRanking.loadRanking");
			            }
			        }
			}
		};

        if (isCacheData) {
            // A null result from the cache is turned into an empty list by the converter, so the
            // isEmpty test below covers both missing and empty cache data.
            List<RankingInfo> rankingInfoList = cacheDb.select(gameNo, factor);
            final List<HSPRanking> rankings = convertRankingInfoList2HSPRankingList(rankingInfoList, gameNo);

            if (!rankings.isEmpty()) {
                if (callback != null) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            // At most one HSPRanking can come back because the converter groups by
                            // factor and the cache was queried for a single factor.
                            callback.onRankingLoad(rankings.get(0), HSPResult.getSuccessResult("HSPSERVICE"));
                        }
                    });
                }
            }
            else {
                // 요청 메시지를 작성한다.
                ReqGetRankingInfoList req = new ReqGetRankingInfoList();
                MashupMessageUtil.makeHeader(req.header);
                req.gameNo = gameNo;

                // 메시지를 비동기 요청한다.
                MashupMessageUtil.request(req, handler);
            }
        }
        else {
            // 요청 메시지를 작성한다.
            ReqGetRankingInfoList req = new ReqGetRankingInfoList();
            MashupMessageUtil.makeHeader(req.header);
            req.gameNo = gameNo;

            // 메시지를 비동기 요청한다.
            MashupMessageUtil.request(req, handler);
        }
    }

    /**
     * 다른 유저의 랭킹 스코어를 요청한다.
     * @param memberNo 랭킹 정보를 조회할 멤버의 회원번호
     * @param gameNo 게임 번호
     * @param rankingKeys 랭킹의 키 객체 목록
     * @param callback 호출이 완료되었을 때 통보할 콜백 객체
     */
    public static void queryScores(long memberNo, int gameNo, List<HSPRankingKey> rankingKeys, final HSPQueryScoresCB callback) {
        // Sends one request for memberNo's scores in the listed ranking keys, with the current
        // member as requester. The callback gets one HSPScore per returned item, in response
        // order, or null and an error result on a non-zero status or a failed transport.
        Log.i(TAG, "queryScores(memberNo=" + memberNo + "gameNo=" + gameNo + "rankingKeys=" + rankingKeys + ")");

        HSPUiResHandler handler =  new HSPUiResHandler() {

			@Override
			public void onReceive(Object handle, HSPResult result, byte[] item) {
				if (callback == null)
				        return;
				 if (result.isSuccess()) {
				        // 응답 메시지를 처리한다.
				        AnsGetRankingListByMember resp = new AnsGetRankingListByMember();
				        MashupMessageUtil.load(resp, item);
				        if (resp.header.status == 0) {
				            List<HSPScore> scores = new ArrayList<HSPScore>();
				            for (Object obj : resp.rankingList) {
				                RankingItem rankingItem = (RankingItem) obj;
				                // HSPScore takes score, grade, rank change, the item's profile
				                // member number and the extra string, in that order; every
				                // score-building loop in this file uses the same order.
				                HSPScore score = new HSPScore(rankingItem.rankingScore, rankingItem.rankingGrade, rankingItem.rankChanged, rankingItem.profile.memberNo, rankingItem.rankingExtra);
				                scores.add(score);
				            }

				            callback.onScoresReceive(scores, result);
				        }
				        else {
				            callback.onScoresReceive(null, HSPResult.getResult("MASHUP", resp.header.status));
				            if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
				            	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", "MASHUP", Integer.toString(resp.header.status), "HSPRanking.queryScores");
				            }
				        }
				    }
				    else {
				        // 전송중 에러가 발생된 경우는 callback 을 호출한다.
				        callback.onScoresReceive(null, result);
				        if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
				        	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPRanking.queryScores");
				        }
				    }				
			}
		};

        // 요청 메시지를 작성한다.
        ReqGetRankingListByMember req = new ReqGetRankingListByMember();
        MashupMessageUtil.makeHeader(req.header);
        // Requester is always the signed-in member from HSPCore, while memberNo names whose scores
        // are read.
        req.requesterMemberNo = HSPCore.getInstance().getMemberNo();
        req.memberNo = memberNo;
        req.gameNo = gameNo;
        // One RankingKey is added per HSPRankingKey in list order; an empty list sends a request
        // with no keys.
        for (HSPRankingKey key : rankingKeys) {
            RankingKey rankingKey = new RankingKey();
            rankingKey.rankingFactor = key.getFactor();
            // Converts the enum to its wire byte, for example WEEKLY becomes (byte)'W'.
            rankingKey.rankingPeriod = key.getPeriod().getValue();
            req.rankingKeyList.add(rankingKey);
        }

        // 메시지를 비동기 요청한다.
        MashupMessageUtil.request(req, handler);
    }

    /**
     * 특정 팩터값에 연관된 스코어를 리포트 하고자 할 때 호출한다.(팩터값은 고정적이기때문에 반드시 서버관리자에서 설정된 값을 받아와야 한다.)
     * @param score 리포트 할 스코어 값
     * @param factor 팩터값
     * @param extraData 게임에서 제공하고자 하는 임의의 문자열 데이터
     * @param callback 호출이 완료되었을 때 통보할 콜백 객체
     */
    public static void reportRankingScore(final double score, final int factor, final String extraData, final HSPReportRankingCB callback) {
        // Reports score for factor in the current member's current game, both read from HSPCore
        // when the request is built. When the configuration enables resending failed data and the
        // failure code is 0x00001001 or 0x00001002, the score is queued with
        // FailedDataCacheManager and the callback receives success instead of the failure.
        Log.i(TAG, "reportRankingScore(score=" + score + ",factor=" + factor + "extraData=" + extraData + ")");

        HSPUiResHandler handler =  new HSPUiResHandler() {

			@Override
			public void onReceive(Object handle, HSPResult result, byte[] item) {
				if (callback == null)
			        return;

			    if (result.isSuccess()) {
			        // 응답 메시지를 처리한다.
			        AnsSetRankingScore resp = new AnsSetRankingScore();
			        MashupMessageUtil.load(resp, item);
			        if (resp.header.status == 0) {
			            callback.onRankingReport(result);
			        }
			        else {
			            // The resend rule is applied twice: here to the server status in the
			            // decoded response, and in the transport-error branch below to
			            // result.getCode().
			            if (HSPCore.getInstance().getConfiguration().isResendFailedData()) {
			                if (resp.header.status == 0x00001001 || resp.header.status == 0x00001002) {
			                    FailedDataCacheManager.addRankingScore(score, factor, extraData);
			                    // Reported as success because the score is now held for a later
			                    // resend rather than lost.
			                    callback.onRankingReport(HSPResult.getSuccessResult("MASHUP"));
			                }
			                else {
			                    callback.onRankingReport(HSPResult.getResult("MASHUP", resp.header.status));
			                    if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
			                    	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_POST_RANK_FAILED", "MASHUP", Integer.toString(resp.header.status), "HSPRanking.reportRankingScore");
					            }
			                }
			            }
			            else {
			                callback.onRankingReport(HSPResult.getResult("MASHUP", resp.header.status));
			                if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
			                	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_POST_RANK_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPRanking.reportRankingScore");
			                }
			            }
			        }
			    }
			    else {
			        // 전송중 에러가 발생된 경우는 callback 을 호출한다.
			        if (HSPCore.getInstance().getConfiguration().isResendFailedData()) {
			            // Same two codes as the server-status check above, tested here against the
			            // transport result's code.
			            if (result.getCode() == 0x00001001 || result.getCode() == 0x00001002) {
			                FailedDataCacheManager.addRankingScore(score, factor, extraData);
			                callback.onRankingReport(HSPResult.getSuccessResult("MASHUP"));
			            }
			            else {
			                callback.onRankingReport(result);
			                if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
			                	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_POST_RANK_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPRanking.reportRankingScore");
				            }
			            }
			        }
			        else {
			            callback.onRankingReport(result);
			            if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
			            	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_POST_RANK_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPRanking.reportRankingScore");
			            }
			        }
			    }				
			}
		};

        // 요청 메시지를 작성한다.
        ReqSetRankingScore req = new ReqSetRankingScore();
        MashupMessageUtil.makeHeader(req.header);
        // Member and game are taken at call time, so a report made before HSPCore knows the member
        // or game sends whatever values it holds then.
        req.memberNo = HSPCore.getInstance().getMemberNo();
        req.gameNo = HSPCore.getInstance().getGameNo();
        req.rankingFactor = factor;
        req.rankingScore = score;
        req.rankingExtra = extraData;

        // 메시지를 비동기 요청한다.
        MashupMessageUtil.request(req, handler);
    }

    /**
     * 특정 스코프에 따른 스코어 정보를 기간별로 조회한다.
     * @param scope 랭킹 스코프
     * @param callback 호출이 완료되었을 때 통보할 콜백 객체
     */
    public void queryScoresByScope(HSPRankingScope scope, HSPRankingPeriod period, int index, int count, HSPQueryScoresByScopeCB callback) {
        // Current-period variant; past is false. index and count page the ranking list and are
        // passed through unchanged.
        queryScoresByScope(scope, period, false, index, count, callback);
    }

    /**
     * 특정 스코프에 따른 스코어 정보를 전주기별로 조회한다.
     * @param scope 랭킹 스코프
     * @param callback 호출이 완료되었을 때 통보할 콜백 객체
     */
    public void queryPreviousScoresByScope(HSPRankingScope scope, HSPRankingPeriod period, int index, int count, HSPQueryScoresByScopeCB callback) {
        // Previous-period variant; the only difference from queryScoresByScope is past = true in
        // every request sent.
        queryScoresByScope(scope, period, true, index, count, callback);
    }

    /**
     * Uses this ranking's mGameNo and mFactor with the given period. ALL sends two requests joined
     * by QueryScoresByAllHandler; FRIEND and GAMEMATE each send one request whose response carries
     * both the member's own entry and the page. Any other scope value sends nothing and never
     * calls back.
     */
    private void queryScoresByScope(final HSPRankingScope scope, final HSPRankingPeriod period, boolean past, final int index, final int count, final HSPQueryScoresByScopeCB callback) {

        Log.i(TAG, "queryScoresByScope(scope=" + scope + ",period=" + period.getValue() + ",index=" + index + ",count=" + count + ")");
        // The server offers no single all-members call that returns both the caller's own entry
        // and a page, so two requests are sent and matched by id.
        if (scope == HSPRankingScope.HSP_RANKINGSCOPE_ALL) {
            // A new handler for each call keeps the pair of partial results from mixing with
            // another query's responses.
            QueryScoresByAllHandler handler = new QueryScoresByAllHandler(callback);
            ReqGetRankingListNearMember2 req1 = new ReqGetRankingListNearMember2();
            MashupMessageUtil.makeHeader(req1.header);
            req1.requesterMemberNo = HSPCore.getInstance().getMemberNo();
            // Both requester and target are the signed-in member, so req1 asks for the caller's
            // own position.
            req1.memberNo = HSPCore.getInstance().getMemberNo();
            req1.gameNo = mGameNo;
            req1.rankingKey.rankingFactor = mFactor;
            req1.rankingKey.rankingPeriod = period.getValue();
            req1.past = past;
            // With zero entries above and below, the near-member list holds at most the member's
            // own row, which the handler reads as the caller's score.
            req1.up = 0;
            req1.down = 0;

            ReqGetRankingListByRankingKey2 req2 = new ReqGetRankingListByRankingKey2();
            MashupMessageUtil.makeHeader(req2.header);
            req2.requesterMemberNo = HSPCore.getInstance().getMemberNo();
            req2.gameNo = mGameNo;
            req2.rankingKey.rankingFactor = mFactor;
            req2.rankingKey.rankingPeriod = period.getValue();
            req2.past = past;
            // index is passed as a zero-based offset or not depending on the server; it is
            // forwarded unchanged, as in the friend and game-mate requests.
            req2.offset = index;
            req2.count = count;

            // The ids 1 and 2 come back as the handle argument, letting QueryScoresByAllHandler
            // tell the near-member answer from the page answer whichever arrives first.
            MashupMessageUtil.request(1, req1, handler);
            MashupMessageUtil.request(2, req2, handler);
        }
        else if (scope == HSPRankingScope.HSP_RANKINGSCOPE_FRIEND) {
            // The single friend request returns memberRanking as the caller's own score plus a
            // page of friend items.
            HSPUiResHandler handler =  new HSPUiResHandler() {
            	
            	@Override
    			public void onReceive(Object handle, HSPResult result, byte[] item) {
            		if (callback == null)
            	        return;

            	    if (result.isSuccess()) {
            	        // 응답 메시지를 처리한다.
            	        AnsGetFriendRankingListByRankingKey2 resp = new AnsGetFriendRankingListByRankingKey2();
            	        MashupMessageUtil.load(resp, item);
            	        if (resp.header.status == 0) {

            	            // Built without a null check, so the response is expected to always
            	            // include memberRanking when its status is 0.
            	            HSPScore myScore = new HSPScore(resp.memberRanking.rankingScore, resp.memberRanking.rankingGrade, resp.memberRanking.rankChanged, resp.memberRanking.profile.memberNo, resp.memberRanking.rankingExtra);
            	            List<HSPScore> scores = new ArrayList<HSPScore>();

            	            for (Object obj : resp.rankingList) {
            	                RankingItem rankingItem = (RankingItem) obj;
            	                HSPScore score = new HSPScore(rankingItem.rankingScore, rankingItem.rankingGrade, rankingItem.rankChanged, rankingItem.profile.memberNo, rankingItem.rankingExtra);
            	                scores.add(score);
            	            }

            	            callback.onScoresReceive(myScore, scores, result);
            	        }
            	        else {
            	            callback.onScoresReceive(null, null, HSPResult.getResult("MASHUP", resp.header.status));
            	            if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
            	            	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", "MASHUP", Integer.toString(resp.header.status), "HSPRanking.queryPreviousScoresByScope.HSP_RANKINGSCOPE_FRIEND");
            	            }
            	        }
            	    }
            	    else {
            	        // 전송중 에러가 발생된 경우는 callback 을 호출한다.
            	        callback.onScoresReceive(null, null, result);
            	        if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
            	        	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPRanking.queryPreviousScoresByScope.HSP_RANKINGSCOPE_FRIEND");
            	        }
            	    }            		
            	}
			};

            // 요청 메시지를 작성한다.
            ReqGetFriendRankingListByRankingKey2 req = new ReqGetFriendRankingListByRankingKey2();
            MashupMessageUtil.makeHeader(req.header);
            req.memberNo = HSPCore.getInstance().getMemberNo();
            req.gameNo = mGameNo;
            req.rankingKey.rankingFactor = mFactor;
            req.rankingKey.rankingPeriod = period.getValue();
            req.past = past;
            req.offset = index;
            req.count = count;

            // 메시지를 비동기 요청한다.
            MashupMessageUtil.request(req, handler);
        }
        else if (scope == HSPRankingScope.HSP_RANKINGSCOPE_GAMEMATE) {
            // Mirrors the friend branch with the game-mate request and response types; offset,
            // count and past are filled the same way.
            HSPUiResHandler handler =  new HSPUiResHandler() {
            	
            	@Override
    			public void onReceive(Object handle, HSPResult result, byte[] item) {
            		if (callback == null)
            	        return;

            	    if (result.isSuccess()) {
            	        // 응답 메시지를 처리한다.
            	        AnsGetGameMateRankingListByRankingKey2 resp = new AnsGetGameMateRankingListByRankingKey2();
            	        MashupMessageUtil.load(resp, item);
            	        if (resp.header.status == 0) {

            	            // The caller's own entry comes from memberRanking, as in the friend
            	            // branch.
            	            HSPScore myScore = new HSPScore(resp.memberRanking.rankingScore, resp.memberRanking.rankingGrade, resp.memberRanking.rankChanged, resp.memberRanking.profile.memberNo, resp.memberRanking.rankingExtra);
            	            List<HSPScore> scores = new ArrayList<HSPScore>();
            	            for (Object obj : resp.rankingList) {
            	                RankingItem rankingItem = (RankingItem) obj;
            	                HSPScore score = new HSPScore(rankingItem.rankingScore, rankingItem.rankingGrade, rankingItem.rankChanged, rankingItem.profile.memberNo, rankingItem.rankingExtra);
            	                scores.add(score);
            	            }

            	            callback.onScoresReceive(myScore, scores, result);
            	        }
            	        else {
            	            callback.onScoresReceive(null, null, HSPResult.getResult("MASHUP", resp.header.status));
            	            if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
            	            	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", "MASHUP", Integer.toString(resp.header.status), "HSPRanking.queryPreviousScoresByScope.HSP_RANKINGSCOPE_GAMEMATE");
            	            }
            	        }
            	    }
            	    else {
            	        // 전송중 에러가 발생된 경우는 callback 을 호출한다.
            	        callback.onScoresReceive(null, null, result);
            	        if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
            	        	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPRanking.queryPreviousScoresByScope.HSP_RANKINGSCOPE_GAMEMATE");
            	        }
            	    }            		
				}
			};

            // 요청 메시지를 작성한다.
            ReqGetGameMateRankingListByRankingKey2 req = new ReqGetGameMateRankingListByRankingKey2();
            MashupMessageUtil.makeHeader(req.header);
            req.memberNo = HSPCore.getInstance().getMemberNo();
            req.gameNo = mGameNo;
            req.rankingKey.rankingFactor = mFactor;
            req.rankingKey.rankingPeriod = period.getValue();
            req.past = past;
            req.offset = index;
            req.count = count;

            // 메시지를 비동기 요청한다.
            MashupMessageUtil.request(req, handler);
        }
    }

    /**
     * 주어진 유저가 속한 스코어를 조회한다.
     * @param memberNo 스코어 정보를 조회할 멤버의 회원번호
     * @param period 랭킹 기간
     * @param upCount 등수상위 검색개수
     * @param downCount 등수하위 검색개수
     * @param callback 호출이 완료되었을 때 통보할 콜백 객체
     */
    public void queryScoresAroundMemberNo(long memberNo, HSPRankingPeriod period, int upCount, int downCount, HSPQueryScoresAroundMemberNoCB callback) {
        queryScoresAroundMemberNo(memberNo, period, false, upCount, downCount, callback);
    }

    /**
     * 주어진 유저가 속한 과거 스코어를 조회한다.
     * @param memberNo 스코어 정보를 조회할 멤버의 회원번호
     * @param period 랭킹 기간
     * @param upCount 등수상위 검색개수
     * @param downCount 등수하위 검색개수
     * @param callback 호출이 완료되었을 때 통보할 콜백 객체
     */
    public void queryPreviousScoresAroundMemberNo(long memberNo, HSPRankingPeriod period, int upCount, int downCount, HSPQueryScoresAroundMemberNoCB callback) {
        queryScoresAroundMemberNo(memberNo, period, true, upCount, downCount, callback);
    }

    /**
     * Asks for upCount entries above and downCount entries below memberNo in this ranking's
     * period, with the current member as requester. Both status 0 and 0x0007000B lead to a score
     * list, possibly empty; any other status returns null and an error result.
     */
    private void queryScoresAroundMemberNo(long memberNo, HSPRankingPeriod period, boolean past, int upCount, int downCount, final HSPQueryScoresAroundMemberNoCB callback) {
        Log.i(TAG, "queryScoresAroundMemberNo(memberNo=" + memberNo + ",period=" + period.getValue() + ",upCount=" + upCount + ",downCount=" + downCount + ")");

        HSPUiResHandler handler =  new HSPUiResHandler() {
			
			@Override
			public void onReceive(Object handle, HSPResult result, byte[] item) {
				 if (callback == null)
			        return;

			    if (result.isSuccess()) {
			        // 응답 메시지를 처리한다.
			        AnsGetRankingListNearMember2 resp = new AnsGetRankingListNearMember2();
			        MashupMessageUtil.load(resp, item);
			        // 0x0007000B is passed through with result, the transport result, so the
			        // callback cannot tell it from status 0 except by the list contents.
			        if (resp.header.status == 0 || resp.header.status == 0x0007000B) {

			            List<HSPScore> scores = new ArrayList<HSPScore>();
			            for (Object obj : resp.rankingList) {
			                RankingItem rankingItem = (RankingItem) obj;
			                HSPScore score = new HSPScore(rankingItem.rankingScore, rankingItem.rankingGrade, rankingItem.rankChanged, rankingItem.profile.memberNo, rankingItem.rankingExtra);
			                scores.add(score);
			            }

			            callback.onScoresReceive(scores, result);
			        }
			        else {
			            callback.onScoresReceive(null, HSPResult.getResult("MASHUP", resp.header.status));
			            if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
			            	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", "MASHUP", Integer.toString(resp.header.status), "HSPRanking.queryPreviousScoresAroundMemberNo");
			            }
			        }
			    }
			    else {
			        // 전송중 에러가 발생된 경우는 callback 을 호출한다.
			        callback.onScoresReceive(null, result);
			        if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
			        	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPRanking.queryPreviousScoresAroundMemberNo");
			        }
			    }				
			}
		};

        // 요청 메시지를 작성한다.
        ReqGetRankingListNearMember2 req = new ReqGetRankingListNearMember2();
        MashupMessageUtil.makeHeader(req.header);
        req.requesterMemberNo = HSPCore.getInstance().getMemberNo();
        req.memberNo = memberNo;
        req.gameNo = mGameNo;
        req.rankingKey.rankingFactor = mFactor;
        req.rankingKey.rankingPeriod = period.getValue();
        req.past = past;
        // Counts go to the server unchanged; with up 0 and down 0 only the member's own row can
        // return, which is what the ALL scope relies on.
        req.up = upCount;
        req.down = downCount;

        // 메시지를 비동기 요청한다.
        MashupMessageUtil.request(req, handler);
    }

    /**
     * 주어진 유저들에 대한 스코어 정보를 조회한다.
     * @param memberNos 스코어 정보를 조회할 멤버 목록
     * @param period 랭킹 기간
     * @param index 오프셋
     * @param count count
     * @param callback 호출이 완료되었을 때 통보할 콜백 객체
     */
    public void queryScoresByScopeInMembers(List<Long> memberNos, HSPRankingPeriod period, int index, int count, HSPQueryScoresByScopeCB callback) {
        queryScoresByScopeInMembers(memberNos, period, false, index, count, callback);
    }

    /**
     * 주어진 유저들에 대한 과거 스코어 정보를 조회한다.
     * @param memberNos 스코어 정보를 조회할 멤버 목록
     * @param period 랭킹 기간
     * @param index 오프셋
     * @param count count
     * @param callback 호출이 완료되었을 때 통보할 콜백 객체
     */
    public void queryPreviousScoresByScopeInMembers(List<Long> memberNos, HSPRankingPeriod period, int index, int count, HSPQueryScoresByScopeCB callback) {
        queryScoresByScopeInMembers(memberNos, period, true, index, count, callback);
    }

    /**
     * Ranks only the given members within this ranking's period, paged by index and count. The
     * current member is sent as target, and the response's targetMemberRanking becomes the myScore
     * argument of the callback.
     */
    private void queryScoresByScopeInMembers(List<Long> memberNos, final HSPRankingPeriod period, boolean past, final int index, final int count, final HSPQueryScoresByScopeCB callback) {

        HSPUiResHandler handler =  new HSPUiResHandler() {
			
			@Override
			public void onReceive(Object handle, HSPResult result, byte[] item) {
				if (callback == null)
		            return;

		        if (result.isSuccess()) {
		            // 응답 메시지를 처리한다.
		            AnsGetRankingListByMemberNoList resp = new AnsGetRankingListByMemberNoList();
		            MashupMessageUtil.load(resp, item);
		            if (resp.header.status == 0) {

		                // Read without a null check, so a status-0 response is expected to carry
		                // the target member's entry.
		                HSPScore myScore = new HSPScore(resp.targetMemberRanking.rankingScore, resp.targetMemberRanking.rankingGrade, resp.targetMemberRanking.rankChanged, resp.targetMemberRanking.profile.memberNo, resp.targetMemberRanking.rankingExtra);
		                List<HSPScore> scores = new ArrayList<HSPScore>();
		                for (Object obj : resp.rankingList) {
		                    RankingItem rankingItem = (RankingItem) obj;
		                    HSPScore score = new HSPScore(rankingItem.rankingScore, rankingItem.rankingGrade, rankingItem.rankChanged, rankingItem.profile.memberNo, rankingItem.rankingExtra);
		                    scores.add(score);
		                }

		                callback.onScoresReceive(myScore, scores, result);
		            }
		            else {
		                callback.onScoresReceive(null, null, HSPResult.getResult("MASHUP", resp.header.status));
		                if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
		                	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", "MASHUP", Integer.toString(resp.header.status), "HSPRanking.queryPreviousScoresByScopeInMembers");
		                }
		            }
		        }
		        else {
		            // 전송중 에러가 발생된 경우는 callback 을 호출한다.
		            callback.onScoresReceive(null, null, result);
		            if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
		            	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPRanking.queryPreviousScoresByScopeInMembers");
		            }
		        }				
			}
		};

        // 요청 메시지를 작성한다.
        ReqGetRankingListByMemberNoList req = new ReqGetRankingListByMemberNoList();
        MashupMessageUtil.makeHeader(req.header);
        // The target is always the signed-in member, independent of whether memberNos contains
        // that member.
        req.targetMemberNo = HSPCore.getInstance().getMemberNo();
        // All given member numbers are copied into the request list in order; duplicates are
        // passed on as they are.
        req.memberNoList.addAll(memberNos);
        req.gameNo = mGameNo;
        req.rankingKey.rankingFactor = mFactor;
        req.rankingKey.rankingPeriod = period.getValue();
        req.past = past;
        req.offset = index;
        req.count = count;

        // 메시지를 비동기 요청한다.
        MashupMessageUtil.request(req, handler);
    }

    /**
     * 랭킹 정보를 문자열로 반환한다.
     */
    @Override
    public String toString() {
        // Joins every field, including the reserved map, in one line for logging.
        return "HSPRanking [Factor=" + mFactor + ", Name=" + mName + ", Periods=" + mPeriods + ", Unit=" + mUnit + ", GameNo=" + mGameNo + ", Reserved=" + mReservedMap + "]";
    }

    /**
     * Groups RankingInfo rows by factor, keeping the order in which factors first appear, then
     * sorts each ranking's periods. For example, rows (5, 'T'), (5, 'D'), (8, 'W') give two
     * rankings: factor 5 with [DAILY, TOTAL] and factor 8 with [WEEKLY]. A null input returns an
     * empty, non-null list.
     */
    static List<HSPRanking> convertRankingInfoList2HSPRankingList(List<RankingInfo> rankingInfoList, int gameNo) {
        List<HSPRanking> rankings;
        // LinkedHashMap keeps the first-seen factor order, so the result follows the server or
        // cache row order rather than factor value order.
        Map<Integer, HSPRanking> rankingMap = new LinkedHashMap<Integer, HSPRanking>();
        if (rankingInfoList == null) {
            rankings = new ArrayList<HSPRanking>();
        }
        else {
            for (RankingInfo rankingInfo : rankingInfoList) {

                // The first row of a factor supplies name and unit; later rows with that factor
                // only add a period and its reserved string.
                HSPRanking ranking = rankingMap.get(rankingInfo.rankingFactor);
                if (ranking == null) {
                    ranking = new HSPRanking();
                    ranking.mFactor = rankingInfo.rankingFactor;
                    ranking.mName = rankingInfo.rankingName;
                    ranking.mUnit = rankingInfo.unitTxt;
                    ranking.mGameNo = gameNo;

                    HSPRankingPeriod period = getRankingPeriod(rankingInfo.rankingPeriod);
                    ranking.mPeriods.add(period);
                    ranking.mReservedMap.put(period, rankingInfo.reserved);

                    rankingMap.put(rankingInfo.rankingFactor, ranking);
                }
                else {
                    HSPRankingPeriod period = getRankingPeriod(rankingInfo.rankingPeriod);
                    ranking.mPeriods.add(period);
                    ranking.mReservedMap.put(period, rankingInfo.reserved);
                }
            }

            // Copied into a new list, so callers may change the returned list without touching
            // rankingMap.
            rankings = new ArrayList<HSPRanking>(rankingMap.values());
            for (HSPRanking ranking : rankings) {
                // Orders by the enum's order field, so DAILY comes before WEEKLY, MONTHLY and
                // TOTAL regardless of arrival order.
                Comparator<HSPRankingPeriod> comperator = new Comparator<HSPRankingPeriod>() {
					@Override
					public int compare(HSPRankingPeriod object1,
							HSPRankingPeriod object2) {
		                return object1.order > object2.order ? 1 : -1;
					}
                };
                // Sorted in place, so the list that getPeriods returns is already in period order.
                Collections.sort(ranking.mPeriods, comperator);
            }
        }
        return rankings;
    }

    /**
     * Maps a wire period byte back to its enum constant by comparing with each constant's value,
     * for example (byte)'M' gives MONTHLY.
     */
    static HSPRankingPeriod getRankingPeriod(int rankingPeriod) {
        if (rankingPeriod == HSPRankingPeriod.HSP_RANKINGPERIOD_TOTAL.getValue()) {
            return HSPRankingPeriod.HSP_RANKINGPERIOD_TOTAL;
        }
        else if (rankingPeriod == HSPRankingPeriod.HSP_RANKINGPERIOD_MONTHLY.getValue()) {
            return HSPRankingPeriod.HSP_RANKINGPERIOD_MONTHLY;
        }
        else if (rankingPeriod == HSPRankingPeriod.HSP_RANKINGPERIOD_WEEKLY.getValue()) {
            return HSPRankingPeriod.HSP_RANKINGPERIOD_WEEKLY;
        }
        else if (rankingPeriod == HSPRankingPeriod.HSP_RANKINGPERIOD_DAILY.getValue()) {
            return HSPRankingPeriod.HSP_RANKINGPERIOD_DAILY;
        }
        // Any unrecognised code, including 0, falls back to DAILY rather than null, so callers
        // never receive a null period from this mapping.
        return HSPRankingPeriod.HSP_RANKINGPERIOD_DAILY;
    }
    
    // 두 개의 요청(내 순위, 전체 순위 목록) 응답이 모두 도착하면 콜백한다.
    private class QueryScoresByAllHandler implements HSPResHandler {

        /**
         * Held for the handler's lifetime; a null callback makes onReceive drop both responses
         * without decoding them.
         */
        HSPQueryScoresByScopeCB mCallback;
        /**
         * Raw bytes of the near-member response, decoded only once both responses have arrived.
         */
        byte[] mResData1;
        byte[] mResData2;
        /**
         * A non-null result marks that response as arrived; the pair mResult1 and mResult2 acts as
         * the completion flags for the join.
         */
        HSPResult mResult1;
        HSPResult mResult2;

        QueryScoresByAllHandler(HSPQueryScoresByScopeCB callback) {
            mCallback = callback;
        }

        /**
         * Stores each response under its request id and, when the other one is already present,
         * decodes both. Whichever response arrives second triggers onScoresReceive, so the
         * callback runs once per pair. A handle other than 1 or 2 is ignored.
         */
        public void onReceive(Object handle, HSPResult result, byte[] item) {
            if (mCallback == null)
                return;

            // The handle is the integer id passed to MashupMessageUtil.request(1 or 2, ...) in
            // queryScoresByScope.
            int id = (Integer)handle;
            if (id == 1) {
                mResult1 = result;
                mResData1 = item;

                // Runs only if response 2 came first; otherwise the later arrival of response 2
                // triggers the join.
                if (mResult2 != null) {
                    onScoresReceive();
                }
            }
            else if (id == 2) {
                mResult2 = result;
                mResData2 = item;

                if (mResult1 != null) {
                    onScoresReceive();
                }
            }
        }

        /**
         * Decodes both saved responses and posts exactly one callback to the UI thread. Success
         * needs both transports to succeed, near-member status 0 or 0x0007000B and page status 0.
         * Failures are checked in order: resp1 status, resp2 status, then transport 1 and
         * transport 2, so only the first failure found is reported.
         */
        private void onScoresReceive() {
            if (mResult1.isSuccess() && mResult2.isSuccess()) {
                // 응답 메시지를 처리한다.
                final AnsGetRankingListNearMember2 resp1 = new AnsGetRankingListNearMember2();
                final AnsGetRankingListByRankingKey2 resp2 = new AnsGetRankingListByRankingKey2();
                MashupMessageUtil.load(resp1, mResData1);
                MashupMessageUtil.load(resp2, mResData2);
                // The near-member status 0x0007000B is accepted here as in
                // queryScoresAroundMemberNo, while the page request must return exactly 0.
                if ((resp1.header.status == 0 || resp1.header.status == 0x0007000B) && resp2.header.status == 0) {

                    // 응답 메시지를 콜백한다.
                    HSPScore tempScore;
                    // Because req1 asked for zero entries above and below, the first item, if any,
                    // is the caller's own entry.
                    if (resp1.rankingList.size() > 0) {
                        RankingItem rankingItem = (RankingItem) resp1.rankingList.get(0);
                        tempScore = new HSPScore(rankingItem.rankingScore, rankingItem.rankingGrade, rankingItem.rankChanged, rankingItem.profile.memberNo, rankingItem.rankingExtra);
                    }
                    else {
                        // With no entry for the caller, a zeroed score with member number 0 and
                        // null extra is passed instead of null, so the success callback always
                        // receives a myScore object.
                        tempScore = new HSPScore(0, 0, 0, 0, null);
                    }

                    final List<HSPScore> scores = new ArrayList<HSPScore>();
                    for (Object obj : resp2.rankingList) {
                        RankingItem rankingItem = (RankingItem) obj;
                        HSPScore score = new HSPScore(rankingItem.rankingScore, rankingItem.rankingGrade, rankingItem.rankChanged, rankingItem.profile.memberNo, rankingItem.rankingExtra);
                        scores.add(score);
                    }

                    final HSPScore score = tempScore;
                    if (mCallback != null) {
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            public void run() {
                                // The page request's transport result is reported as the overall
                                // result on success.
                                mCallback.onScoresReceive(score, scores, mResult2);
                            }
                        });
                    }
                }
                else if (resp1.header.status != 0) {
                    // Checked before resp2, so when both statuses are non-zero only resp1's code
                    // reaches the callback and the error log.
                    if (mCallback != null) {
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            public void run() {
                                mCallback.onScoresReceive(null, null, HSPResult.getResult("MASHUP", resp1.header.status));
                                if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
                                	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", "MASHUP", Integer.toString(resp1.header.status), "queryPreviousScoresByScope.HSP_RANKINGSCOPE_ALL");
                                }                                
                            }
                        });
                    }
                }
                else if (resp2.header.status != 0) {
                    if (mCallback != null) {
                        UiThreadUtil.runOnUiThread(new Runnable() {
                            public void run() {
                                mCallback.onScoresReceive(null, null, HSPResult.getResult("MASHUP", resp2.header.status));
                                if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
                                	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", "MASHUP", Integer.toString(resp2.header.status), "queryPreviousScoresByScope.HSP_RANKINGSCOPE_ALL");
                                }
                            }
                        });
                    }
                }
            }
            else if (!mResult1.isSuccess()) {
                // Transport failures are checked in request order, so when both fail only mResult1
                // is passed to the callback.
                if (mCallback != null) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            mCallback.onScoresReceive(null, null, mResult1);
		                    if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
		                    	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", mResult1.toString(), Integer.toString(mResult1.getCode()), "queryPreviousScoresByScope.HSP_RANKINGSCOPE_ALL");
		                    }                            
                        }
                    });
                }
            }
            else if (!mResult2.isSuccess()) {
                if (mCallback != null) {
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        public void run() {
                            mCallback.onScoresReceive(null, null, mResult2);
		                    if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
		                    	HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_RANK_FAILED", mResult2.toString(), Integer.toString(mResult2.getCode()), "queryPreviousScoresByScope.HSP_RANKINGSCOPE_ALL");
		                    }                            
                        }
                    });
                }
            }
        }

    }

}
