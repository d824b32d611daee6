package com.ixrorio.hsp.coin;

import com.ixrorio.hsp.HSPBip;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPServiceDomain.HSPServiceDomainPermission;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqAddCoin;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetAddCoinHistory;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetCachedCoinBalance;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetCoinBalance;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetCoinBalance2;
import com.ixrorio.hsp.xdr.hsp13.response.AddCoinHistory;
import com.ixrorio.hsp.xdr.hsp13.response.AnsAddCoin;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetAddCoinHistory;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetCachedCoinBalance;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetCoinBalance;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetCoinBalance2;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * @ingroup SDK-coin
 * @brief
 *        HSP 코인을 구성하는 코인객체.
 *        코인의 증감을 수행할 수 있으며, 이력조회를 할 수 있다.
 *        HSPCoin 인스턴스를 생성하는 팩토리 메쏘드를 제공한다.
 */
public final class HSPCoin implements Serializable {
	private static final long serialVersionUID = 1L;
    private static final String TAG = "HSPCoin";
    
    /**
     * These strings are the map keys and action values that createCoinInstance callers must use
     * exactly.
     */
    private static final String ACTION_TYPE = "actionType";
	private static final String ADD_COIN_ACTION = "addCoin";
	private static final String RESET_COIN_ACTION = "resetCoin";
	private static final String REMOVE_COIN_ACTION = "removeCoin";
	private static final String SEND_COIN_ACTION = "sendCoin";
	private static final String RANDOM_KEY = "randomKey";
	private static final String KEY_COIN_TYPE_CODE = "coinTypeCode";
	private static final String KEY_ITEM_TYPE_CODE = "itemTypeCode";
	private static final String KEY_AMOUNT = "amount";
	private static final String KEY_MEMO = "memo";
	private static final String KEY_RECEIVE_MEMBER_NO = "receiveMemberNo";
	
	/**
	 * Holds every field of the coin action under the KEY_* names. Amount, random key and receive
	 * member number are stored as Long, and requestCoinAction casts them back to Long.
	 */
	private final Map<String, Object> mCoinDataMap = new HashMap<String, Object>();

	private HSPCoin() {
		// Each instance gets one random key, built by XOR-ing halves of two random UUIDs. It is
		// sent as randomKey and is also part of the checksum input.
		long ranndomKey = UUID.randomUUID().getLeastSignificantBits() ^ UUID.randomUUID().getMostSignificantBits();

		Log.i(TAG, "create randomKey="+ranndomKey);
		
		mCoinDataMap.put(RANDOM_KEY, ranndomKey);
	}

	/**
	 * @brief
	 *        생성자.
	 *        지정한 데이터 값을 설정하여 HSPCoin 객체 인스턴스를 생성한다.
	 * @param[in] coinDataMap 코인 데이터
	 */    
	private HSPCoin(Map<String, Object> coinDataMap) {
		// Runs first so a random key is always generated. Because putAll follows, a "randomKey"
		// entry in coinDataMap replaces the generated one.
		this();
		Log.i(TAG, "HSPCoin Create "+coinDataMap);
		// Copies the entries, so later changes to the caller's map do not reach this instance.
		// Values are shared, not cloned.
		mCoinDataMap.putAll(coinDataMap);
	}

	/**
	 * @brief
	 *      지정한 데이터 값을 설정하여 HSPCoin 객체 인스턴스를 생성한다.
	 *    
	 * coinDataMap를 구성하는 key-value 쌍목록은 다음과 같다.
     * 
     * key						  type          설명
     * actionType	             String        코인 액션 타입( addCoin, removeCoin, resetCoin, sendCoin)
     * coinTypeCode           String        코인타입코드 
     * amount					  long          코인양
     * memo					  String        메모
     * 
     * @param[in] coinDataMap 코인 데이터. null 이면 IllegalArgumentException 이 발생한다.
     * @return HSPCoin 객체
     */
	public static HSPCoin createCoinInstance(Map<String, Object> coinDataMap) {
		Log.i(TAG, "createCoinInstance");
		// Rejects null so that putAll in the constructor is never handed a null map.
		if (coinDataMap == null) {
			throw new IllegalArgumentException("coinDataMap is null");
		}
		return new HSPCoin(coinDataMap);
	}

	/**
	 * @brief
	 *        코인정보 맵의 복사본을 반환한다
	 *        키와 값의 목록은 createCoinInstance가 인자로 사용한 coinDataMap과 동일하다. 
	 * @return Map<String, Object> 코인정보 맵
	 */
	public Map<String, Object> getCoinDataMap() {
		Log.i(TAG, "getCoinDataMap()");
		// Returns a new map so callers cannot change this coin's data. The copy also holds the
		// randomKey entry.
		Map<String, Object> coinDataMap = new HashMap<String, Object>();
		coinDataMap.putAll(mCoinDataMap);
		return coinDataMap;
	}

	/**
	 * @brief
	 *        코인을 추가하기 위한 코인객체를 생성한다.
	 * @param[in] coinTypeCode 코인타입코드
	 * @param[in] amount 코인양
	 * @param[in] memo  메모
	 * @return HSPCoin 객체
	 */
	public static HSPCoin createAddCoin(String coinTypeCode, long amount, String memo) {
		Log.i(TAG, "createAddCoin(coinTypeCode="+coinTypeCode+", amount="+amount+", memo="+memo+")");

		HSPCoin coin = new HSPCoin();
		coin.mCoinDataMap.put(ACTION_TYPE, ADD_COIN_ACTION);
		coin.mCoinDataMap.put(KEY_COIN_TYPE_CODE, coinTypeCode);
		coin.mCoinDataMap.put(KEY_AMOUNT, amount);
		coin.mCoinDataMap.put(KEY_MEMO, memo);
		return coin;
	}

	/**
	 * @brief
	 *        코인을 감소하기 위한 코인객체를 생성한다.
	 * @param [in] coinTypeCode 코인타입코드
	 * @param [in] itemTypeCode 아이템타입코드
	 * @param[in] amount 코인양 (양수로 표기됨, 음수이면 null 을 반환한다)
	 * @param[in] memo 메모
	 * @return HSPCoin 객체
	 */
	public static HSPCoin createRemoveCoin(String coinTypeCode, String itemTypeCode, long amount, String memo) {
		Log.i(TAG, "createRemoveCoin(coinTypeCode="+coinTypeCode+", "+"itempTypeCode="+itemTypeCode+", amount="+amount+", memo="+memo+")");

		// Negative input is refused with null rather than an exception. Zero passes and is stored
		// as 0.
		if (amount < 0) {
			return null;
		}
		// Stores the removal as a negative amount, so 30 is sent as -30.
		amount = 0 - amount;

		HSPCoin coin = new HSPCoin();
		coin.mCoinDataMap.put(ACTION_TYPE, REMOVE_COIN_ACTION);
		coin.mCoinDataMap.put(KEY_COIN_TYPE_CODE, coinTypeCode);
		coin.mCoinDataMap.put(KEY_ITEM_TYPE_CODE, itemTypeCode);
		coin.mCoinDataMap.put(KEY_AMOUNT, amount);
		coin.mCoinDataMap.put(KEY_MEMO, memo);
		return coin;
	}

	/**
	 * @brief
	 *        코인을 전달하기 위한 코인객체를 생성한다.
	 *        자신의 코인에서 수신자(receive member)의 코인으로 코인을 전달하기 위해 사용된다.
	 * @param[in] receiveMemberNo 수신자의 회원번호
	 * @param[in] coinTypeCode 코인타입코드
	 * @param[in] amount 코인양
	 * @param[in] memo 메모
	 * @return HSPCoin 객체
	 */
	public static HSPCoin createSendCoin(long receiveMemberNo, String coinTypeCode, long amount, String memo) {
		Log.i(TAG, "createSendCoin(coinTypeCode="+coinTypeCode+", amount="+amount+", memo="+memo+")");

		HSPCoin coin = new HSPCoin();
		coin.mCoinDataMap.put(ACTION_TYPE, SEND_COIN_ACTION);
		coin.mCoinDataMap.put(KEY_RECEIVE_MEMBER_NO, receiveMemberNo);
		coin.mCoinDataMap.put(KEY_COIN_TYPE_CODE, coinTypeCode);
		coin.mCoinDataMap.put(KEY_AMOUNT, amount);
		coin.mCoinDataMap.put(KEY_MEMO, memo);
		return coin;
	}
    
	/**
	 * @brief
	 *        HSPCoin 인스턴스에 설정된 코인액션에 따라 코인 증감을 서버에 요청한다.
	 *        처리 후의 전체 코인양과 결과를 콜백한다.
	 * @ingroup      SDK-coin
	 * @param[in] callback HSPCoinActionCB 콜백함수
   */
	public void requestCoinAction(final HSPCoinActionCB callback) {
		Log.i(TAG, "requestCoinAction()");

		// Without an action type, nothing is sent and the callback is never called. A non-String
		// value throws ClassCastException at the cast.
		Object actionType = mCoinDataMap.get(ACTION_TYPE);
		if (actionType == null) {
			Log.e(TAG, "requestCoinAction Error!! coinType is null");
			return;
		}
		final String type = (String)actionType;
		
		// If callback is null, the response is ignored. A server status other than 0 replaces the
		// transport result, and the callback then receives a balance of 0.
		HSPResHandler resHandler = new HSPUiResHandler() {
			@Override
			public void onReceive(Object client, HSPResult result, byte[] resData) {
				if(callback != null){
					if(result.isSuccess()){
						AnsAddCoin ansMsg = new AnsAddCoin();
						MashupMessageUtil.load(ansMsg, resData);
						if(ansMsg.header.status == 0){
							callback.onCoinAction(ansMsg.totalCoinBalance, result);
						}else{
							// Replaces the transport result with one built from the server status,
							// so the callback sees the server's error code.
							result=HSPResult.getResult("MASHUP", ansMsg.header.status);
							callback.onCoinAction(0, result);
							if(HSPServiceDomainPermission.sendNeloBi()){
								// Error reports are sent only for add, remove and send. A failed
								// reset is not reported.
								if (type.equals(ADD_COIN_ACTION)) {
									HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_COIN_ADD_FAILED", "MASHUP", Integer.toString(ansMsg.header.status), "HSPCoin.requestCoinAction.ADD_COIN_ACTION");
								} else if (type.equals(REMOVE_COIN_ACTION)) {
									HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_COIN_REMOVE_FAILED", "MASHUP", Integer.toString(ansMsg.header.status), "HSPCoin.requestCoinAction.ADD_COIN_ACTION");
								} else if (type.equals(SEND_COIN_ACTION)) {
									HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_COIN_SEND_FAILED", "MASHUP", Integer.toString(ansMsg.header.status), "HSPCoin.requestCoinAction.ADD_COIN_ACTION");
								}
							}
						}
					}else{
						callback.onCoinAction(0, result);

						if(HSPServiceDomainPermission.sendNeloBi()){
						}
					}
				}
			}
		};

		ReqAddCoin reqMsg = new ReqAddCoin();

		// Header
		MashupMessageUtil.makeHeader(reqMsg.header);

		// Body
		// 자기 자신
		reqMsg.targetMemberNo = HSPCore.getInstance().getMemberNo();
		reqMsg.coinTypeCode = (String)mCoinDataMap.get(KEY_COIN_TYPE_CODE);
		reqMsg.itemTypeCode = "";
		// The value must be a Long. An Integer placed through createCoinInstance throws
		// ClassCastException, and a missing amount throws NullPointerException on unboxing.
		reqMsg.amount = (Long)mCoinDataMap.get(KEY_AMOUNT);
		// Every action uses this reason code except reset, which overrides it below.
		reqMsg.reasonTypeCode = 1; // 기본 증감사유 코드
		reqMsg.senderMemberNo = 0;
		// A missing memo is sent as an empty string.
		Object memo = mCoinDataMap.get(KEY_MEMO);
		if (memo == null) {
			reqMsg.memo = "";
		} else {
			reqMsg.memo = (String)memo;
		}

		// randomKey (progressValue)
		reqMsg.randomKey = (Long)mCoinDataMap.get(RANDOM_KEY); 

		// Add keeps the defaults set above. An unrecognised action type also keeps them and is
		// still sent.
		if(type.equals(ADD_COIN_ACTION)) {
		} else if(type.equals(REMOVE_COIN_ACTION)) {
			if (HSPServiceDomainPermission.sendNeloBi()) {
				// The map's item type code is sent only when this permission check passes.
				// Otherwise it stays the empty string set above.
				reqMsg.itemTypeCode = (String)mCoinDataMap.get(KEY_ITEM_TYPE_CODE);
			}
		} else if(type.equals(SEND_COIN_ACTION)) {
			// For a send, the target is the receiver and the sender is the current member. Both
			// values feed the checksum. The receive member number must be present as a Long.
			reqMsg.targetMemberNo = (Long)mCoinDataMap.get(KEY_RECEIVE_MEMBER_NO);
			reqMsg.senderMemberNo = HSPCore.getInstance().getMemberNo();
		} else if(type.equals(RESET_COIN_ACTION)) {
			// Reset keeps amount 0 and differs from add only by this reason code.
			reqMsg.reasonTypeCode = 5;			
		}

		// checksum 
		reqMsg.checksum = makeCheckSum(reqMsg);

		MashupMessageUtil.request(reqMsg, resHandler);
	}

	// 요청 필드로 SHA-256 checksum(hex 문자열)을 만든다
	private  String makeCheckSum(ReqAddCoin reqMsg){
		String result = "";

		// 코인 아이템 사용 위변조 처리
		long gameNo = HSPCore.getInstance().getGameNo();
		// Packs targetMemberNo into the high 32 bits and the low 32 bits of amount into the low
		// half. Example: targetMemberNo=3, amount=5 gives (3<<32)|5 = 12884901893. A negative
		// amount contributes its two's-complement low word: -5 becomes 4294967291. Bits of
		// targetMemberNo above bit 31 are shifted out.
		long reserved = ((reqMsg.targetMemberNo << 32) | ((reqMsg.amount << 32) >>> 32));
		// Integer division by the game number. Example: 12884901893 / 7 = 1840700270, with the
		// remainder dropped. A gameNo of 0 throws ArithmeticException before any request is sent.
		long innerKey = reserved / gameNo;

		// The digest depends on this exact field order and on decimal formatting with no
		// separators. Reordering, adding or reformatting a field changes every checksum.
		StringBuffer inputDate = new StringBuffer();
		inputDate.append(reqMsg.targetMemberNo);
		inputDate.append(HSPCore.getInstance().getGameNo());
		inputDate.append(reqMsg.coinTypeCode);
		inputDate.append(reqMsg.itemTypeCode);
		inputDate.append(reqMsg.amount);
		inputDate.append(reqMsg.reasonTypeCode);
		inputDate.append(reqMsg.senderMemberNo);
		inputDate.append(innerKey); // innerKey
		inputDate.append(reqMsg.randomKey); // randKey

		Log.i(TAG,"makeCheckSum() : input="+inputDate.toString()+" innerKey="+innerKey);

		try {
			MessageDigest message = null;
			message = MessageDigest.getInstance("SHA-256");

			byte[] bdigestKey = message.digest(inputDate.toString().getBytes("utf-8"));
			StringBuffer strHexString = new StringBuffer();
			for (int i = 0; i < bdigestKey.length; i++) {
				String hex = Integer.toHexString(0xFF & bdigestKey[i]);
				// Pads single-digit bytes so each byte is two characters. Example: 0x0A gives "a",
				// then "0a". The result is always 64 lowercase hex characters.
				if (hex.length() == 1) {
					strHexString.append(0);
				}
				strHexString.append(hex);
			}

			result = strHexString.toString();
			Log.i(TAG,"byte   : hex checksum="+result);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * @brief
	 *        코인 잔액 리셋을 요청한다.
	 * @param[in] coinTypeCode 코인타입코드
	 * @param[in] callback HSPCoinActionCB 콜백함수
	 */
	public static void resetCoin(String coinTypeCode, HSPCoinActionCB callback) {
		Log.i(TAG, "resetCoin(coinTypeCode="+coinTypeCode+")");

		HSPCoin coin = new HSPCoin();
		coin.mCoinDataMap.put(ACTION_TYPE, RESET_COIN_ACTION);
		coin.mCoinDataMap.put(KEY_COIN_TYPE_CODE, coinTypeCode);
		// Stored as a long so the Long cast in requestCoinAction succeeds.
		coin.mCoinDataMap.put(KEY_AMOUNT, (long)0);
		coin.mCoinDataMap.put(KEY_MEMO, "");
		// Sends immediately. Unlike the factories, no HSPCoin is returned to the caller.
		coin.requestCoinAction(callback);
	}

	/**
	 * @brief
	 *        레거시 코인양을 마이그레이션한다. 
	 *        응답(AnsGetCoinBalance2)의 무료/유료/전체 코인양이 콜백된다.
	 * 
	 * @param[in] coinTypeCode 코인타입코드
	 * @param[in] balance 지급할 코인양
	 * @param[in] callback HSPMigrateCoinCB 콜백함수
	 * @deprecated reserved method. for service legacy product
	 */
	@Deprecated
	public static void migrateCoin(String coinTypeCode, long balance, final HSPMigrateCoinCB callback) {
		Log.i(TAG, "migrateCoin(coinTypeCode="+coinTypeCode+", balance="+balance+")");

		HSPResHandler resHandler = new HSPUiResHandler() {
			@Override
			public void onReceive(Object client, HSPResult result, byte[] resData) {
				if(callback != null){
					if(result.isSuccess()){
						AnsGetCoinBalance2 ansMsg = new AnsGetCoinBalance2();
						MashupMessageUtil.load(ansMsg, resData);
						// Only status 0 carries balances. Every failure path reports 0 for the
						// free, paid and total balances.
						if(ansMsg.header.status == 0){
							callback.onCoinMigration(ansMsg.freeCoinBalance, ansMsg.paidCoinBalance, ansMsg.totalCoinBalance, result);
						}else{
							result=HSPResult.getResult("MASHUP", ansMsg.header.status);
							callback.onCoinMigration(0, 0, 0, result);
							if(HSPServiceDomainPermission.sendNeloBi()){
								HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_COIN_MIGRATE_FAILED", "MASHUP", Integer.toString(ansMsg.header.status), "HSPCoin.migrateCoin");	
							}
						}
					}else{
						callback.onCoinMigration(0, 0, 0, result);
						if(HSPServiceDomainPermission.sendNeloBi()){
							// For a transport failure, the report carries the result's own text
							// and code instead of the server status.
							HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_COIN_MIGRATE_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPCoin.migrateCoin");	
						}
					}
				}
			}
		};

		ReqGetCoinBalance2 reqMsg = new ReqGetCoinBalance2();

		// Header
		MashupMessageUtil.makeHeader(reqMsg.header);

		// Body
		reqMsg.targetMemberNo = HSPCore.getInstance().getMemberNo(); // 자기 자신
		reqMsg.coinTypeCode = coinTypeCode;
		reqMsg.balance = balance;

		MashupMessageUtil.request(reqMsg, resHandler);
	}
	
	/**
	 * @brief
	 *        코인양을 서버로부터 조회한다.
	 * @param[in] coinTypeCode 코인타입코드
	 * @param[in] callback HSPQueryCoinBalanceCB 콜백함수
   */
	public static void queryCoinBalance(String coinTypeCode, final HSPQueryCoinBalanceCB callback) {
		Log.i(TAG, "queryCoinBalance(coinTypeCode="+coinTypeCode+")");

		HSPResHandler resHandler = new HSPUiResHandler() {
			@Override
			public void onReceive(Object client, HSPResult result, byte[] resData) {
				if(callback != null){
					if(result.isSuccess()){
						AnsGetCoinBalance ansMsg = new AnsGetCoinBalance();
						MashupMessageUtil.load(ansMsg, resData);
						if(ansMsg.header.status == 0){
							callback.onQueryCoinBalance(ansMsg.freeCoinBalance, ansMsg.paidCoinBalance, ansMsg.totalCoinBalance, result);
						}else{
							result=HSPResult.getResult("MASHUP", ansMsg.header.status);
							callback.onQueryCoinBalance(0, 0, 0, result);
							if(HSPServiceDomainPermission.sendNeloBi()){
								HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_COIN_GET_REMAIN_FAILED ", "MASHUP", Integer.toString(ansMsg.header.status), "HSPCoin.queryCoinBalance");	
							}
						}
					}else{
						callback.onQueryCoinBalance(0, 0, 0, result);
						if(HSPServiceDomainPermission.sendNeloBi()){
							HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_COIN_GET_REMAIN_FAILED ", result.toString(), Integer.toString(result.getCode()), "HSPCoin.queryCoinBalance");	
						}
					}
				}
			}
		};

		ReqGetCoinBalance reqMsg = new ReqGetCoinBalance();

		// Header
		MashupMessageUtil.makeHeader(reqMsg.header);

		// Body
		reqMsg.targetMemberNo = HSPCore.getInstance().getMemberNo(); // 자기 자신
		reqMsg.coinTypeCode = coinTypeCode;

		MashupMessageUtil.request(reqMsg, resHandler);
	}

	/**
	 * @brief
	 *        캐시된 코인양을 서버에 조회한다.
	 * @param[in] coinTypeCode 코인타입코드
	 * @param[in] callback HSPQueryCoinBalanceCB 콜백함수
   */
	public static void queryCachedCoinBalance(String coinTypeCode, final HSPQueryCoinBalanceCB callback) {
		Log.i(TAG, "queryCachedCoinBalance(coinTypeCode="+coinTypeCode+")");

		HSPResHandler resHandler = new HSPUiResHandler() {
			@Override
			public void onReceive(Object client, HSPResult result, byte[] resData) {
				if(callback != null){
					if(result.isSuccess()){
						AnsGetCachedCoinBalance ansMsg = new AnsGetCachedCoinBalance();
						MashupMessageUtil.load(ansMsg, resData);
						if(ansMsg.header.status == 0){
							callback.onQueryCoinBalance(ansMsg.freeCoinBalance, ansMsg.paidCoinBalance, ansMsg.totalCoinBalance, result);
						}else{
							result=HSPResult.getResult("MASHUP", ansMsg.header.status);
							callback.onQueryCoinBalance(0, 0, 0, result);
							if(HSPServiceDomainPermission.sendNeloBi()){
								HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_COIN_GET_REMAIN_FAILED ", "MASHUP", Integer.toString(ansMsg.header.status), "HSPCoin.queryCachedCoinBalance");	
							}
						}
					}else{
						callback.onQueryCoinBalance(0, 0, 0, result);
						if(HSPServiceDomainPermission.sendNeloBi()){
							HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_COIN_GET_REMAIN_FAILED ", result.toString(), Integer.toString(result.getCode()), "HSPCoin.queryCachedCoinBalance");	
						}
					}
				}
			}
		};

		ReqGetCachedCoinBalance reqMsg = new ReqGetCachedCoinBalance();

		// Header
		MashupMessageUtil.makeHeader(reqMsg.header);

		// Body
		reqMsg.targetMemberNo = HSPCore.getInstance().getMemberNo(); // 자기 자신
		reqMsg.coinTypeCode = coinTypeCode;

		MashupMessageUtil.request(reqMsg, resHandler);
	}

    /**
     * @brief
     *        코인 증감 히스토리를 조회한다.
     *        본 요청에 대한 응답은 AnsGetAddCoinHistory 타입이며 조회 결과가 콜백된다.
     * @ingroup      SDK-coin
     * @param[in] coinTypeCode 코인타입코드
     * @param[in] historyTypeCode 로그타입코드
  	 * @param[in] sequenceOffset 로그 조회 시작 번호
     * @param[in] count 조회 개수
	 * @param[in] callback HSPQueryCoinHistoryCB 콜백함수
   */
	public static void queryCoinHistory(
			String coinTypeCode,
			int historyTypeCode,
			long sequenceOffset,
			int count,
			final HSPQueryCoinHistoryCB callback)
	{
		Log.i(TAG, "queryCoinHistory(coinTypeCode="+coinTypeCode+", historyTypeCode="+historyTypeCode+", sequenceOffset="+sequenceOffset+", count="+count+")");

		HSPResHandler resHandler = new HSPUiResHandler() {
			@Override
			public void onReceive(Object client, HSPResult result, byte[] resData) {
				if(callback != null){
					if(result.isSuccess()){
						AnsGetAddCoinHistory ansMsg = new AnsGetAddCoinHistory();
						MashupMessageUtil.load(ansMsg, resData);
						if(ansMsg.header.status == 0){
							List<HSPCoinHistory> coinHistoryList = new ArrayList<HSPCoinHistory>();
							// Each element must be an AddCoinHistory whose targetMember and sender
							// are non-null. Otherwise mapping throws and the callback is not
							// called.
							for (Object object : ansMsg.historyList) {
								AddCoinHistory addCoinHistory = (AddCoinHistory)object;
								HSPCoinHistory coinHistory = new HSPCoinHistory();
								coinHistory.mSequence = addCoinHistory.seq;
								coinHistory.mCheckSum = addCoinHistory.checksum;
								coinHistory.mGameNo = addCoinHistory.gameNo;
								coinHistory.mMemberNo = addCoinHistory.targetMember.memberNo;
								coinHistory.mCoinTypeCode = addCoinHistory.coinTypeCode;
								coinHistory.mItemTypeCode = addCoinHistory.itemTypeCode;
								coinHistory.mAmount = addCoinHistory.amount;
								coinHistory.mTotalCoinBalance = addCoinHistory.totalCoinBalance;
								coinHistory.mSenderMemberNo = addCoinHistory.sender.memberNo;
								coinHistory.mCountryCode = addCoinHistory.countryCode;
								coinHistory.mReasonTypeCode = addCoinHistory.reasonTypeCode ;
								coinHistory.mMemo = addCoinHistory.memo;
								coinHistory.mRefundSequence = addCoinHistory.refundSeq;
								coinHistory.mRegisterTime = addCoinHistory.registerTime;
								coinHistory.mReserved = addCoinHistory.reserved;
								coinHistoryList.add(coinHistory);
							}
							// On success the list is never null, but it may be empty.
							callback.onQueryCoinHistory(coinHistoryList, ansMsg.freeCoinBalance, ansMsg.paidCoinBalance, ansMsg.totalCoinBalance, result);
						}else{
							// On failure the list is null and the balances are 0. No error report
							// is sent from this method.
							callback.onQueryCoinHistory(null, 0, 0, 0, HSPResult.getResult("MASHUP", ansMsg.header.status));
						}
					}else{
						callback.onQueryCoinHistory(null, 0, 0, 0, result);
					}
				}
			}
		};

		ReqGetAddCoinHistory reqMsg = new ReqGetAddCoinHistory();

		// Header
		MashupMessageUtil.makeHeader(reqMsg.header);

		// Body
		// 자기 자신
		reqMsg.targetMemberNo = HSPCore.getInstance().getMemberNo();
		reqMsg.coinTypeCode = coinTypeCode;
		// Passed to the server unchanged. No range is checked here for the offset or the count.
		reqMsg.historyTypeCode = historyTypeCode;
		reqMsg.seqOffset = sequenceOffset;
		reqMsg.count = count;

		MashupMessageUtil.request(reqMsg, resHandler);
	}

	/**
	 * @ingroup HSP-coin
	 * @brief
	 *        코인 증감한 이력정보
	 */
	public static class HSPCoinHistory {
		/**
		 * These fields are set only by the response mapping in queryCoinHistory.
		 */
		private long mSequence;
		private String mCheckSum;
		private int mGameNo;
		private long mMemberNo;
		private String mCoinTypeCode;
		private String mItemTypeCode;
		private long mAmount;
		private long mTotalCoinBalance;
		private long mSenderMemberNo;
		private String mCountryCode;
		private int mReasonTypeCode;
		private String mMemo;
		private long mRefundSequence;
		private long mRegisterTime;
		private String mReserved;

		/**
		 * Private so that instances come only from a history response.
		 */
		private HSPCoinHistory() {}

		/** 
		 * @brief   
		 *        Sequence 값을 반환한다. \n
		 *        로그 고유번호
		 * @return long Sequence 값을 반환한다.
		 */
		public long getSequence() {
			return mSequence;
		}
		/** 
		 * @brief   
		 *        CheckSum 값을 반환한다.
		 * @return String CheckSum 값을 반환한다.
		 */
		public String getCheckSum() {
			return mCheckSum;
		}
		/** 
		 * @brief   
		 *        gameNo 값을 반환한다. \n
		 *        게임번호
		 * @return int gameNo 값을 반환한다.
		 */
		public int getGameNo() {
			return mGameNo;
		}
		/** 
		 * @brief   
		 *        MemberNo 값을 반환한다. \n
		 *        대상 회원번호
		 * @return long MemberNo 값을 반환한다.
		 */
		public long getMemberNo() {
			return mMemberNo;
		}
		/** 
		 * @brief   
		 *        CoinTypeCode 값을 반환한다. \n
		 *        코인타입코드
		 * @return String CoinTypeCode 값을 반환한다.
		 */
		public String getCoinTypeCode() {
			return mCoinTypeCode;
		}
		/** 
		 * @brief   
		 *        ItemTypeCode 값을 반환한다. \n
		 *        아이템 타입 코드
		 * @return String ItemTypeCode 값을 반환한다.
		 */
		public String getItemTypeCode() {
			return mItemTypeCode;
		}
		/** 
		 * @brief   
		 *        Amount 값을 반환한다. \n
		 *        증감한 코인양
		 * @return long Amount 값을 반환한다.
		 */
		public long getAmount() {
			return mAmount;
		}
		/** 
		 * @brief   
		 *        TotalCoinBalance 값을 반환한다. \n
		 *        처리 후 대상 회원의 전체 코인양
		 * @return long TotalCoinBalance 값을 반환한다.
		 */
		public long getTotalCoinBalance() {
			return mTotalCoinBalance;
		}
		/** 
		 * @brief   
		 *        SenderMemberNo 값을 반환한다. \n
		 *        요청을 한 회원번호
		 * @return long SenderMemberNo 값을 반환한다.
		 */
		public long getSenderMemberNo() {
			return mSenderMemberNo;
		}
		/** 
		 * @brief   
		 *        CountryCode 값을 반환한다. \n
		 *        회원의 국가코드
		 * @return String CountryCode 값을 반환한다.
		 */
		public String getCountryCode() {
			return mCountryCode;
		}
		/** 
		 * @brief   
		 *        ReasonTypeCode 값을 반환한다. \n
		 *        증감사유 코드
		 * @return int ReasonTypeCode 값을 반환한다.
		 */
		public int getReasonTypeCode() {
			return mReasonTypeCode;
		}
		/** 
		 * @brief   
		 *        Memo 값을 반환한다. \n
		 *        메모
		 * @return String Memo 값을 반환한다.
		 */
		public String getMemo() {
			return mMemo;
		}
		/** 
		 * @brief   
		 *        RefundSequence 값을 반환한다. \n
		 *        환불처리 할 로그의 시퀀스
		 * @return long RefundSequence 값을 반환한다.
		 */
		public long getRefundSequence() {
			return mRefundSequence;
		}
		/** 
		 * @brief   
		 *        RegisterTime 값을 반환한다. \n
		 *        등록시각
		 * @return long RegisterTime 값을 반환한다.
		 */
		public long getRegisterTime() {
			return mRegisterTime;
		}
		/** 
		 * @brief   
		 *        Reserved 값을 반환한다.
		 * @return String Reserved 값을 반환한다.
		 */
		public String getReserved() {
			return mReserved;
		}
		@Override
		public String toString() {
			return "HSPCoinHistory [Sequence=" + mSequence + ", CheckSum=" + mCheckSum + ", GameNo="+mGameNo+", MemberNo=" + mMemberNo + ", CoinTypeCode="
				+ mCoinTypeCode + ", ItemTypeCode=" + mItemTypeCode + ", Amount=" + mAmount + ", TotalCoinBalance="
				+ mTotalCoinBalance + ", SenderMemberNo=" + mSenderMemberNo+", CountryCode="+mCountryCode + ", ReasonTypeCode=" + mReasonTypeCode
				+ ", Memo=" + mMemo + ", RefundSequence=" + mRefundSequence + ", RegisterTime=" + mRegisterTime+", Reserve="+mReserved+ "]";
		}
	}

	/** 
	 * @ingroup HSP-coin
	 * @interface   HSPQueryCoinHistoryCB
	 * @brief 
	 *        코인 증감 이력 조회 콜백 인터페이스
	 *        이력 목록과 코인 잔액이 콜백된다.
	 */
	public interface HSPQueryCoinHistoryCB {
		void onQueryCoinHistory(
				List<HSPCoinHistory> coinHistoryList,
				long freeCoinBalance,
				long paidCoinBalance,
				long totalCoinBalance,
				HSPResult result);
	}

	/** 
	 * @ingroup HSP-coin
	 * @interface   HSPQueryCoinBalanceCB
	 * @brief 
	 *        코인 잔액 조회 콜백 인터페이스
	 *        ans(response) 정보가 콜백된다.
	 */
	public interface HSPQueryCoinBalanceCB {
		void onQueryCoinBalance(
				long freeCoinBalance,
				long paidCoinBalance,
				long totalCoinBalance,
				HSPResult result);
	}

	/** 
	 * @ingroup HSP-coin
	 * @interface   HSPMigrateCoinCB
	 * @brief 
	 *        코인 마이그레이션 콜백 인터페이스
	 *        ans(response) 정보가 콜백된다.
	 */
	public interface HSPMigrateCoinCB {
		void onCoinMigration(
				long freeCoinBalance,
				long paidCoinBalance,
				long totalCoinBalance,
				HSPResult result);
	}

	/**
	 * @brief 
	 *        코인 처리 콜백 인터페이스
	 *        ans(response) 정보가 콜백된다.
	 */
	public interface HSPCoinActionCB {
		/**
		 * @brief 코인 증감 후 응답 정보 콜백 함수
		 * @param[in] totalCoinBalance 타겟 멤버에게 부여된 전체 코인양
		 * @param[in] result HSPResult
		 */
		void onCoinAction(long totalCoinBalance, HSPResult result);
	}
}
