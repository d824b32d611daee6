package com.ixrorio.hsp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.server.HSPGameRedirectionService;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.ResourceUtil;

import java.util.List;

/**
 * 애플리케이션의 인스톨의 여부를 확인하거나 애플리케이션이나 스토어를 가동시킬 수 있는 기능을 제공하는 유틸리티이다.
 * 
 * 
 * @see HSPGameRedirectionService
 */
public final class AppUtil {

	private static final String TAG = "AppUtil";
	
	private static final String DEFAULT_HSP_NAME = "HSP";

	private AppUtil() {
	}

	/**
	 * 애플리케이션의 이름(label) 획득
	 * 
	 * @return 애플리케이션 이름. 실패하면 null
	 */
	public static String getDefaultAppName(Context ctx) {

		String appName = null;
		try {
			PackageManager pkgMgr = ctx.getPackageManager();			
			ApplicationInfo ai = pkgMgr.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			appName = pkgMgr.getApplicationLabel(ai).toString();			
			
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		}
		return appName;
	}

	/**
	 * 주어진 애플리케이션의 설치 여부를 확인한다.
	 * 
	 * @param urlScheme
	 *            애플리케이션의 urlScheme.
	 * @param bundleID
	 *            애플리케이션의 bundleID.
	 * @return 애플리케이션 설치 여부. true이면 해당 애플리케이션은 사용자 단말에 설치되어 있다.
	 */
	public static boolean isExistApp(String urlScheme, String bundleID) {
		boolean ret = false;
		try {
			if (!StringUtil.isEmpty(urlScheme)) {
				if (!urlScheme.contains("://")) {
					urlScheme += "://";
				}
				ret = isExistApp(Uri.parse(urlScheme));
			}
			if (!ret && !StringUtil.isEmpty(bundleID)) {
				ret = isExistApp(bundleID);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			ret = false;
		}
		Log.d(TAG, "isExistApp: " + urlScheme + " : " + bundleID + " ret : " +  ret );
		return ret;
	}

	/**
	 * 주어진 애플리케이션의 설치 여부를 확인한다.
	 * 
	 * @param urlSchemeUri
	 *            애플리케이션의 urlScheme.
	 * @return 애플리케이션 설치 여부. true이면 해당 애플리케이션은 사용자 단말에 설치되어 있다.
	 */
	private static boolean isExistApp(Uri urlSchemeUri) {
		Log.v(TAG, "isExistApp(Uri): " + urlSchemeUri);
		Intent intent = new Intent(Intent.ACTION_VIEW, urlSchemeUri);
		List<ResolveInfo> list = ResourceUtil.getContext().getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return (list != null && list.size() > 0);
	}

	/**
	 * 주어진 애플리케이션의 설치 여부를 확인한다.
	 * 
	 * @param bundleID
	 *            애플리케이션의 bundleID.
	 * @return 애플리케이션 설치 여부. true이면 해당 애플리케이션은 사용자 단말에 설치되어 있다.
	 */
	private static boolean isExistApp(String bundleID) {
		try {
			Log.v(TAG, "isExistApp(bundleId): " + bundleID);
			ApplicationInfo appInfo = ResourceUtil.getContext().getPackageManager().getApplicationInfo(bundleID,
					PackageManager.GET_META_DATA);
			return (appInfo != null);
		} catch (NameNotFoundException e) {
		}
		return false;
	}
	
	
	/**
	 * 주어진 애플리케이션의 설치 여부를 확인한다.
	 * 
	 * @param packageName
	 *            애플리케이션의 package 명
	 * @return 애플리케이션 설치 여부. true이면 해당 애플리케이션은 사용자 단말에 설치되어 있다.
	 */
	public static boolean isPackageInstalled(String packageName) {
		boolean ret = true;
		try {
			Log.v(TAG, "isPackageInstalled: " + packageName);
	        PackageInfo pkgInfo = ResourceUtil.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (NameNotFoundException e) {
			ret = false;
		}

		return ret;
	}

	/**
	 * 설치관련하여 launch를 시키는데, urlScheme, bundle id로 launch를 시킨다. 실패 시 market url을 등록된 market(store)를
	 * 가동시킨다. 가동되기 전에 해당 애플리케이션을 설치할 수 있는 확인 dialog를 띄운다.
	 * 
	 * 
	 * @param activity 확인 다이얼로그를 띄울 때 사용된다.
	 * @return 성공하여 실행된 경우에만 true이다.
	 */
	public static boolean launchAppOrStore(final Activity activity, final int gameNo, final String urlScheme, final String bundleID, final String mrktUrl, final String invctGrtingUrl, final String invctReqRUrl) {
		boolean ret = false;
		Log.d(TAG, "launchAppOrStore: " + gameNo + " : " + urlScheme + " : " + bundleID + " : " + mrktUrl + " : " + invctGrtingUrl + " : " + invctReqRUrl );
		
		try {
			ret = launchApp(urlScheme, bundleID);

			if (ret) {
				// redirection service
				HSPGameRedirectionService.requestGameRedirectionInfo(gameNo, invctReqRUrl, null);
				HSPUiLauncher.getInstance().closeAllView();
			} else {
				// store
				String alertMessage = ResourceUtil.getString("hsp.common.gamenotinstalled");
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(alertMessage);
				builder.setPositiveButton(ResourceUtil.getString("hsp.common.alert.positive.button"), new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						launchStore(gameNo, mrktUrl, invctGrtingUrl, invctReqRUrl);
						HSPUiLauncher.getInstance().closeAllView();
					}
				});
				builder.setCancelable(false);			

				// activity 가 UI thread에서 동작할 때에만 AlertDialog가 정상 디스플레이됨.			
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						builder.show();
					} 
				});
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			ret = false;
		}
		return ret;
	}

	/**
	 * 설치관련된 App 을 launch 시킨다. urlScheme, bundle id로 launch를 시킨다. 성공하면 true
	 * 리턴한다.
	 * 
	 * @param urlScheme 애플리케이션의 urlScheme.
	 * @param bundleID 애플리케이션의 bundleID.
	 * @param invctGrtingUrl redirection 정보 요청에 사용할 uri
	 */
	public static boolean launchApp(final int gameNo, final String urlScheme, final String bundleID, final String invctGrtingUrl) {
		boolean ret = false;
		Log.d(TAG, "launchApp: " + gameNo + " : " + urlScheme + " : " + bundleID + " :  : " + invctGrtingUrl );

		try {
			ret = launchApp(urlScheme, bundleID);
			if (ret) {
				HSPGameRedirectionService.requestGameRedirectionInfo(gameNo, invctGrtingUrl, null);
				HSPUiLauncher.getInstance().closeAllView();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			ret = false;
		}
		return ret;
	}

	/**
	 * 등록된 market 애플리케이션을 가동시킨다. market 코드와 market URL에 맞는 store를 가동하고, 실패하면
	 * redirection URL을 default viewer로 연다. 성공하면 true 리턴한다.
	 * 
	 * @param gameNo 게임번호
	 * @param mrktUrl redirection market URL
	 * @param invctGrtingUrl redirection URL
	 * @param invctReqRUrl redirection 정보 요청에 사용할 URL
	 */
	public static boolean launchStore(final int gameNo,  String mrktUrl, String invctGrtingUrl, String invctReqRUrl) {

		boolean ret = false;
		Log.d(TAG, "launchStore: " + gameNo + " : " + mrktUrl + " : " + invctGrtingUrl + " : " + invctReqRUrl);
		try {
			String market = HSPCore.getInstance().getConfiguration().getMarketCode();
			Log.d(TAG, "launchStore market : " + market +  " marketUrl : " + mrktUrl );
			
			if(market != null && mrktUrl != null){
				if (mrktUrl.contains("market://")) {
					ret = launchDefaultViewer(Uri.parse(mrktUrl));
				} else if( "KS".equalsIgnoreCase(market) && mrktUrl.contains("m.tstore.co.kr")) {
					ret = launchTStore(mrktUrl);
				} else if( "KT".equalsIgnoreCase(market) && mrktUrl.contains("cstore://")) {
					ret = launchOllehMarket(mrktUrl);
				} else if( "KL".equalsIgnoreCase(market) && mrktUrl.contains("ozstore://")) {
					ret = launchOzStore(mrktUrl);
				}	else {
					Log.e(TAG, "Invalid launchStore market : " + market + " marketUrl : " + mrktUrl );
				}
			}

			if (ret) {
				// redirection service
				HSPGameRedirectionService.requestGameRedirectionInfo(gameNo, invctReqRUrl, null);
				HSPUiLauncher.getInstance().closeAllView();
			} else{
				invctGrtingUrl =  StringUtil.isEmpty(invctGrtingUrl) ? LncInfoManager.getGameRedirectionUrl() : invctGrtingUrl;
				String gamegamePlayUrl = StringUtil.makeRequestURLString(invctGrtingUrl, HSPGameRedirectionService.getGameRedirectionInfoMap(gameNo, invctReqRUrl));
				ret = launchDefaultViewer(Uri.parse(gamegamePlayUrl));
				if (ret) {
					// redirection service
					HSPGameRedirectionService.requestGameRedirectionInfo(gameNo, invctReqRUrl, null);
					HSPUiLauncher.getInstance().closeAllView();
				} 
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			ret = false;
		}
		return ret;
	}

	/**
	 * urlScheme 또는 bundle id로 애플리케이션을 가동시킨다. 성공하면 true 리턴한다.
	 * 
	 * @param urlScheme 애플리케이션의 urlScheme.
	 * @param bundleID 애플리케이션의 bundleID.
	 */
	public static boolean launchApp(String urlScheme, String bundleID) {
		boolean ret = false;
		Log.d(TAG, "launchApp: " + urlScheme + " : " + bundleID );
		try {
			Intent intent = null;
			if( !StringUtil.isEmpty(urlScheme) && isExistApp(Uri.parse(urlScheme))) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
				if (!StringUtil.isEmpty(bundleID)) {
					intent.setPackage(bundleID);
				}
				ret = true;
			} else if( isExistApp(bundleID) ) {
				intent = new Intent(ResourceUtil.getContext().getPackageManager().getLaunchIntentForPackage(bundleID));
				ret = true;
			}
			if (ret) {			
				Bundle bundle = new Bundle();
				bundle.putString("ticket", HSPCore.getInstance().getTicket());			
				intent.putExtras(bundle);				
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ResourceUtil.getContext().startActivity(intent);
			} 
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			ret = false;
		}
		return ret;
	}

	/**
	 * 애플리케이션을 가동시킨다. 성공하면 true 리턴한다.
	 * 
	 * @param intent
	 *            A description of an Intent that to start
	 * 
	 */
	public static boolean launchApp(Intent intent) {
		boolean ret = false;
		Log.d(TAG, "launchApp: " + intent);
		try {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ResourceUtil.getContext().startActivity(intent);
			ret = true;
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		}
		return ret;
	}

	/**
	 * 주어진 url을 단말에 등록된 default viewer(i.e. web browser)로 가동시킨다. 성공하면 true 리턴한다.
	 */
	public static boolean launchDefaultViewer(Uri url) {
		boolean ret = false;
		Log.d(TAG, "launchDefaultViewer: " + url );
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, url);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ResourceUtil.getContext().startActivity(intent);
			
			ret = true;
		} catch (RuntimeException e) {
			Log.e(TAG, e.toString(), e);
			ret = false;
		}
		return ret;
	}

	/**
	 * 현재 단말이 sms를 지원하는 지 여부를 확인한다.
	 */
	public static boolean isSmsSupport() {
		Log.d(TAG, "isSmsSupport()");
		Uri url = Uri.parse("sms:");		
		return isExistApp(url);

	}
	
	/**
	 * sms 메시지 작성 창을 띄운다. 현재 단말에 sms가 지원되는지 여부를 먼저 확인하고 호출하는 것이 좋다.
	 * 
	 * @param message
	 *            메시지창을 띄우고 입력할 메시지 내용을 미리 입력한다.
	 */
	public static boolean launchSmsActivity(String message) {

		boolean ret = false;
		Log.d(TAG, "launchSmsActivity: " + message );
		try {
			Uri url = Uri.parse("sms:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, url);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("sms_body", message);
			ResourceUtil.getContext().startActivity(intent);

			ret = true;
		} catch (RuntimeException e) {
			Log.e(TAG, e.toString(), e);
			ret = false;
		}
		return ret;		
	}
	
	/**
	 * 애플리케이션을 close한다.
	 */
	public static void terminateApp() {
		Log.d(TAG, "terminateApp()");		
		int id = Process.myPid();
		Process.killProcess(id);
	}
	
	/**
	 * 설치후 최초 실행 여부 <br>
	 * @return 최초 실행이면 true
	 */
	 public static boolean isNewInstall() {
		 SharedPreferences pf = PreferenceUtil.getPreferences();
		 boolean isNewInstall = pf.getBoolean("newInstall", true);
		 if( isNewInstall ) {
			 Editor editor = pf.edit();
			 editor.putBoolean("newInstall", false);
			 editor.commit();
		 }
		 Log.i(TAG, "use push :" + isNewInstall);
		 return isNewInstall;
	 }
	 
	/**
	 * T Store 가동시킨다. 
	 * 
	 * 성공하면 true 리턴한다.
	 * 
	 * @param mrktUrl
	 *            A description of an URL to start a T Store
	 * @throws NameNotFoundException 
	 */
	private static boolean launchTStore(String mrktUrl) throws NameNotFoundException {
		boolean ret = false;
		try {
			PackageInfo packageInfo = null;
			if( (packageInfo = ResourceUtil.getContext().getPackageManager().getPackageInfo("com.skt.skaf.A000Z00040",0)) != null) {
				// 설치된 T Store
				Uri reqURL = Uri.parse(mrktUrl);
				String prdId = reqURL.getQueryParameter("pid");
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				String packageName = "com.skt.skaf.A000Z00040";
				String className = "com.skt.skaf.A000Z00040.A000Z00040";
				intent.setClassName(packageName, className);		
				intent.setAction("COLLAB_ACTION");
				intent.putExtra("com.skt.skaf.COL.URI",
						("PRODUCT_VIEW" + "/" + prdId + "/" + 0).getBytes());
				intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
				ResourceUtil.getContext().startActivity(intent);
				ret = true;

			}
		} catch (NameNotFoundException e) {
			throw e;
		}
		return ret;

	}
	
	/**
	 * KT olleh Market 가동시킨다. 
	 * 
	 * 성공하면 true 리턴한다.
	 * 
	 * @param mrktUrl
	 *            A description of an URL to start KT olleh Market
	 * @throws NameNotFoundException 
	 */
	private static boolean launchOllehMarket(String mrktUrl) throws NameNotFoundException {
		boolean ret = false;
		try {
			PackageInfo packageInfo = null;
			if( (packageInfo = ResourceUtil.getContext().getPackageManager().getPackageInfo("com.kt.olleh.storefront",0)) != null) {
				// 설치된 KT olleh Market
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(mrktUrl));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ResourceUtil.getContext().startActivity(intent);
				ret = true;

			}
		} catch (NameNotFoundException e) {
			throw e;
		}
		return ret;

	}
	
	/**
	 * LG U+ Market 가동시킨다. 
	 * 
	 * 성공하면 true 리턴한다.
	 * 
	 * @param mrktUrl
	 *            A description of an URL to start LG U+ Market
	 */
	private static boolean launchOzStore(String mrktUrl){
		boolean ret = false;
		
		PackageManager packageManager =  ResourceUtil.getContext().getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo("android.lgt.appstore", 0);
			if (packageInfo == null) {
				throw new NameNotFoundException();
			}
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClassName("android.lgt.appstore", "android.lgt.appstore.Store");
			int pidStartPosition = mrktUrl.indexOf("PID=");
			String pid = mrktUrl.substring(pidStartPosition);
			intent.putExtra("payload", pid);
			ResourceUtil.getContext().startActivity(intent);
			ret = true;
        } catch (NameNotFoundException e) {
        	try {
        		PackageInfo packageInfo = null;
     			if((packageInfo = packageManager.getPackageInfo("com.lguplus.appstore", 0)) != null) {
     				Intent intent = new Intent(Intent.ACTION_VIEW);
    				intent.setData(Uri.parse(mrktUrl));
    				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				ResourceUtil.getContext().startActivity(intent);
    				ret = true;
     			}
			} catch (NameNotFoundException e1) {
			}
        }
		return ret;
	}
	
	
}
