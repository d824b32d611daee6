/*
 * Sets up the notice-board SDK and opens its boards for the game. init stores the app id, starts
 * the SDK, installs a listener that only logs app links and banners, and builds the shared
 * boardInfoMap once. initConfig sets the phase, debug flag, domain, user id, and a Japanese or
 * English language and country. showBoard needs that map, so init must run first. Each showBoard
 * call rewrites the chosen BoardInfo's display settings and hands it to the SDK before opening the
 * list or a single post.
 */
package jp.quatenex.SJLGNINJA;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.quatenex.common.android.notice.LineNotice;
import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.LineNoticeListener;
import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.model.LineNoticeDomain;
import jp.quatenex.common.android.notice.model.LineNoticePhase;
import jp.quatenex.common.android.notice.notification.model.NotificationData;
import jp.quatenex.common.android.notice.res.NoticeLanguage;
import jp.quatenex.common.android.notice.util.LanguageUtil;

public class LANSDKUtil {
	
	private static final String LAN_SDK_TAG = "Ninja_LAN_SDK";
	private static final String APP_ID		= "YOUR_LINE_NOTICE_APP_ID";
	
	/**
	 * Keyed by category ("notice", "terms", "help"). It is null until initBoard runs, then built
	 * once and shared by every showBoard call.
	 */
	private static Map<String, BoardInfo> boardInfoMap = null; 
	
	/**
	 * LAN SDK 을 초기화한다.
	 */
	public static void init(Context ctx) {
		// Set before LineNotice.init so the id is already in the config when the SDK starts.
		LineNoticeConfig.setAppId(APP_ID);
		LineNotice.init(ctx);
		
		LineNoticeListener lineNoticeListener = new LineNoticeListener() {
			
			/**
			 * 앱링크를 받았을 경우 호출되는 메소드
			 * 
			 * @param appLink
			 */
			@Override
			public void onReceiveAppLink(String appLink) {
				Log.d(LAN_SDK_TAG, "LineNoticeListener onReceiveAppLink -- " + appLink);
			}
			
			/**
			 * 배너를 노출할 경우 호출되는 메소드
			 * 
			 * @param notificationData
			 */
			@Override
			public void onShowBanner(NotificationData notificationData) {
				Log.d(LAN_SDK_TAG, "LineNoticeListener onShowBanner -- " + notificationData.getBody());
			}
		};
		
		LineNotice.setNoticeListener(lineNoticeListener);

		
		initBoard();
	}
	
	/**
	 * 공지 or 헬프 게시판 설정
	 */
	private static void initBoard() {
		// The null check makes repeat init calls reuse the first map, so the header titles keep
		// the text NoticeLanguage returned on that first call.
		if (boardInfoMap == null) {
			boardInfoMap = new HashMap<String, BoardInfo>();

			// 공지사항 게시판 설정 정보
			BoardInfo noticeInfo = new BoardInfo();
			noticeInfo.category = "notice";
			noticeInfo.headerTitle = NoticeLanguage.getString("board_title_notice");
			
			// 약관  게시판 설정 정보
			BoardInfo termsInfo = new BoardInfo();
			termsInfo.category = "terms"; 
			termsInfo.headerTitle = NoticeLanguage.getString("board_title_terms_service");
			
			// 헬프 게시판 설정 정보
			BoardInfo helpInfo = new BoardInfo();
			helpInfo.category = "help";
			helpInfo.headerTitle = NoticeLanguage.getString("board_title_help");
			
			
			boardInfoMap.put("notice", noticeInfo);
			boardInfoMap.put("terms", termsInfo);
			boardInfoMap.put("help", helpInfo);
		}
	}
	
	/**
	 * 초기화 처리를 한다.
	 * 
	 * @param isDebug
	 * @param clientId
	 * @param isJP
	 */
	public static void initConfig(boolean isDebug, String clientId, boolean isJP) {
		Log.d(LAN_SDK_TAG, "LANSDKUtil initConfig isDebug[" + isDebug + "] sno[" + clientId + "] isJp[" + isJP + "]");

		LineNoticeConfig.setAppId(APP_ID);
		
		if (isDebug) {
			LineNoticeConfig.setPhase(LineNoticePhase.REAL);
			LineNoticeConfig.setDebug(true);
		} else {
			LineNoticeConfig.setPhase(LineNoticePhase.REAL);
		}
		
		LineNoticeConfig.setDomain(LineNoticeDomain.LINE3RD);
		LineNoticeConfig.setUserId(clientId);
		
		Locale locale = null;
		// isJP true gives Locale.JAPANESE, otherwise Locale.ENGLISH. The language code and the
		// country code both come from that one locale.
		if (isJP) {
			locale = Locale.JAPANESE;
		} else {
			locale = Locale.ENGLISH;
		}
		LineNoticeConfig.setLanguage(LanguageUtil.getLanguageCode(locale));
		LineNoticeConfig.setCountry(LanguageUtil.getCountryCode(locale));
		
	}
	
	/**
	 * 게시판 표시 설정
	 * @param boardType
	 */
	private static void setBoardConfig(String boardType) {
		// boardType must be a key that initBoard put, and init must already have run. Otherwise
		// the map or the entry is null and the field writes throw NullPointerException.
		BoardInfo boardInfo = boardInfoMap.get(boardType);
		boardInfo.listSize = 20;
		boardInfo.newMarkTerm = 3;
		// 상세 본문은 web view로 표시한다.
		boardInfo.includeBody = false;
		// PC View는 사용하지 않는다.
		boardInfo.pcView = false;
		
		// 설정 정보 적용
		LineNoticeConfig.setBoardNewCountCacheInterval(60);
		LineNoticeConfig.setBoardInfo(boardInfo);
	}
	
	/**
	 * 게시판을 표시한다.
	 */
	public static void showBoard(String category, String id) {
		Log.d(LAN_SDK_TAG, "LANSDKUtil showBoard [" + category + "][" + id + "]");

		setBoardConfig(category);
		// A null or empty id opens the whole board for the category. Any other id opens that
		// single post.
		if(id == null || id.equals("") == true) {
			LineNotice.showBoard(category);
		} else {
			LineNotice.showBoardContent(category, id);	
		}
	}
}
