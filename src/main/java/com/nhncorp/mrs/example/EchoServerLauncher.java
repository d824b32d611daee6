/*
 * Android activity that starts the echo server at launch: it turns Wi-Fi on if needed, enables the
 * first configured network, builds an MRS configuration holding one server address and gives it to
 * EchoServer before calling EchoServer.main with fixed arguments. All of this runs inside
 * onCreate.
 */
package com.nhncorp.mrs.example;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.R;
import com.nhncorp.mrs.config.MRSConfig;

import java.net.InetSocketAddress;
import java.util.List;

/**
 * Echo서버 런처(Test용)
 */
public class EchoServerLauncher extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main);

    String service = Context.WIFI_SERVICE;
    WifiManager wifi = (WifiManager) this.getSystemService(service);

    // setWifiEnabled only requests the change; the code goes on without waiting for it to take
    // effect.
    if (!wifi.isWifiEnabled()) {
      wifi.setWifiEnabled(true);
    }

    List<WifiConfiguration> configurations = wifi.getConfiguredNetworks();
    if (configurations != null && configurations.size() > 0) {
      // Only the first saved network is used; passing true to enableNetwork asks the system to
      // disable the others.
      int netId = configurations.get(0).networkId;

      Log.i("MRS", "Network ID : " + netId);
      wifi.enableNetwork(netId, true);
    } else {
      Log.w("MRS", "No WIFI available");
    }

    // Area 0, with the same id 1234 for the multicast and the anycast group.
    String[] args = {"0", "1234", "1234"};
    MRSConfig config = new MRSConfig();
    // The system property overrides the default and must have the form host:port, since the text
    // after the first colon is parsed as the port.
    String[] server = System.getProperty("mrs.echo.server", "10.64.50.210:1010").split(":");
    config.addSocketAddress(new InetSocketAddress(server[0], Integer.parseInt(server[1])));
    // Must come before main, which reads the static config.
    EchoServer.setConfig(config);

    try {
      EchoServer.main(args);
    } catch (IllegalMRSObjectException e) {
      e.printStackTrace();
    }
  }
}
