/*
 * Runs a test echo service over the MRS client library: the constructor builds an environment from
 * a configuration and opens two sockets, each with its own callback that sends every received
 * payload back to its source. The multicast and anycast addresses are then set from an area and an
 * id, and run joins both sockets to both groups, passing whatever the fields hold. The static
 * config field is read both by main, which hands it to the constructor, and by isActive, which
 * looks up the default environment with it, so setConfig has to run before main.
 */
package com.nhncorp.mrs.example;

import com.nhncorp.mrs.CallbackHandler;
import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.MRSEnvironment;
import com.nhncorp.mrs.MRSError;
import com.nhncorp.mrs.MRSSocket;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressUtil;
import com.nhncorp.mrs.address.AnycastAddress;
import com.nhncorp.mrs.address.MulticastAddress;
import com.nhncorp.mrs.config.MRSConfigure;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Echo서버(Test용)
 */
public class EchoServer {

  /**
   * Set only through setConfig; it stays null unless setConfig runs before main or isActive.
   */
  static MRSConfigure config = null;

  private final Log log = LogFactory.getLog(MRSSocket.class);
  /**
   * Both sockets stay null when createSocket throws, because the constructor only logs that
   * failure.
   */
  private MRSSocket socket1 = null;
  private MRSSocket socket2 = null;
  // group
  private MulticastAddress multicastAddr = null;
  private AnycastAddress anycastAddr = null;

  public EchoServer(MRSConfigure config) throws IllegalMRSObjectException {
    // MRS Client Library Initialize
    MRSEnvironment env = new MRSEnvironment(config);

    if (env != null) {
      try {
        // If this first creation throws, the second socket is never attempted.
        this.socket1 = env.createSocket();
        socket1.setCallbackHandler(new EchoServerCallback("SOCKET1"));

        this.socket2 = env.createSocket();
        socket2.setCallbackHandler(new EchoServerCallback("SOCKET2"));

        System.out.println("Socket1 : " + socket1.getAddress());
        System.out.println("Socket2 : " + socket2.getAddress());
      } catch (IllegalMRSObjectException e) {
        if (log.isErrorEnabled()) {
          log.error("Can't create MRSSocket");
        }
      }
    }
  }

  /**
   * Widens the int id to the long that AddressUtil takes; the field is assigned only on success,
   * so on failure the previous multicast address is kept and a log line is the only trace.
   */
  public void setMulticastAddress(int area, int id) {
    long l = id;

    try {
      this.multicastAddr = AddressUtil.createMulticastAddress(area, l);

      if (log.isDebugEnabled()) {
        log.debug("MUTLTICAST Address : " + multicastAddr);
      }
    } catch (IllegalMRSObjectException e) {
      if (log.isErrorEnabled()) {
        log.error("Can't make Multicast address");
      }
    }
  }

  /**
   * Same as setMulticastAddress: on failure the previous anycast address is kept and only an error
   * is logged.
   */
  public void setAnycastAddress(int area, int id) {
    long l = id;

    try {
      this.anycastAddr = AddressUtil.createAnycastAddress(area, l);

      if (log.isDebugEnabled()) {
        log.debug("ANYCAST Address : " + anycastAddr);
      }
    } catch (IllegalMRSObjectException e) {
      if (log.isErrorEnabled()) {
        log.error("Can't make Anycast address");
      }
    }
  }

  /**
   * Joins each socket to both groups, so a message sent to either group can reach both sockets and
   * be echoed by each.
   */
  public void run() {
    socket1.joinGroupAddress(this.multicastAddr);
    socket1.joinGroupAddress(this.anycastAddr);

    socket2.joinGroupAddress(this.multicastAddr);
    socket2.joinGroupAddress(this.anycastAddr);
  }

  /**
   * Asks the environment found through getDefaultEnvironment with the static config, not the
   * instance built in the constructor.
   */
  public boolean isActive() {
    return environment().isActive();
  }

  /**
   * Returns null when the default environment cannot be activated; that failure is only logged at
   * fatal level.
   */
  private MRSEnvironment environment() {
    MRSEnvironment env = null;

    try {
      env = MRSEnvironment.getDefaultEnvironment(EchoServer.config);
    } catch (IllegalMRSObjectException e) {
      if (log.isFatalEnabled()) {
        log.fatal("Can't activate default environment.");
      }
    }

    return env;
  }

  /**
   * Expects three integers: area, multicast id and anycast id, such as 0 1234 1234 as the launcher
   * passes; a non-numeric argument makes parseInt throw NumberFormatException.
   */
  public static void main(String[] args) throws IllegalMRSObjectException {
    if (args.length < 3) {
      System.out.println("Usage: java com.nhncorp.mrs.EchoServer <area> <multicast id> <anycast id>");
    } else {
      int area = Integer.parseInt(args[0]);
      int multicastid = Integer.parseInt(args[1]);
      int anycastid = Integer.parseInt(args[2]);

      // Both addresses are set before run, which needs them to join the groups.
      EchoServer server = new EchoServer(EchoServer.config);
      server.setMulticastAddress(area, multicastid);
      server.setAnycastAddress(area, anycastid);
      server.run();
    }
  }

  public static void setConfig(MRSConfigure config) {
    EchoServer.config = config;
  }

  /**
   * Each socket gets its own instance, so the printed name shows which socket received a message.
   */
  private class EchoServerCallback implements CallbackHandler {
    private final String name;

    public EchoServerCallback(String name) {
      this.name = name;
    }

    public void onDeliverFail(MRSSocket mrsSocket, Address destination, byte[] message) {
      // Decodes the bytes with the platform default charset, for printing only.
      String msg = new String(message);
      System.out.println("[DeliverFail] Destination : " + destination + "  Message : " + msg);
    }

    public void onError(MRSSocket mrsSocket, Address destination, MRSError mrsError) {
      System.out.println("[Error] Destination : " + destination + "  MRSError : " + mrsError);
    }

    public void onReceived(MRSSocket mrsSocket, Address source, Address destination, byte[] message) {
      // The ternary only guards the printed text; the same message reference, null or not, is
      // passed to send back to the source address.
      System.out.println(name + " received '" + (message != null ? new String(message) : null) + "' from " + source.toString());
      mrsSocket.send(source, message);
    }
  }
}
