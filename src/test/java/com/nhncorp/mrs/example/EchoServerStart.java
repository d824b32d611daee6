package com.nhncorp.mrs.example;

import com.nhncorp.mrs.CallbackHandler;
import com.nhncorp.mrs.MRSEnvironment;
import com.nhncorp.mrs.MRSError;
import com.nhncorp.mrs.MRSSocket;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressUtil;
import com.nhncorp.mrs.config.MRSConfig;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.MrsRelay;

/**
 * The MRS echo example's start in its host (README): the MRS server's stand-in comes up on 127.0.0.1, the setting
 * mrs.echo.server points EchoServerLauncher at it, the launcher starts its EchoServer, and a client socket sends to the
 * echo server's anycast and multicast addresses and to an address nobody holds, printing what it hears. Run by name;
 * `mvn test` leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class EchoServerStart {
  /** Brings up the relay and EchoServerLauncher; a client socket on the relay that puts what it hears in heard. */
  static MRSSocket client(BlockingQueue<String> heard) throws Exception {
    MrsRelay relay = new MrsRelay(null); // no game server: only the addresses its clients register are served
    // Set before the launcher is built, so its echo server finds the relay when it starts.
    System.setProperty("mrs.echo.server", relay.address());
    // setup() takes the launcher through create, start and resume, which starts its echo server.
    Robolectric.buildActivity(EchoServerLauncher.class).setup();
    MRSConfig config = new MRSConfig();
    // The client joins the same relay as the echo server, so the relay can route between them.
    config.setServerAddresses(Collections.singletonList(relay.address()));
    MRSSocket client = new MRSEnvironment(config).createSocket();
    client.setCallbackHandler(new CallbackHandler() {
      public void onReceived(MRSSocket socket, Address source, Address destination, byte[] message) {
        // The message is decoded with the default charset, matching the getBytes() used by the
        // senders.
        heard.add("echo '" + new String(message) + "' from " + source);
      }

      public void onDeliverFail(MRSSocket socket, Address destination, byte[] message) {
        // Failures go to the same queue, so a send to an address nobody holds prints a line too.
        heard.add("delivery failed: '" + new String(message) + "' to " + destination);
      }

      // Errors are dropped and never reach heard.
      public void onError(MRSSocket socket, Address destination, MRSError error) {}
    });
    return client;
  }

  @Test
  public void start() throws Exception {
    BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    MRSSocket client = client(heard);
    System.out.println("client: " + client.getAddress());
    // Each pair is the address text followed by the message sent to it.
    String[][] sends = {{"A:0:1234", "ninja"}, {"A:0:1234", "flight"}, {"M:0:1234", "shuriken"}, {"A:0:4321", "nobody"}};
    for (String[] send : sends) {
      System.out.println("client sends '" + send[1] + "' to " + send[0]);
      client.send(AddressUtil.createAddress(send[0]), send[1].getBytes());
      // Drains until a full second passes with nothing heard, so each send's replies print before
      // the next send. A reply later than that prints under the following send.
      for (String line; (line = heard.poll(1, TimeUnit.SECONDS)) != null;) {
        System.out.println("client hears " + line);
      }
    }
  }
}
