/*
 * Clears the view list and then maps each UI name to the view class created for it, sometimes with
 * a default parameter string, through HSPUiFactory.registerUiUri. The top bar class depends on
 * LncInfoManager.isToastGame(). Every web entry shares HSPWebView and differs only in its name and
 * parameters. The crop screen registered last is later looked up by the same name from
 * MyProfilePhotoPickView.
 */
package com.ixrorio.hsp.ui.view;

import android.content.Context;

import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.view.profile.MyProfilePhotoCropView;
import com.ixrorio.hsp.ui.view.profile.MyProfilePhotoPickView;

/** 각종 화면이나 컨텐츠의 기본 속성을 초기화 하기 위한 Util 클래스.
 */
public final class ViewInitializer 
{
    public static void initialize(Context context) 
    {
    	ViewListManager.clearViewList();
    	
        // Uri 등록
        if(LncInfoManager.isToastGame()) // Toast game 이면, TopBarViewToast 사용 
        	HSPUiFactory.registerUiUri("topbar", TopBarViewToast.class.getName());
        else
        	HSPUiFactory.registerUiUri("topbar", TopBarView.class.getName());
        
        // The generic web view entry defaults to _gnbShow=false and _history=false, while the
        // entries below pass useHSPWebUiBase=true instead.
        HSPUiFactory.registerUiUri("webview", HSPWebView.class.getName(), "_gnbShow=false&_history=false");
        HSPUiFactory.registerUiUri("message.list", HSPWebView.class.getName(), "useHSPWebUiBase=true");
        HSPUiFactory.registerUiUri("gameplus", HSPWebView.class.getName(), "useHSPWebUiBase=true");
        HSPUiFactory.registerUiUri("supports.cscenter", HSPWebView.class.getName(), "useHSPWebUiBase=true");
        HSPUiFactory.registerUiUri("supports.notice", HSPWebView.class.getName(), "useHSPWebUiBase=true");
        HSPUiFactory.registerUiUri("supports.faq", HSPWebView.class.getName(), "useHSPWebUiBase=true");
        HSPUiFactory.registerUiUri("supports.terms.privacy", HSPWebView.class.getName(), "useHSPWebUiBase=true");
        HSPUiFactory.registerUiUri("supports.terms.use", HSPWebView.class.getName(), "useHSPWebUiBase=true");
        HSPUiFactory.registerUiUri("supports.terms.ixrorio", HSPWebView.class.getName(), "useHSPWebUiBase=true");
        HSPUiFactory.registerUiUri("supports.terms.punish", HSPWebView.class.getName(), "useHSPWebUiBase=true");
        
        // Myprofile에서 Gallery 선택기능지원
        HSPUiFactory.registerUiUri("profile.myprofile.photopick", MyProfilePhotoPickView.class.getName());
        // The crop screen gets the same _history=false and _gnbShow=false pair as the generic web
        // view, while the pick screen above gets no parameters.
        HSPUiFactory.registerUiUri("profile.myprofile.photocrop", MyProfilePhotoCropView.class.getName(), "_history=false&_gnbShow=false");
    }
}
