/*
 * Routes outgoing data messages: those the environment can deliver locally are handed to a
 * Forwadable, and the rest go to the Sender. A local multicast message goes to both, delivered
 * locally and also sent out.
 */
package com.nhncorp.mrs.io;

import com.nhncorp.mrs.MRSEnvironment;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.MulticastAddress;
import com.nhncorp.mrs.message.DataMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Proxy {

  private static final Log log = LogFactory.getLog(Proxy.class);

  private final MRSEnvironment env;
  private final Sender sender;
  private final Forwadable forwardableInstance;

  public Proxy(MRSEnvironment env, Sender sender, Forwadable forwardableInstance) {
    this.env = env;
    this.sender = sender;
    this.forwardableInstance = forwardableInstance;
  }

  /**
   * A null destination makes isLocalDeliverable throw, and the message is then dropped after a
   * debug log, neither sent nor forwarded.
   */
  public void put(DataMessage message) {
    Address destinationAddress = message.getDestinationAddress();
    boolean localDeliverable;

    // DestinationAddress가 NULL인 경우 isLocalDeliverable()에서 IllegalArgumentException이 발생한다.
    try {
      localDeliverable = env.isLocalDeliverable(destinationAddress);
    } catch (IllegalArgumentException e) {
      if (log.isDebugEnabled()) {
        log.debug("DestinationAddress is null. Proxy cannot put DataMessage into the send queue");
      }
      return;
    }

    if (localDeliverable) {
      this.forwardableInstance.forward(message);

      // A local destination that is not multicast ends with the local forward; a multicast one is
      // also sent.
      if (destinationAddress instanceof MulticastAddress) {
        this.sender.send(message);
      }
    } else {
      this.sender.send(message);
    }
  }

}
