/*
 * Exposes the destination address and raw bytes of a message whose delivery failed.
 */
package com.nhncorp.mrs.callback;

import com.nhncorp.mrs.address.Address;

public interface MRSOnDeliverFailContext {
	Address getDestinationAddress();

    byte[] getMessage();
}
