/*
 * Launches SDK screens through the HSPUiLauncher singleton, then builds the HSPUiActivity that the
 * launch started from the game activity's next started intent. A LaunchingServer runs for each
 * test, and the core is created with the game activity so the launch starts from it. The tests
 * check the web view's loaded URL, the order of listener events and the address a page takes from
 * launching info.
 */
package com.ixrorio.hsp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubs.server.LaunchingServer;

@RunWith(RobolectricTestRunner.class)
public class HSPUiLauncherTest {

  private final LaunchingServer launching = new LaunchingServer();
  private Activity game;

  @Before
  public void start() throws Exception {
    launching.start();
    game = Robolectric.buildActivity(Activity.class).setup().get();
    assertTrue(HSPCore.createInstance(game, 10212, "SJLGNINJA", "1.6.2"));
  }

  @After
  public void stop() {
    launching.stop();
  }

  @Test
  public void webViewOfTheGameOpensOnItsUrlAndClosingItReachesOnClose() {
    final List<String> heard = new ArrayList<>();
    // What the game's HSPUtil.showWebView(url) does.
    final HSPUiUri uriWebView = HSPUiFactory.getUiUri("webview");
    // The URL the web view must load.
    uriWebView.setParameter("weburl", "http://127.0.0.1/guide");
    final HSPUiLauncher hspUiLauncher = HSPUiLauncher.getInstance();
    // Records each event in order, and removes itself on close so it does not stay registered with
    // the singleton launcher for the next test.
    hspUiLauncher.addUiEventListener(new HSPUiLauncher.HSPUiEventListener() {
      @Override public void onShow() { heard.add("show"); }
      @Override public void onRotate(int message) { heard.add("rotate " + message); }
      @Override public void onHide() { heard.add("hide"); }
      @Override public void onClose() {
        heard.add("close");
        hspUiLauncher.removeUiEventListener(this);
      }
      @Override public void onUserInteraction() {}
    });
    hspUiLauncher.launch(uriWebView);

    ActivityController<HSPUiActivity> controller =
        Robolectric.buildActivity(HSPUiActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    HSPUiActivity screens = controller.get();
    View main = screens.findViewById(android.R.id.content);
    // The web view is the first child of the view tagged hsp.main.content.
    WebView web = (WebView) ((android.view.ViewGroup) main.findViewWithTag("hsp.main.content")).getChildAt(0);
    assertEquals("http://127.0.0.1/guide", shadowOf(web).getLastLoadedUrl());

    Configuration landscape = new Configuration(screens.getResources().getConfiguration());
    landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
    // ORIENTATION_LANDSCAPE is 2, so this is reported as "rotate 2". The expected list has no hide
    // or show around it, so the activity takes the change in place; the pause and resume then give
    // "hide" and "show".
    controller.configurationChange(landscape);
    controller.pause().resume();
    main.findViewWithTag("hsp.topbar.button").performClick();

    // The top bar button finishes the activity and reports "close" last.
    assertTrue(screens.isFinishing());
    assertEquals(List.of("show", "rotate 2", "hide", "show", "close"), heard);
  }

  @Test
  public void pageOfTheWebUiOpensOnTheAddressTheLaunchingInfoGivesIt() {
    launching.webUrls.put("supports.notice", "http://127.0.0.1/notice");
    // Reloading the launching info lets the page's URI resolve to the address just put under
    // supports.notice.
    HSPLaunchingService.getLaunchingInfoMap(false);
    HSPUiLauncher.getInstance().launch(HSPUiFactory.getUiUri("supports.notice"));
    View main = Robolectric.buildActivity(HSPUiActivity.class, shadowOf(game).getNextStartedActivity()).setup().get()
        .findViewById(android.R.id.content);
    WebView web = (WebView) ((android.view.ViewGroup) main.findViewWithTag("hsp.main.content")).getChildAt(0);
    assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
    main.findViewWithTag("hsp.topbar.button").performClick();
  }
}
