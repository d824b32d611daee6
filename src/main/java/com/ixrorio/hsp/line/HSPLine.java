package com.ixrorio.hsp.line;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.ixrorio.hsp.HSPBip;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.login.line.LineLoginService;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.LocaleUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqApproveLineMissionStickerDownload;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetLineFriendList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetOAuthIdListByMemberNoList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqRegisterLineTimelineActivity;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendLineAppLinkMessageByMemberNo;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendLineAppLinkMessageByMid;
import com.ixrorio.hsp.xdr.hsp13.response.AnsApproveLineMissionStickerDownload;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetLineFriendList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetOAuthIdListByMemberNoList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsRegisterLineTimelineActivity;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSendLineAppLinkMessageByMemberNo;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSendLineAppLinkMessageByMid;
import com.ixrorio.hsp.xdr.hsp13.response.LineProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * LINE Platform 과 연동하기 위한  API class입니다.
 * 아래 지원하는 기능을 간단하게 사용하기 위한 방법입니다.
 * 
 * - LINE Channel 게임에 대해서만 사용이 가능하다.
 */
public class HSPLine {
	private static final String TAG = "HSPLine";
	/**
	 * Package and activity used as the explicit target for the text and image share intents below.
	 */
	private static final String LINE = "jp.quatenex.line.android";
	private static final String LINE_CLASS = "jp.quatenex.line.android.activity.selectchat.SelectChatActivity";
	
	/**
	 * 메세지 전송 완료시 호출되는 callback.<br>
	 * 
	 * {@link HSPLine#sendAppLinkMessageWithMemberNo(List, String, String, String, String, String, String, String, HSPSendAppLinkMessageCB)}
	 * 및 {@link HSPLine#sendAppLinkMessageWithMid(List, String, String, String, String, String, String, String, HSPSendAppLinkMessageCB)}
	 * 에 필요한 callback.
	 *
	 */
	public static interface HSPSendAppLinkMessageCB {
		/**
		 * 이 메서드는 전송이 완료된 후 UI Thread에서 호출됩니다.<br>
		 * @param result	결과에 해당하는 HSPResult 클래스 인스턴스.
		 */
		void onMessageSend(HSPResult result);
	}
	
	/**
	 * LINE 친구 쿼리 완료시 호출되는 callback.<br>
	 * 
	 * {@link HSPLine#queryLineFriends(int, int, HSPQueryLineFriendsCB)}에 필요한 callback.
	 *
	 */
	public static interface HSPQueryLineFriendsCB {
		/**
		 * 이 메서드는 전송이 완료된 후 UI Thread에서 호출됩니다.<br>
		 * @param friendList		친구 리스트.<br>
		 * @param totalFriendCount	전체 친구 수.<br>
		 * @param result			결과에 해당하는 HSPResult 클래스 인스턴스
		 */
		void onFriendsReceive(List<HSPLineProfile> friendList,
			int totalFriendCount, HSPResult result);
	}
	
	/**
	 * memberNo 리스트에 대한 LINE MID 쿼리 완료시 호출되는 callback.
	 * 
	 * {@link HSPLine#queryMids(List, HSPQueryMidsCB)}에 필요한 callback.
	 *
	 */
	public static interface HSPQueryMidsCB {
		/**
		 * - 이 메서드는 전송이 완료된 후 UI Thread에서 호출됩니다.<br>
		 * @param midMap		<MemberNo, MID> 형태의 map<br>
		 * @param result		결과에 해당하는 HSPResult 클래스 인스턴스
		 */
		void onMidsReceive(Map<Long, String> midMap, HSPResult result);
	}
	
	/**
	 * LINE의 타임라인에 커스텀 피드 등록 완료시 호출되는 callback.<br>
	 * 
	 * {@link HSPLine#registerLineTimelineActivity(long, List, Map, String, String, String, String, String, String, String, String, int, int, HSPRegisterLineTimelineActivityCB)}
	 * 에 필요한 callback.
	 *
	 */
	public static interface HSPRegisterLineTimelineActivityCB {
		/**
		 * 이 메서드는 전송이 완료된 후 UI Thread에서 호출됩니다.<br>
		 * @param result			결과에 해당하는 HSPResult 클래스 인스턴스.
		 */
		void onLineTimelineActivityRegistered(HSPResult result);
	}
	
	/**
	 * 미션 스티커 요청 완료시 호출되는 callback.<br>
	 * 
	 * {@link HSPLine#requestMissionSticker(String, HSPRequestMissionStickerCB)}
	 * 에 필요한 callback.
	 *
	 */
	public static interface HSPRequestMissionStickerCB {
		/**
		 * 전송이 완료된 후 UI Thread에서 호출됩니다.<br>
		 * @param result			결과에 해당하는 HSPResult 클래스 인스턴스.
		 */
		void onMissionStickerRequest(HSPResult result);
	}
	
	/**
	 * {@link HSPLine} 인스턴스를 생성할 수 없다.
	 */
	private HSPLine() {};
	
	/**
	 * 지정된 LINE application의 설치 유무를 확인한다.
	 * @return LINE application의 설치 유무.
	 */
	public static boolean isInstalled() {
		Log.d(TAG, "isInstalled");

		return LineLoginService.isInstalled();
	}
	
	public static boolean canAuthorize() {
        Log.d(TAG, "canAuthorize");

        return LineLoginService.canAuthorize();
    }
	
	public static boolean isAccountAuthorized() {
        Log.d(TAG, "isAccountAuthorized");

        // Returns false without asking LineLoginService when the domain is not a LINE game or the
        // client is offline.
        return ((HSPServiceDomain.isLineGame() && HSPInternalState.isOnline()) ? 
            LineLoginService.isAccountAuthorized() : false);
    }
	
	/**
	 * LINE application을 실행합니다.
	 */
	public static void launchLine() {
		Log.d(TAG, "launchLine");
				
		// The result of launchApp is not returned, so callers cannot tell whether LINE actually
		// opened.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("line://run/"));
		AppUtil.launchApp(intent);
	}

	/**
	 * LINE의 상점 페이지를 엽니다.
	 */
	public static void launchStore() {
		Log.d(TAG, "launchStore");

		LineLoginService.launchStore();
	}
	
	/**
	 * LINE OfficialAccount의 Sticker 구매 페이지를 엽니다.
	 * 
	 * @param 	packageId 	공식계정 스티커 패키지의 ID
	 * @return	LINE application이 설치되어 있어 구매 페이지 실행을 요청했는지 여부
	 */
	public static boolean launchLineShop(String packageId) {
		
		if (HSPLine.isInstalled()) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("line://shop/detail/" + packageId));
			AppUtil.launchApp(intent);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * LINE application을 이용하여 텍스트 메세지를 전송합니다.<br><br>
	 * 
	 * - 사용방법과 제약사항은 LINE platform 의 규칙을 따릅니다.
	 * 
	 * @param message 전송하고자 하는 메세지
	 * @return 메세지 전송 성공 여부.
	 */
	public static boolean sendTextMessage(String message) {
		Log.d(TAG, "SendTextMessage: " + message);

		// Null is rejected before the install check, so a null message never reaches the intent.
		if (message == null) {
			Log.e(TAG, "sendTextMessage parameter is null");
			return false;
		}

		if (isInstalled() == false) {
			Log.e(TAG, "Line App is not installed");
			return false;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, message);

		// An explicit component sends the intent straight to LINE_CLASS in the LINE package
		// instead of through a chooser. The return value is whatever launchApp reports.
		intent.setComponent(new ComponentName(LINE,
				LINE_CLASS));

		boolean launchResult = AppUtil.launchApp(intent);
		return launchResult;
	}

	/**
	 * LINE application을 이용하여 이미지 메세지를 전송합니다.<br><br>
	 * 
	 *  - 사용방법과 제약사항은 LINE platform 의 규칙을 따릅니다.<br><br>
	 *  
	 * @param imageFilePath	전송하고자 하는 이미지의 file path.
	 * @return 이미지 전송 성공 여부.
	 */
	public static boolean sendImageMessage(String imageFilePath) {
		Log.d(TAG, "sendImageMessage: " + imageFilePath);

		if (imageFilePath == null) {
			Log.e(TAG, "sendImageMessage parameter is null");
			return false;
		}

		if (isInstalled() == false) {
			Log.e(TAG, "Line App is not installed");
			return false;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		File file = new File(imageFilePath);
		Uri imageUri = Uri.fromFile(file);

		// The type is always image/png, whatever the file's actual format.
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		intent.setComponent(new ComponentName(LINE,
				LINE_CLASS));

		boolean launchResult = AppUtil.launchApp(intent);
		return launchResult;
	}

	/**
	 * LINE AppLink Message를 보냅니다.<br><br>
	 * 
	 * @param receiverMemberNoList	Message를 보낼 친구들의 MemberNo<br>
	 * @param text		전송할 text message<br>
	 * @param previewUrl preview로 보여질 이미지의 주소<br>
	 * @param subText	전송할 subtext message<br>
	 * @param altText	해당 플랫폼에서 보여질 메세지<br>
	 * @param linkText	전송할 linktext message<br>
	 * @param iLinkUri	ios에서 이동할 url<br>
	 * @param aLinkUri	android에서 이동할 url<br>
	 * @param callback 결과 Callback
	 */
	public static void sendAppLinkMessageWithMemberNo(
			final List<Long> receiverMemberNoList, final String text,
			final String previewUrl, final String subText,
			final String altText, final String linkText, final String iLinkUri, final String aLinkUri,
			final HSPSendAppLinkMessageCB callback) {

		Log.d(TAG, "sendAppLinkMessageWithMemberNo");

		// Outside a LINE game domain no request is sent. The error result is posted to the UI
		// thread, so the callback still arrives asynchronously, as it would on the network path.
		// With a null callback the call returns silently.
		if (!HSPServiceDomain.isLineGame()) {
			if (callback != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						final String message = "Unsupported service domain : "	+ HSPServiceDomain.getServiceDomain();
						callback.onMessageSend(HSPResult.getResult("SERVICEDOMAIN", 4109, message));
					}
				});
			}
			return;
		}


		HSPResHandler resHandler = new HSPUiResHandler() {

			@Override
			public void onReceive(Object context, HSPResult result, byte[] data) {
				
				// The callback branch and the failure report below are independent. The report
				// runs even when callback is null, and it only covers transport failures; a
				// non-zero header status after transport success is not reported.
				if (callback != null) 
				{
					// When the transport succeeds, the callback still gets a MASHUP result
					// carrying the header status unless that status is 0, so callers must check
					// the result they receive.
					if (result.isSuccess()) {
						// isSuccess가 true라도 MASHUP status가 에러일 수 있음
						AnsSendLineAppLinkMessageByMemberNo response = new AnsSendLineAppLinkMessageByMemberNo();
						MashupMessageUtil.load(response, data);
		
						if (response.header.status == 0) {
							callback.onMessageSend(result);
						} else {
							callback.onMessageSend(HSPResult.getResult("MASHUP", response.header.status));
						}
					} else {
						callback.onMessageSend(result);
					}
				}
				
				// 실패 결과 보고
				if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()
						&& !result.isSuccess()) { // 메세지 전송에 성공하지 못했으면 결과를 보고한다.
					if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
						HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, 
								"LINEGAME_STABILITY_SEND_LINE_MESSAGE_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPLine.sendAppLinkMessageWithMemberNo");
					}
				}
				
			}
		};
		
		ReqSendLineAppLinkMessageByMemberNo request = new ReqSendLineAppLinkMessageByMemberNo();
		MashupMessageUtil.makeHeader(request.header);
		// The sender is the member number HSPCore holds at the moment of the call.
		request.senderMemberNo = HSPCore.getInstance().getMemberNo();
		// receiverMemberNoList is added as is. A null list throws NullPointerException here,
		// before any request goes out. An empty list is sent unchanged.
		request.receiverMemberNoList.addAll(receiverMemberNoList);
		request.text = text;
		request.previewUrl = previewUrl;
		request.subText = subText;
		request.altText = altText;
		request.linkText = linkText;
		request.iLinkUri = iLinkUri;
		request.aLinkUri = aLinkUri;
			
		MashupMessageUtil.request(request, resHandler);
	}



	/**
	 * LINE AppLink Message를 보냅니다.<br><br>
     * 
	 * @param receiverMidList		Message를 보낼 친구들의 LineMid<br>
	 * @param text					전송할 text message<br>
	 * @param previewUrl 			preview로 보여질 이미지의 주소<br>
	 * @param subText				전송할 subtext message<br>
	 * @param altText				해당 플랫폼에서 보여질 메세지<br>
	 * @param linkText				전송할 linktext message<br>
	 * @param iLinkUri				ios에서 이동할 url<br>
	 * @param aLinkUri				android에서 이동할 url<br>
	 * @param callback 결과 Callback
	 */
	public static void sendAppLinkMessageWithMid(
			final List<String> receiverMidList, final String text,
			final String previewUrl, final String subText,
			final String altText, final String linkText, final String iLinkUri, final String aLinkUri,
			final HSPSendAppLinkMessageCB callback) {

		Log.d(TAG, "sendAppLinkMessageWithMid");

		if (!HSPServiceDomain.isLineGame()) {
			if (callback != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						final String message = "Unsupported service domain : "	+ HSPServiceDomain.getServiceDomain();
						callback.onMessageSend(HSPResult.getResult("SERVICEDOMAIN", 4109, message));
					}
				});
			}
			return;
		}

		HSPResHandler resHandler = new HSPUiResHandler() {

			@Override
			public void onReceive(Object context, HSPResult result, byte[] data) {
				if (callback != null) 
				{
					if (result.isSuccess()) {
						// isSuccess가 true라도 MASHUP status가 에러일 수 있음
						AnsSendLineAppLinkMessageByMid response = new AnsSendLineAppLinkMessageByMid();
						MashupMessageUtil.load(response, data);
		
						if (response.header.status == 0) {
							callback.onMessageSend(result);
						} else {
							callback.onMessageSend(HSPResult.getResult("MASHUP", response.header.status));
						}
					} else {
						callback.onMessageSend(result);
					}
				}
				
				// 실패 결과 보고
				if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()
						&& !result.isSuccess()) { // 메세지 전송에 성공하지 못했으면 결과를 보고한다.
					if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
						HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, 
								"LINEGAME_STABILITY_SEND_LINE_MESSAGE_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPLine.sendAppLinkMessageWithMid");
					}
				}
			}
			
		};
		
		ReqSendLineAppLinkMessageByMid request = new ReqSendLineAppLinkMessageByMid();
		MashupMessageUtil.makeHeader(request.header);
		request.senderMemberNo = HSPCore.getInstance().getMemberNo();
		// receiverMidList is handled the same way as the member number list above: null throws
		// before sending, and empty is sent as is.
		request.receiverMidList.addAll(receiverMidList);
		request.text = text;
		request.previewUrl = previewUrl;
		request.subText = subText;
		request.altText = altText;
		request.linkText = linkText;
		request.iLinkUri = iLinkUri;
		request.aLinkUri = aLinkUri;

		MashupMessageUtil.request(request, resHandler);
	}



    /**
     * LINE 친구를 쿼리합니다
     *
     * @param offset		시작위치<br>
     * @param count			개수<br>
     * @param callback		- 결과 Callback
     */
	public static void queryLineFriends(final int offset, final int count, final HSPQueryLineFriendsCB callback) {

		Log.d(TAG, "queryLineFriends");

		if (!HSPServiceDomain.isLineGame()) {
			if (callback != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						final String message = "Unsupported service domain : "	+ HSPServiceDomain.getServiceDomain();
						// Every failure path reports a null list and a count of -1, so the list
						// must not be used unless the result is a success.
						callback.onFriendsReceive(null, -1, HSPResult.getResult("SERVICEDOMAIN", 4109, message));
					}
				});
			}
			return;
		}


		HSPResHandler resHandler = new HSPUiResHandler() {
			@Override
			public void onReceive(Object context, HSPResult result, byte[] data) {
				
				if (callback != null) 
				{
					if (result.isSuccess()) {
						// isSuccess가 true라도 MASHUP status가 에러일 수 있음
						AnsGetLineFriendList response = new AnsGetLineFriendList();
						MashupMessageUtil.load(response, data);
		
						if (response.header.status == 0) {
							List<HSPLineProfile> lineFriendList = new ArrayList<HSPLineProfile>();
							
							// Each wire LineProfile is copied into an HSPLineProfile, so callers
							// never see the response type. The response order is kept.
							Iterator iterator = response.friendList.iterator();
							LineProfile profile;
							while(iterator.hasNext()) {
								profile = ((LineProfile)iterator.next());
								HSPLineProfile friendProfile = new HSPLineProfile(profile.displayName, profile.mid, profile.photoUrl, profile.memberNo);
								lineFriendList.add(friendProfile);
							}
							
							// totalFriendCount is the server's total, separate from the size of
							// this page. For example, offset 0 and count 20 may return 20 profiles
							// with a larger total.
							callback.onFriendsReceive(lineFriendList, response.totalFriendCount, result);
						} else {
							callback.onFriendsReceive(null, -1, HSPResult.getResult("MASHUP", response.header.status));
						}
					} else {
						callback.onFriendsReceive(null, -1, result);
					}
				}
				
				// 실패 결과 보고
				if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()
						&& !result.isSuccess()) { // 친구 쿼리에 성공하지 못했으면 결과를 보고한다.
					if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
						HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, 
								"LINEGAME_STABILITY_GET_LINE_FRIENDS_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPLine.queryLineFriends");
					}
				}
			}
		};

		ReqGetLineFriendList request = new ReqGetLineFriendList();
		MashupMessageUtil.makeHeader(request.header);
		request.memberNo = HSPCore.getInstance().getMemberNo();
		request.offset = offset;
		request.count = count;

		MashupMessageUtil.request(request, resHandler);
	}



	
	/**
	 * memberNo 리스트에 해당하는 LINE MID를 쿼리합니다.<br>
	 * @param memberNos		MID를 조회할 memberNo 리스트.<br>
	 * @param callback  	결과 Callback
	 */
	public static void queryMids(final List<Long> memberNos, final HSPQueryMidsCB callback) {

		Log.d(TAG, "queryMids");

		if (!HSPServiceDomain.isLineGame()) {
			if (callback != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						final String message = "Unsupported service domain : "	+ HSPServiceDomain.getServiceDomain();
						callback.onMidsReceive(null, HSPResult.getResult("SERVICEDOMAIN", 4109, message));
					}
				});
			}
			return;
		}

		HSPResHandler resHandler = new HSPUiResHandler() {
			@Override
			public void onReceive(Object context, HSPResult result, byte[] data) {
				
				if (callback != null) 
				{
					if (result.isSuccess()) {
						// isSuccess가 true라도 MASHUP status가 에러일 수 있음
						AnsGetOAuthIdListByMemberNoList response = new AnsGetOAuthIdListByMemberNoList();
						MashupMessageUtil.load(response, data);
		
						if (response.header.status == 0) {
							
							// The response map is copied into a LinkedHashMap. The callback gets
							// its own map, in the response's iteration order, keyed by memberNo.
							Map<Long,String> midMap = new LinkedHashMap<Long,String>(response.oauthIdMap);
							
							callback.onMidsReceive(midMap, result);
						} else {
							callback.onMidsReceive(null, HSPResult.getResult("MASHUP", response.header.status));
						}
					} else {
						callback.onMidsReceive(null, result);
					}
				}
				
				// 실패 결과 보고
				if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()
						&& !result.isSuccess()) { // MID 쿼리에 성공하지 못했으면 결과를 보고한다.
					if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
						HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, 
								"LINEGAME_STABILITY_GET_LINE_MIDS_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPLine.queryMids");
					}
				}
			}
		};

		ReqGetOAuthIdListByMemberNoList request = new ReqGetOAuthIdListByMemberNoList();
		MashupMessageUtil.makeHeader(request.header);
		// Unlike the other requests, this one carries no sender member number, only the member
		// numbers to look up.
		request.memberNoList.addAll(memberNos);

		MashupMessageUtil.request(request, resHandler);
	}

	/**
	 * 동적으로 LINE 타임라인에 커스텀한 피드를 등록하는 API다.
	 *
	 * @param templateId 	LINE Channel 서버센터에 등록한 템플릿 ID.
	 * @param objId         템플릿의 objId를 hardCoding할 경우.
	 * @param dynamicObj    hardCoding이 아닌 UserData를 넣을 경우.
	 * @param title			activity title 없을 경우 Blank.
	 * @param text1         activity text1 없을 경우 Blank.
	 * @param text2			activity text2 없을 경우 Blank.
	 * @param aTargitUrl    안드로이드에서 activity를 누를 때 호출되는 Url.
	 * @param iTargetUrl    iOS에서 activity를 누를 때 호출되는 Url.
	 * @param aMarketUrl    activity에 대한 구매처.
	 * @param iMarketUrl    activity에 대한 구매처.
	 * @param thumbnailUrl  Line 타임라인에 나갈 activity의 썸네일 경로.
	 * @param thumbnailWidth        Line 타임라인에 나갈 activity의 썸네일 가로 길이.
	 * @param thumbnailHeight       Line 타임라인에 나갈 activity의 썸네일 세로 길이.
	 * @param callback		결과 Callback
	 */
	public static void registerLineTimelineActivity(
	        final long templateId, final List<Long> objId, final Map<String, String> dynamicObj,
	        final String title, final String text1, final String text2, 
	        final String aTargitUrl, final String iTargetUrl, final String aMarketUrl, final String iMarketUrl, 
	        final String thumbnailUrl, final int thumbnailWidth, final int thumbnailHeight, final HSPRegisterLineTimelineActivityCB callback) {

		Log.d(TAG, "registerLineTimelineActivity");

		if (!HSPServiceDomain.isLineGame()) {
			if (callback != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						final String message = "Unsupported service domain : "	+ HSPServiceDomain.getServiceDomain();
						callback.onLineTimelineActivityRegistered(HSPResult.getResult("SERVICEDOMAIN", 4109, message));
					}
				});
			}
			return;
		}

		HSPResHandler resHandler = new HSPUiResHandler() {
			@Override
			public void onReceive(Object context, HSPResult result, byte[] data) {
				
				if (callback != null) 
				{
					if (result.isSuccess()) {
						// isSuccess가 true라도 MASHUP status가 에러일 수 있음
						AnsRegisterLineTimelineActivity response = new AnsRegisterLineTimelineActivity();
						MashupMessageUtil.load(response, data);
		
						if (response.header.status == 0) {
							callback.onLineTimelineActivityRegistered(result);
						} else {
							callback.onLineTimelineActivityRegistered(HSPResult.getResult("MASHUP", response.header.status));
						}
					} else {
						callback.onLineTimelineActivityRegistered(result);
					}
				}
				
				// 실패 결과 보고
				if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()
						&& !result.isSuccess()) { // 타임라인 등록에 성공하지 못했으면 결과를 보고한다.
					if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
						HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, 
								"LINE_REGIST_TIMELINE_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPLine.registerLineTimelineActivity");
					}
				}
				
			}
		};
		
		ReqRegisterLineTimelineActivity request = new ReqRegisterLineTimelineActivity();
		MashupMessageUtil.makeHeader(request.header);
		request.targetMemberNo = HSPCore.getInstance().getMemberNo();
		request.templateId = templateId;
		// A null objId or dynamicObj leaves the request's field at its default. A non-null one is
		// copied, so later changes to the caller's collection do not alter the request.
		if (objId != null)
			request.objId = new Vector<Long>(objId);
		if (dynamicObj != null)
			request.dynamicObj = new LinkedHashMap<String, String>(dynamicObj);
		request.title = title;
		request.text1 = text1;
		request.text2 = text2;
		// The aTargitUrl parameter fills the request's aTargetUrl field.
		request.aTargetUrl = aTargitUrl;
		request.iTargetUrl = iTargetUrl;
		request.aMarketUrl = aMarketUrl;
		request.iMarketUrl = iMarketUrl;
		request.thumbnailUrl = thumbnailUrl;
		request.thumbnailWidth = thumbnailWidth;
		request.thumbnailHeight = thumbnailHeight;
		// The channel id must be a decimal string. Long.parseLong throws NumberFormatException on
		// anything else, including null. The request is then never sent and the callback is not
		// called.
		request.appSn = Long.parseLong(LineLoginService.getChannelId());
		// Produces "android:" followed by the OS release, for example "android:4.4.2".
		request.fromDevice = "android:" + android.os.Build.VERSION.RELEASE;
		request.region = LocaleUtil.getCountry();
		request.reserved = "";
		
		MashupMessageUtil.request(request, resHandler);
	}
	
	/**
	 * 친구 미션 스티커를 요청합니다.<br>
	 *  
	 * @param packageId 	유저가 미션 스티커 수령하기 위해 필요한 공식계정 스티커의 패키지 ID<br>
	 * @param callback  	결과 Callback
	 */
	public static void requestMissionSticker(final String packageId, final HSPRequestMissionStickerCB callback) {

		Log.d(TAG, "requestMissionSticker: " + packageId);

		if (!HSPServiceDomain.isLineGame()) {
			if (callback != null) {
				UiThreadUtil.runOnUiThread(new Runnable() {
					public void run() {
						final String message = "Unsupported service domain : "	+ HSPServiceDomain.getServiceDomain();
						callback.onMissionStickerRequest(HSPResult.getResult("SERVICEDOMAIN", 4109, message));
					}
				});
			}
			return;
		}

		HSPResHandler resHandler = new HSPUiResHandler() {
			@Override
			public void onReceive(Object context, HSPResult result, byte[] data) {
				
				if (callback != null) 
				{
					if (result.isSuccess()) {
						// isSuccess가 true라도 MASHUP status가 에러일 수 있음
						AnsApproveLineMissionStickerDownload response = new AnsApproveLineMissionStickerDownload();
						MashupMessageUtil.load(response, data);
		
						if (response.header.status == 0) {
							callback.onMissionStickerRequest(result);
						} else {
							callback.onMissionStickerRequest(HSPResult.getResult("MASHUP", response.header.status));
						}
					} else {
						callback.onMissionStickerRequest(result);
					}
				}
			}
		};
		
		// Unlike the other requests, a failure here is only passed to the callback and is not
		// reported.
		ReqApproveLineMissionStickerDownload request = new ReqApproveLineMissionStickerDownload();
		MashupMessageUtil.makeHeader(request.header);
		request.memberNo = HSPCore.getInstance().getMemberNo();
		request.packageId = packageId;
		
		MashupMessageUtil.request(request, resHandler);
	}
}
