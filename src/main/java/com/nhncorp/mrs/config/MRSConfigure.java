/*
 * Read-only view of connection settings, implemented by MRSConfig. It has no setters, so holders
 * of this type can only read the server addresses, the sequence range, and the retry, timeout and
 * socket option values.
 */
package com.nhncorp.mrs.config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public interface MRSConfigure {
    boolean isValid();

    InetSocketAddress getPrimarySocketAddress();

    List<InetSocketAddress> getSpareSocketAddress();

    /**
     * Returns the spare addresses not contained in exceptArray, in random order.
     */
    ArrayList<InetSocketAddress> GetRandAddrList(ArrayList<InetSocketAddress> exceptArray);
    
    int[] getSequnceNumberRange();

    int getMaxReconnectionTry();
    
    int getConnectionTimeOut();

    int getReconnectTerm();
    
    int getNoDelay();
    
    int getOrdered();
}
