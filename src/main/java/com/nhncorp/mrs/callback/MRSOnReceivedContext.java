/*
 * Exposes a received message's raw bytes along with its source and destination addresses.
 */
package com.nhncorp.mrs.callback;

import com.nhncorp.mrs.address.Address;

public interface MRSOnReceivedContext {

    byte[] getMessage();

    Address getSourceAddress();

    Address getDestinationAddress();
}
