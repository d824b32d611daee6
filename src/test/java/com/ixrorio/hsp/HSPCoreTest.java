/*
 * Checks that HSPCore starts and runs its launching step against the local launching server, with
 * no game server involved. Each test starts the launching server and creates the core instance,
 * then stops the server afterwards. One test reads the configuration the core starts from. One
 * checks that the server addresses and web URLs the launching server names are kept. One checks
 * how a refused launching state and a failing launching server are reported.
 */
package com.ixrorio.hsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixrorio.hsp.HSPServiceProperties.HSPLaunchingState;
import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPServiceDomain;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.LaunchingServer;

@RunWith(RobolectricTestRunner.class)
public class HSPCoreTest {

  private final LaunchingServer launching = new LaunchingServer();

  @Before
  public void start() throws Exception {
    launching.start();
    // createInstance is asserted true, so no test runs on a core that failed to start; the game
    // number, game ID and client version are the ones GameServerFixture also uses.
    assertTrue(HSPCore.createInstance(RuntimeEnvironment.getApplication(), 10212, "SJLGNINJA", "1.6.2"));
  }

  @After
  public void stop() {
    launching.stop();
  }

  @Test
  public void createInstanceStartsFromTheShippedConfiguration() {
    HSPCore core = HSPCore.getInstance();
    assertEquals(10212, core.getGameNo());
    assertEquals(HSPState.HSP_STATE_INIT, core.getState());
    HSPConfiguration configuration = core.getConfiguration();
    // The launching address is the local launching server on its fixed port, so this configuration
    // never reaches a remote launching host.
    assertEquals("http://127.0.0.1:" + LaunchingServer.PORT + "/", configuration.getAddressLaunching());
    assertEquals(5, configuration.getTimeoutTCP());
    assertTrue(configuration.isResendFailedData());
    assertEquals("GG", configuration.getConfigurationItem("HSP_PAYMENT_STORE_ID"));
    // An item the configuration lacks reads as null, not as an empty value.
    assertNull(configuration.getConfigurationItem("HSP_LINE_APP_INSTALL_LINK_URL"));
  }

  @Test
  public void launchingStepKeepsTheServersTheLaunchingServerNames() {
    // No server is started on ports 7001 to 7003 in this test; it only checks that the names the
    // launching server sends are copied, not that anything connects to them.
    launching.servers.put("MFS", "127.0.0.1:7001");
    launching.servers.put("NOMAD", "127.0.0.1:7002");
    launching.servers.put("LOGIN", "http://127.0.0.1:7003");
    launching.webUrls.put("TERMS_URL", "http://127.0.0.1:7003/terms");

    assertTrue(HSPLaunchingService.getLaunchingInfoMap(false));
    assertEquals("127.0.0.1:7001", LncInfoManager.getMFSServerUrl());
    assertEquals("127.0.0.1:7002", LncInfoManager.getNomadServerUrl());
    // No LIGHTHOUSE entry was put, so the lighthouse URL stays null.
    assertNull(LncInfoManager.getLightHouseUrl());
    // The LINE identity provider ID comes from the launching server's lineChannelId field, not
    // from the server names put above.
    assertEquals(launching.lineChannelId, LncInfoManager.getIdpInfo("line").getId());
    assertTrue(HSPServiceDomain.isLineGame());
    HSPServiceProperties properties = HSPCore.getInstance().getServiceProperties();
    assertEquals("http://127.0.0.1:7003",
        properties.getServerAddress(HSPServiceProperties.HSPServerName.HSP_SERVERNAME_LOGIN));
    assertEquals("http://127.0.0.1:7003/terms",
        properties.getWebURL(HSPServiceProperties.HSPWebName.HSP_WEBNAME_TERMS_URL));
    assertTrue(HSPLaunchingService.checkLanuchingState(null));
  }

  @Test
  public void launchingServerRefusals() {
    // State 5 is still a normal answer, so getLaunchingInfoMap succeeds; only checkLanuchingState
    // refuses it, and the properties map it to GAME_INSPECTION with result code 0x2005.
    launching.launchingState = 5;
    assertTrue(HSPLaunchingService.getLaunchingInfoMap(false));
    assertFalse(HSPLaunchingService.checkLanuchingState(null));
    HSPLaunchingState state = HSPCore.getInstance().getServiceProperties().getLaunchingState();
    assertEquals(HSPLaunchingState.HSP_LAUNCHINGSTATE_GAME_INSPECTION, state);
    assertEquals(0x2005, state.getResultCode());

    // With an HTTP 503 the launching step itself fails, and the state from the earlier answer is
    // kept, as the next assertion checks.
    launching.errorStatus = 503;
    assertFalse(HSPLaunchingService.getLaunchingInfoMap(false));
    assertEquals(state, HSPCore.getInstance().getServiceProperties().getLaunchingState());
  }
}
