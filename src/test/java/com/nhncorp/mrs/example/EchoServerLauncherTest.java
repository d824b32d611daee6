/*
 * Sends through a client socket built by EchoServerStart.client and reads the echoes from its
 * queue. A message to the echo server's anycast address is echoed once, and a message to its
 * multicast address is echoed twice.
 */
package com.nhncorp.mrs.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nhncorp.mrs.MRSSocket;
import com.nhncorp.mrs.address.AddressUtil;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** EchoServerLauncher's echo server, started by the launcher on the MRS server's stand-in, echoes to its sender. */
@RunWith(RobolectricTestRunner.class)
public class EchoServerLauncherTest {
  @Test
  public void anycastIsEchoedByOneSocketAndMulticastByBoth() throws Exception {
    BlockingQueue<String> heard = new LinkedBlockingQueue<>();
    MRSSocket client = EchoServerStart.client(heard);
    client.send(AddressUtil.createAnycastAddress(0, 1234), "ninja".getBytes());
    assertTrue(heard.poll(10, TimeUnit.SECONDS).startsWith("echo 'ninja' from U:0:127.0.0.1:"));
    // Nothing more arrives within 300 ms, so only one socket answered the anycast.
    assertNull(heard.poll(300, TimeUnit.MILLISECONDS));
    client.send(AddressUtil.createMulticastAddress(0, 1234), "flight".getBytes());
    // Both echoes of the multicast must arrive; their order is not checked.
    assertTrue(heard.poll(10, TimeUnit.SECONDS).startsWith("echo 'flight'"));
    assertTrue(heard.poll(10, TimeUnit.SECONDS).startsWith("echo 'flight'"));
  }
}
