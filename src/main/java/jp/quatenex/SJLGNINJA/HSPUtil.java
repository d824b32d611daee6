/*
 * Bridges the game's script layer and the HSP SDK, LINE messaging and Android services through
 * static methods that the native side calls. Most requests are asynchronous: a public method
 * starts an SDK call, and its callback converts the result into plain values or value objects. A
 * _callback wrapper then posts the result to the GL thread, where the matching native method
 * delivers it. The callbackNo values pass through unchanged so the caller can pair each answer
 * with its request. Shared state is the isOnRequestMappingToAccount flag and fields on
 * NinjaFlight.instance, which every UI, intent and alarm call uses as its context.
 */
package jp.quatenex.SJLGNINJA;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPProfile;
import com.ixrorio.hsp.HSPRanking;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPScore;
import com.ixrorio.hsp.HSPServiceProperties;
import com.ixrorio.hsp.coin.HSPCoin;
import com.ixrorio.hsp.line.HSPLine;
import com.ixrorio.hsp.line.HSPLineProfile;
import com.ixrorio.hsp.payment.HSPPayment;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.quatenex.SJLGNINJA.vo.FriendInfo;
import jp.quatenex.SJLGNINJA.vo.RankingInfo;
import jp.quatenex.SJLGNINJA.vo.RankingScore;

/**
 * HSP関連の処理をまとめたクラス
 */
public class HSPUtil {

	/**
	 * ラインとの連携処理中どうか
	 * true の間は requestMappingToAccount を重複して実行しない
	 */
	private static boolean isOnRequestMappingToAccount = false;
	
	/**
	 * HSPへログイン
	 */
	public static void loginHSP() {
		if (NinjaFlight.isDebuggable) { Log.d("Ninja", "loginHSP"); }
		// Passed to core.login as true; the callback's baseLoginSuccess argument is never read.
		boolean baseLogin = true;
		HSPCore core = HSPCore.getInstance();
		// With no HSPCore instance, the native login callback gets 2, the same value as an
		// unlisted login error, but it is called directly instead of through _callbackLogin.
		if (core != null) {
			core.login(NinjaFlight.instance, baseLogin, new HSPCore.HSPLoginCB() {
				@Override
				public void onLogin(HSPResult result, boolean baseLoginSuccess) {
					if (NinjaFlight.isDebuggable) { Log.d("Ninja", "BEGIN - HSPLoginCB"); }
					if (!result.isSuccess()) {
						if (NinjaFlight.isDebuggable) { 
							Log.d("Ninja", "HSP Login Failed - error = " + result);
							Log.d("Ninja", "Detail Error code = " + result.getCode() + ", domain = " + result.getDomain() + ", detail = " + result.getDetail());
						}
						
						// Failure codes pick the value sent to the login callback: 0x2005 sends 1,
						// 0x3001 and 0xf002 send nothing, and any other code sends 2. For example,
						// a failure with code 0x4000 reaches _callbackLogin(2).
						if (result.getCode() == 0x2005) {
							_callbackLogin(1);
						} else if (result.getCode() ==  0x3001) {
							// このエラーでは JS 側へ通知しない
						} else if (result.getCode() == 0xf002) {
							// このエラーでは JS 側へ通知しない
						} else {
							_callbackLogin(2);
						}
					} else {
						if (NinjaFlight.isDebuggable) { Log.d("Ninja", "memberNo : " + getMemberNo()); }
						// On success, the member number as a decimal string becomes the Flurry
						// user id before the script side is told 0. Each getMemberNo call reads
						// HSPCore again.
						FlurryAgent.setUserId(String.valueOf(getMemberNo()));
						_callbackLogin(0);
						if (NinjaFlight.isDebuggable) { Log.d("Ninja", "END - HSPLoginCB"); }
					}
				}
			});
		} else {
			if (NinjaFlight.isDebuggable) { Log.d("Ninja", "HSPCore.getInstance() is NULL"); }
			callbackLogin(2);
		}
	}
	
	/**
	 * 指定された URL を呼び出す
	 * 
	 * @param path HSPとしてのガイドURL、サポートURL、利用規約形式のURL
	 */
	public static void showWebView(final String path) {
		if (NinjaFlight.isDebuggable) { Log.d("Ninja", "showWebView : " + path); }
		
		// Set before launch so it is already true while the web view is up; only the listener's
		// onClose below clears it.
		NinjaFlight.instance.isIgnoreSetGameForeground = true;
		
		final HSPUiUri uriWebView = HSPUiFactory.getUiUri("webview");
		String url = path;
		uriWebView.setParameter("weburl", url);
		final HSPUiLauncher hspUiLauncher = HSPUiLauncher.getInstance();
		// Each call adds a new listener that removes itself on close, so closed views leave no
		// listeners behind.
		hspUiLauncher.addUiEventListener(new HSPUiLauncher.HSPUiEventListener() {
			@Override public void onShow() {} 
			@Override public void onRotate(int message) {}
			@Override public void onHide() {}
			@Override public void onClose() {
				NinjaFlight.instance.isIgnoreSetGameForeground = false;
				hspUiLauncher.removeUiEventListener(this);
			}
			@Override public void onUserInteraction() {}
		});
		hspUiLauncher.launch(uriWebView);
	}
	
	/**
	 * コイン残高を返す
	 * 
	 * @param callbackNo コールバック番号。JSに渡す番号（Java側は関与しない）
	 */
	public static void getBalance(final int callbackNo) {
		// Only the total is forwarded: totalCoinBalance on success, -1 on failure. The free and
		// paid shares are dropped.
		HSPCoin.queryCoinBalance("H5", new HSPCoin.HSPQueryCoinBalanceCB() {
			@Override
			public void onQueryCoinBalance(long freeCoinBalance, long paidCoinBalance, long totalCoinBalance, HSPResult result) {
				if (result.isSuccess()) {
					_callbackGetBalance(totalCoinBalance, callbackNo);
				} else {
					_callbackGetBalance(-1, callbackNo);
				}
			}
		});
	}
	
	/**
	 * アイテムを購入する
	 * 
	 * @param productId
	 */
	public static void purchase(String productId) {
		HSPPayment.purchase(NinjaFlight.instance, productId, new HSPPayment.PurchaseCB() {
			@Override
			public void onPurchase(HSPResult result, Object context) {
				// The result is sent as 0 for success and -1 for failure, with no callback number,
				// so only one purchase result can be told apart at a time.
				_callbackPurchase(result.isSuccess() ? 0 : -1);
			}
		});
	}

	/**
	 * HSP、LINEとの（アカウント）連携を行う
	 */
	public static void requestMappingToAccount() {
		if (NinjaFlight.isDebuggable) { Log.d("Ninja", "requestMappingToAccount"); }
		// While a mapping request is pending, later calls do nothing. The flag is cleared first
		// thing in the callback, so a new request can start even during the re-login.
		if (!isOnRequestMappingToAccount) {
			isOnRequestMappingToAccount = true;
			HSPCore core = HSPCore.getInstance();
			core.requestMappingToAccount(new HSPCore.HSPRequestMappingToAccountCB() {
				@Override
				public void onIdpIDMap(HSPResult result) {
					// マッピングの結果、ログインを再度実行する
					isOnRequestMappingToAccount = false;
					if (NinjaFlight.isDebuggable) {
						if (result.isSuccess()) {
							Log.d("Ninja", "IDのマッピングに成功しました．");
						} else {
							Log.d("Ninja", "IDのマッピングに失敗しました．result = " + result);
						}
					}
					// Login runs again after either outcome, so the result reaches the script side
					// only through the login callback.
					loginHSP();
				}
			});
		}
	}
	
	/**
	 * HSPとしての利用サーバーへアクセスするためのトークンを取得する
	 */
	public static String getAccessToken() {
		// Reads straight from the HSPCore singleton on every call; nothing is cached here.
		HSPCore core = HSPCore.getInstance();
		String result = core.getTicket();
		return result;
	}
	
	/**
	 * HSPとして利用する会員番号（一意な番号）を取得する
	 */
	public static long getMemberNo() {
		HSPCore core = HSPCore.getInstance();
		long result = core.getMemberNo();
		return result;
	}
	
	/**
	 * HSPの状態を取得する
	 */
	public static int getHspStatus() {
		HSPCore core = HSPCore.getInstance();
		// The state is reduced to its int value so it can cross to native code as a plain number.
		int result = core.getState().getValue();
		return result;
	}
	
	/**
	 * 現在のサービスの起動状態を取得する
	 */
	public static int getHspLaunchingState() {
		HSPCore core = HSPCore.getInstance();
		HSPServiceProperties prop = core.getServiceProperties();
		// The launching state is likewise reduced to its int code.
		int result = prop.getLaunchingState().getCode();
		return result;
	}
	
	/**
	 * HSPの利用規約ページを表示する
	 */
	public static void showTerms() {
		HSPCore core = HSPCore.getInstance();
		HSPServiceProperties properties = core.getServiceProperties();
		// Goes through showWebView, so the same foreground-flag handling applies to the terms
		// page.
		showWebView(properties.getWebURL(HSPServiceProperties.HSPWebName.HSP_WEBNAME_TERMS_URL));
	}
	
	/**
	 * LINEアプリがインストールされているかどうか。常に true を返す
	 */
	public static boolean isLineInstalled() {
		// Fixed at true, so the isLineInstalled checks in the send methods always pass.
		return true;
	}
	
	/**
	 * HSPとLINEとの連携アプリ権限が承認されているかどうかを取得する
	 */
	public static boolean isAccountAuthorized() {
		// In debug builds HSPLine is queried twice, once for the log and once for the return
		// value.
		if (NinjaFlight.isDebuggable) { Log.d("Ninja", "isAccountAuthorized = " + HSPLine.isAccountAuthorized()); }
		return HSPLine.isAccountAuthorized();
	}
	
	static RankingScore hspScoreToOriginalScore(HSPScore score, Map<Long, String> memberNoToPhotoURL, Map<Long, String> memberNoToNickname) {
		// Copies member number, grade and score. Photo URL and nickname are looked up in the two
		// maps by member number and stay null when a map has no entry for that member.
		RankingScore originalScore= new RankingScore();
		originalScore.memberNo = score.getMemberNo();
		originalScore.grade = score.getGrade();
		originalScore.score = score.getScore();
		originalScore.photoURL = memberNoToPhotoURL.get(score.getMemberNo());
		originalScore.nickname = memberNoToNickname.get(score.getMemberNo());
		return originalScore;
	}
	
    /**
     * ランキング情報を取得
     * @param rankFrom  取得を開始するランクNo
     * @param count    取得件数
     * @param isWeekly
     * @param isPrevious
     * @param callbackNo JSへの戻り値を出す場合必要。
     */
	public static void loadRanking(final int rankFrom, final int count, final boolean isWeekly, final boolean isPrevious, final int callbackNo) {
		// The request carries only NinjaFlight.gameNo. The rank range, the weekly and previous
		// flags and callbackNo travel in the RankingsCallback object.
		HSPRanking.loadRankings(NinjaFlight.gameNo, new RankingsCallback(callbackNo, isWeekly, isPrevious, rankFrom, count));
	}
	
	/**
	 * ランキングにスコアを送信する
	 * @param callbackNo 
	 */
	public static void reportRankingScore(double score, final int callbackNo) {
		if (NinjaFlight.isDebuggable) { 
			Log.d("Ninja", "reportRankingScore score = " + score); 
		}
		// Reported with the fixed arguments 1 and null; the script side gets back only the success
		// flag with callbackNo.
		HSPRanking.reportRankingScore(score, 1, null, new HSPRanking.HSPReportRankingCB() {
			@Override
			public void onRankingReport(HSPResult result) {
				if (NinjaFlight.isDebuggable) { 
					Log.d("Ninja", "reportRankingScore isSuccess = " + result.isSuccess()); 
				}
				_callbackReportRankingScore(result.isSuccess(), callbackNo);
			}
		});
	}

	/**
	 * 会員番号を指定してアプリリンク付きメッセージを送信する
	 */
	public static void sendAppLinkMessageWithSno(long memberNo, String message, String linkText, String altText) {
		if (isLineInstalled()) {
			List<Long> memberNoList = new ArrayList<Long>(1);
			memberNoList.add(memberNo);
			// Wraps the one member number in a list. The text after the empty string is message
			// plus altText, so "Hi" and " (app)" give "Hi (app)". The send result is read but not
			// passed on.
			HSPLine.sendAppLinkMessageWithMemberNo(memberNoList, message, null, "", message + altText, linkText, "", "",
					new HSPLine.HSPSendAppLinkMessageCB() {
						@Override
						public void onMessageSend(HSPResult result) {
							result.isSuccess();
						}
					});
		}
	}

	/**
	 * LINEのmidを指定してアプリリンク付きメッセージを送信する
	 */
	public static void sendAppLinkMessageWithMid(String mid, String message, String linkText, String altText) {
		if (isLineInstalled()) {
			List<String> midList = new ArrayList<String>(1);
			midList.add(mid);
			// Same argument layout as the member-number variant, keyed by a LINE mid instead.
			HSPLine.sendAppLinkMessageWithMid(midList, message, null, "", message + altText, linkText, "", "",
					new HSPLine.HSPSendAppLinkMessageCB() {
						@Override
						public void onMessageSend(HSPResult result) {
							result.isSuccess();
						}
					});
		}
	}

	/**
	 * ラインフレンズ情報を取得
	 * @param indexFrom 取得を開始するインデックス
	 * @param count 取得件数
	 * @param callbackNo JSへの戻り値を出す場合必要。
	 */
	public static void requestLineFriends(int indexFrom, int count, final int callbackNo) {
		Log.d("Ninja", "requestLineFriends:start11111111111");
		Log.d("Ninja", "requestLineFriends:start11111111111");
		HSPLine.queryLineFriends(indexFrom, count, new HSPLine.HSPQueryLineFriendsCB() {
			@Override
			public void onFriendsReceive(List<HSPLineProfile> lineFriends, int totalLineFriendCount, HSPResult result) {
				if (result.isSuccess()) {
					// The array matches the returned list's size and order, so an empty list gives
					// a zero-length array. On failure null is passed instead, and the receiver
					// must check for it.
					FriendInfo[] friendInfoArray = new FriendInfo[lineFriends.size()];
					int i = 0;
					for (HSPLineProfile lineProfile: lineFriends) {
						FriendInfo info = new FriendInfo();
						info.memberNo = lineProfile.getMemberNo();
						info.displayName = lineProfile.getDisplayName();
						info.photoURL = lineProfile.getPhotoUrl(true);
						info.mid = lineProfile.getMid();
						if (NinjaFlight.isDebuggable) { 
							Log.d("Ninja", "displayName = " + info.displayName + " photoURL = " + info.photoURL); 
						}
						friendInfoArray[i] = info;
						i++;
					}
					_callbackRequestLineFriends(friendInfoArray, callbackNo);
				} else {
					_callbackRequestLineFriends(null, callbackNo);
				}
			}
		});
	}

	/**
	 * Returned as a fixed literal, not read from the package manager.
	 */
	public static String getGameVersion() {
		return "1.6.2";
	}
	
	/**
	 * ユーザデータを取得
	 * @param aryMemberNo 取得したいユーザのID
	 * @param callbackNo JSへの戻り値を出す場合必要。
	 */
	public static void loadProfiles(long[] aryMemberNo, final int callbackNo) {
		// Boxes each id into a list; an empty array still sends an empty request.
		List<Long> memberNoList = new LinkedList<Long>();
		for (long memberNo: aryMemberNo) {
			memberNoList.add(memberNo);
		}
		HSPProfile.loadProfiles(memberNoList, new HSPProfile.HSPLoadProfilesCB() {
			@Override
			public void onProfilesLoad(List<HSPProfile> result, HSPResult error) {
				if (error.isSuccess()) {
					// The nickname goes into displayName so profiles share the FriendInfo shape
					// with LINE friends; mid is left unset here.
					FriendInfo[] friendInfoArray = new FriendInfo[result.size()];
					int i = 0;
					for (HSPProfile hspProfile: result) {
						FriendInfo info = new FriendInfo();
						info.memberNo = hspProfile.getMemberNo();
						info.displayName = hspProfile.getNickname();
						info.photoURL = hspProfile.getProfileImageURL(true);
						if (NinjaFlight.isDebuggable) { 
							Log.d("Ninja", "memberNo = " + hspProfile.getMemberNo() + " displayName = " + info.displayName + " photoURL = " + info.photoURL); 
						}
						friendInfoArray[i] = info;
						i++;
					}
					if (NinjaFlight.isDebuggable) { 
						Log.d("Ninja", "ランキングスコア情報の読込成功 : " + error); 
					}
					_callbackLoadProfiles(friendInfoArray, callbackNo);
				} else {
					if (NinjaFlight.isDebuggable) { 
						Log.d("Ninja", "プロフィール情報の取得失敗 : " + error); 
					}
					// The error is delivered as the string form of the HSPResult.
					_callbackLoadProfilesError("" + error, callbackNo);
				}
			}
		});
	}

	/**
	 * 現在ＵＴＣ時間を取得（秒まで）
	 */
	public static long getNow() {
		// Integer division drops the milliseconds, e.g. 12,999 ms gives 12.
		long result = System.currentTimeMillis() / 1000L;
		return result;
	}
	
	/**
	 * 今日の日付を取得（日にち）
	 */
	public static int getToday() {
		// Day of the month, 1 to 31, in the device's default time zone.
		int result = Calendar.getInstance().get(Calendar.DATE);
		return result;
	}

	/**
	 * ユーザタイムラインへ登録
	 * @param timelineTemplateId
	 * @param timelineParam
	 * @param text1 最初のテキスト
	 * @param text2 追加のテキスト
	 */
	public static void registerTimeline(long timelineTemplateId, final long timelineParam, String text1, String text2) {
		Map<String, String> parameter = new HashMap<String, String>();
		// The parameter is sent as a decimal string under the key "object".
		parameter.put("object", "" + timelineParam);
		String iconURL;
		// Template id 7000044 selects the first icon; every other id gets the second.
		if (timelineTemplateId == 7000044L) {
			iconURL = "http://down.cdn.example/jp-smp/dist/SJLGNINJA/NINJA_timeline01.png";
		} else {
			iconURL = "http://down.cdn.example/jp-smp/dist/SJLGNINJA/NINJA_timeline02.png";
		}
		// Sent with an empty member list. Failures are only logged, and only in debug builds; the
		// caller never learns the outcome.
		HSPLine.registerLineTimelineActivity(timelineTemplateId,
				new ArrayList<Long>(0),
				parameter, 
				text1,
				text2,
				"",
				"",
				"",
				"",
				"",
				iconURL,
				200,
				200,
				new HSPLine.HSPRegisterLineTimelineActivityCB() {
					@Override
					public void onLineTimelineActivityRegistered(HSPResult result) {
						if (!result.isSuccess()) {
							if (NinjaFlight.isDebuggable) { Log.d("Ninja", "registerTimeline fail. " + result.getDetail()); }
						}
					}
				});
		
	}
	
	/**
	 * 数字をハッシュ値に変換する
	 */
	public static int hash(int original) {
		// Hashes the decimal text, so 12 becomes "12".hashCode() = 49*31+50 = 1569; a negative
		// input includes the minus sign in the hash.
		String originalStr = String.valueOf(original);
		int hashCode = originalStr.hashCode();
		return hashCode;
	}
	
	/**
	 * ネイティブダイアログを出してユーザが選択した結果を返す
	 * @param text メッセージ
	 * @param callbackNo　コールバック関数用番号
	 * @param cancelCallbackNo キャンセル時のコールバック関数用番号
	 */
	public static void showNativeDialog(String text, int callbackNo, int cancelCallbackNo) {
		Localizer.Language hspLacal = Localizer.getEnumLanguage();
		String cancel;
		String ok, ng;
		// Only JAPANESE gets Japanese labels; every other language gets English. ng is null in
		// both cases, so no neutral button appears.
		if (hspLacal == Localizer.Language.JAPANESE) {
			cancel = "いいえ";
			ok = "はい";
			ng = null;
		} else {
			cancel = "Cancel";
			ok = "OK";
			ng = null;
		}
		showNativeDialog(text, cancel, ok, ng, callbackNo, cancelCallbackNo);
	}
	
	/**
	 * ネイティブダイアログを出して選択結果を返す
	 * @param text メッセージ
	 * @param cancelBtn キャンセル用ボタン名。必須。
	 * @param okBtn ＯＫ用ボタン名。必須。
	 * @param ngBtn NG用ボタン名。オプション
	 * @param callbackNo コールバック処理用番号
	 */
	public static void showNativeDialog(final String text, final String cancelBtn, final String okBtn, final String ngBtn, final int callbackNo,
			final int cancelCallbackNo) {
		// The dialog is built on the UI thread, and each button's answer goes back to the GL
		// thread through _callbackShowNativeDialog.
		NinjaFlight.instance.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NinjaFlight.instance);
				alertDialogBuilder.setMessage(text);
				// The cancelBtn label sits on the positive button and reports 0. ngBtn, if given,
				// reports 1, and okBtn on the negative button reports 2. Both callback numbers are
				// always sent along with the choice.
				alertDialogBuilder.setPositiveButton(cancelBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HSPUtil._callbackShowNativeDialog(callbackNo, cancelCallbackNo, 0);
					}
				});
				if (ngBtn != null) {
					alertDialogBuilder.setNeutralButton(ngBtn, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							HSPUtil._callbackShowNativeDialog(callbackNo, cancelCallbackNo, 1);
						}
					});
				}
				alertDialogBuilder.setNegativeButton(okBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HSPUtil._callbackShowNativeDialog(callbackNo, cancelCallbackNo, 2);
					}
				});
				
				// Cancelable, so the back key closes the dialog without any click; no cancel
				// listener is set, so no callback is sent then.
				alertDialogBuilder.setCancelable(true);
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});
	}
	
	/**
	 * 評価ページに遷移する。
	 */
	public static void showReviewPage() {
		// Opens this app's store listing through the market scheme; startActivity throws
		// ActivityNotFoundException if nothing handles it.
		Uri uri = Uri.parse("market://details?id=jp.quatenex.SJLGNINJA");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		NinjaFlight.instance.startActivity(intent);
	}
	
	private static String getPackageName(String activity) {
		// Activityがフルパス付のクラス名が来るので、アプリのパッケージ名に加工
		String packageName = activity.substring(0, activity.lastIndexOf('.'));
		return packageName;
	}

	/**
	 * アプリがインストールされているかチェックするメソッド。
	 * パッケージ名がわかる前提でそれを渡して存在チェックする。
	 * @param activity パッケージ名付きのActivityのクラス名
	 * @return インストールされていれば true
	 */
	public static boolean isAppInstalled(String activity) {
	  boolean flag = false;
	  try {
	      PackageManager packageManager = NinjaFlight.instance.getPackageManager();
	      // Only whether the lookup succeeds matters; NameNotFoundException means not installed. A
	      // malformed name still throws from getPackageName.
	      packageManager.getApplicationInfo(getPackageName(activity),PackageManager.GET_META_DATA);
	      flag = true;
	  } catch (PackageManager.NameNotFoundException e) {
	    	flag = false;
	  }
	  return flag;
	}
	
	/**
	 * アプリをダウンロードできるストア画面を呼び出す。
	 * AndroidOS標準のストアアプリを呼び出してGPストアのページにアクセスさせる。
	 */
	public static void showStore(String activity) {
		Uri uri = Uri.parse("market://details?id=" + getPackageName(activity));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		NinjaFlight.instance.startActivity(intent);
        
	}
	
	/**
	 * 指定されたActivityを開く
	 */
	public static void runApp(String activity) {
		Intent intent = new Intent();
		// Targets the component explicitly, using the class name's prefix as the package, so it
		// works only when that prefix equals the app's package name.
		intent.setClassName(getPackageName(activity), activity);
		NinjaFlight.instance.startActivity(intent);
	}
	
	/***************************************************************************************************************************************/
	
	/***********************
	 * JS->JNI->JS
	 ***********************/
	
	/**
	 * ログイン結果を JS 側 callback メソッドに通知する
	 * @param result
	 */
	private static void _callbackLogin(final int result) {
		// Posts to the GL thread, so the native call runs later on that thread rather than within
		// the SDK callback's stack.
		NinjaFlight.instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				callbackLogin(result);
			}
		});
	}
	
	/**
	 * Implemented in the native library and bound by JNI name; the wrappers must call it only on
	 * the GL thread.
	 */
	private native static void callbackLogin(int result);
	
	/**
	 * getBalance の JS 側 callback メソッドを呼び出す
	 * @param hive コイン残高
	 */
	private static void _callbackGetBalance(final long hive, final int callbackNo) {
		NinjaFlight.instance.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				callbackGetBalance(hive, callbackNo);
			}
		});
	}
	
	/**
	 * hive holds the coin total, or -1 when the query failed.
	 */
	private native static void callbackGetBalance(long hive, int callbackNo);
	
	/**
	 * コイン購入結果を JS 側 callback メソッドを呼び出す
	 */
	private static void _callbackPurchase(final long hive) {
		NinjaFlight.instance.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				callbackPurchase(hive);
			}
		});
	}
	
	/**
	 * hive carries only 0 or -1 from purchase.
	 */
	private native static void callbackPurchase(long hive);
	
	/**
	 * ランキング結果を JS 側の callback メソッドを呼び出す。成功した場合用
	 * @param rankingInfo
	 * @param callbackNo
	 */
	static void _callbackLoadRanking(final RankingInfo rankingInfo, final int callbackNo) {
		// Package-visible, unlike most wrappers, so other classes in this package can deliver
		// ranking results.
		NinjaFlight.instance.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				callbackLoadRanking(rankingInfo, callbackNo);
			}
		});
	}
	
	private native static void callbackLoadRanking(RankingInfo rankingInfo, int callbackNo);
	
	/**
	 * ランキング結果を JS 側の callback メソッドを呼び出す。失敗した場合用
	 * @param error
	 * @param callbackNo
	 */
	static void _callbackLoadRankingError(final String error, final int callbackNo) {
		// Also package-visible; the error text is passed through untouched.
		NinjaFlight.instance.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				callbackLoadRankingError(error, callbackNo);
			}
		});
	}
	
	private native static void callbackLoadRankingError(String error, int callbackNo);
	
	/**
	 * プロフィール情報取得 の callback メソッドを呼び出す。成功した場合用
	 * @param lineProfileInfoArray
	 * @param callbackNo
	 */
	private static void _callbackLoadProfiles(final FriendInfo[] lineProfileInfoArray, final int callbackNo) {
		NinjaFlight.instance.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				callbackLoadProfiles(lineProfileInfoArray, callbackNo);
			}
		});
	}
	
	private native static void callbackLoadProfiles(FriendInfo[] lineProfileInfoArray, int callbackNo);
	
	/**
	 * プロフィール情報取得 の callback メソッドを呼び出す。失敗した場合用
	 * @param error
	 * @param callbackNo
	 */
	private static void _callbackLoadProfilesError(final String error, final int callbackNo) {
		NinjaFlight.instance.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				callbackLoadProfilesError(error, callbackNo);
			}
		});
	}
	
	private native static void callbackLoadProfilesError(String error, int callbackNo);
	
	/**
	 * スコア送信結果を JS 側の callback メソッドを呼び出す。
	 * @param isSuccess
	 * @param callbackNo
	 */
	private static void _callbackReportRankingScore(final boolean isSuccess, final int callbackNo) {
		NinjaFlight.instance.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				callbackReportRankingScore(isSuccess, callbackNo);
			}
		});
	}
	
	private native static void callbackReportRankingScore(boolean isSuccess, int callbackNo);
	
	/**
	 * ラインフレンズ情報を JS 側に通知する
	 * 取得に失敗した場合は null を渡す
	 * @param lineFriends
	 * @param callbackNo
	 */
	private static void _callbackRequestLineFriends(final FriendInfo[] lineFriends, final int callbackNo) {
		// A null array from a failed query passes through unchanged.
		NinjaFlight.instance.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				callbackRequestLineFriends(lineFriends, callbackNo);
			}
		});
	}
	
	private native static void callbackRequestLineFriends(FriendInfo[] lineFriends, int callbackNo);
	
	/**
	 * 選択結果を JS 側に通知する
	 * @param callbackNo
	 * @param cancelCallbackNo
	 * @param userSelect
	 */
	static void _callbackShowNativeDialog(final int callbackNo, final int cancelCallbackNo, final int userSelect) {
		// Package-visible; userSelect is 0, 1 or 2 as set by the dialog buttons.
		NinjaFlight.instance.runOnGLThread(new Runnable(){
			@Override
			public void run() {
				callbackShowNativeDialog(callbackNo, cancelCallbackNo, userSelect);
			}
		});
	}
	
	private native static void callbackShowNativeDialog(int callbackNo, int cancelCallbackNo, int userSelect);

	/************************
	 * LocalNotificationReceiverが使用 
	 ************************/
	
	public static void showLocalNotification(String title, int sec, int requestId){
		// sec秒後に通知
	    PendingIntent sender = getPendingIntent(title, requestId);
	    	
	      // アラーム発動の時間をセット
	    Calendar cal = Calendar.getInstance();
	    // The trigger time is now plus sec seconds of wall-clock time, e.g. sec 3600 fires an hour
	    // later; a zero or negative sec gives a time that has already passed.
	    cal.setTimeInMillis(System.currentTimeMillis());
	    cal.add(Calendar.SECOND, sec);

	    // アラームの設定
	    AlarmManager am = (AlarmManager)NinjaFlight.instance.getSystemService(NinjaFlight.instance.ALARM_SERVICE);
	    // RTC_WAKEUP can wake the device. Because the PendingIntent for a given requestId is the
	    // same one, a new call with that id replaces the earlier alarm.
	    am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	}
	
	public static void cancelLocalNotification(int requestId) {
		// The title is null here, but PendingIntent matching ignores extras, so this still finds
		// the intent made by showLocalNotification with the same requestId.
		PendingIntent sender = getPendingIntent(null, requestId);
		// アラームの解除
	    AlarmManager am = (AlarmManager)NinjaFlight.instance.getSystemService(NinjaFlight.instance.ALARM_SERVICE);
	    am.cancel(sender);
	}
	
	private static PendingIntent getPendingIntent(String title, int requestId) {
		// Intentの作成
		Intent i = new Intent(NinjaFlight.instance, LocalNotificationReceiver.class);
		i.putExtra("notification_id", requestId);
		i.putExtra("message", title);
		// requestId is the request code, giving each id its own PendingIntent. FLAG_UPDATE_CURRENT
		// overwrites the extras of an existing one, and FLAG_IMMUTABLE stops the receiver side
		// from changing it.
		PendingIntent sender = PendingIntent.getBroadcast(NinjaFlight.instance, requestId, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return sender;
	}
}
