/*
 * Exposes an error value together with the destination address it concerns.
 */
package com.nhncorp.mrs.callback;

import com.nhncorp.mrs.MRSError;
import com.nhncorp.mrs.address.Address;

public interface MRSOnErrorContext {
    MRSError getError();

    Address getDestinationAddress();
}
