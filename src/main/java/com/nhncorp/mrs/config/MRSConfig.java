/*
 * Holds client connection settings: one primary server address, a list of spare server addresses,
 * a sequence-number range, and retry, timeout, ordering, no-delay and reconnect values. Each field
 * starts from DefaultConfigValue and can be overwritten through setters, while readers see the
 * settings through the MRSConfigure interface. Spare addresses can be given as InetSocketAddress
 * objects or as "host[:port]" strings. GetRandAddrList hands out a shuffled copy of the spare
 * addresses, minus any addresses on an exclusion list.
 */
package com.nhncorp.mrs.config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public class MRSConfig implements MRSConfigure {

    /**
     * Null until setPrimarySocketAddress is called.
     */
    private InetSocketAddress primarySocketAddress = null;
    private int defaultPort = DefaultConfigValue.DEFAULT_PORT;
    private ArrayList<InetSocketAddress> socketAddresses = new ArrayList<InetSocketAddress>();
    /**
     * Holds two slots, [0] for the lower bound and [1] for the upper bound, which the constructor
     * fills from DefaultConfigValue; no setter changes them.
     */
    private int[] sequnceNumberRange = new int[2];
    private int maxReconnectionTry = DefaultConfigValue.MAX_RETRY_CONNECT;
    private int connectionTimeOut = DefaultConfigValue.CONNECTION_TIMEOUT;
    private int ordered = DefaultConfigValue.ORDERED;
    private int noDelay = DefaultConfigValue.NO_DELAY;
    private int reconnectTerm = DefaultConfigValue.RECONNECT_TERM;

    public MRSConfig() {
        this.sequnceNumberRange[0] = DefaultConfigValue.SEQUENCE_LOWER;
        this.sequnceNumberRange[1] = DefaultConfigValue.SEQUENCE_HIGHER;
    }

    @Override
    public boolean isValid() {
        // TODO validation
        return true;
    }

    public InetSocketAddress getPrimarySocketAddress() {
        return this.primarySocketAddress;
    }

    /**
     * Returns the internal list itself, so a caller that modifies it changes this configuration
     * directly.
     */
    public List<InetSocketAddress> getSpareSocketAddress() {
        return this.socketAddresses;
    }

    /**
     * Copies every spare address not found in exceptArray into a fresh list and shuffles it;
     * matching uses equals through contains, and a null exceptArray excludes nothing. For spares
     * A, B, C and exceptArray [B], the result holds A and C in random order. If every spare is
     * excluded, the result is empty, not null.
     */
    public ArrayList<InetSocketAddress> GetRandAddrList(ArrayList<InetSocketAddress> exceptArray) {

        ArrayList<InetSocketAddress> randAddrList = new ArrayList<InetSocketAddress>();
        for (InetSocketAddress addr : socketAddresses) {
            if (exceptArray == null) {
                randAddrList.add(addr);
            } else if (!exceptArray.contains(addr)){
                randAddrList.add(addr);
            }
        }
        Collections.shuffle(randAddrList);

        return randAddrList;
    }

    /**
     * Returns the backing array, so writes to it alter the stored range.
     */
    public int[] getSequnceNumberRange() {
        return this.sequnceNumberRange;
    }

    public int getMaxReconnectionTry() {
        return this.maxReconnectionTry;
    }
    /**
     * @return the connectionTimeOut
     */
    public int getConnectionTimeOut() {
        return this.connectionTimeOut;
    }

    /**
     * @return the noDelay
     */
    public int getNoDelay() {
        return this.noDelay;
    }

    /**
     * @return the ordered
     */
    public int getOrdered() {
        return this.ordered;
    }

    /**
     * @return the reconnectTerm
     */
    public int getReconnectTerm() {
        return this.reconnectTerm;
    }


    public void setPrimarySocketAddress(InetSocketAddress primarySocketAddress) {
        this.primarySocketAddress = primarySocketAddress;
    }

    /**
     * Copies the given entries into the existing list rather than replacing it, so a list obtained
     * earlier from getSpareSocketAddress reflects the new contents.
     */
    public void setSocketAddresses(List<InetSocketAddress> socketAddresses) {
        this.socketAddresses.clear();
        for (InetSocketAddress addr : socketAddresses) {
            this.socketAddresses.add(addr);
        }
    }

    /**
     * Replaces the spare list by parsing each string as "host" or "host:port". The list is cleared
     * first, so if parsing fails partway it holds only the entries before the bad one.
     */
    public void setServerAddresses(List<String> serverAddresses) throws MRSConfigureException {
        socketAddresses.clear();
        for (String s : serverAddresses) {
            int port;
            StringTokenizer tok = new StringTokenizer(s, ":");
            if (tok.hasMoreTokens() == false) {
                throw new MRSConfigureException("Invalid address format");
            }
            String ip = tok.nextToken();
            if (tok.hasMoreTokens()) {
                // A non-numeric port throws an unchecked NumberFormatException, which is not
                // converted to MRSConfigureException.
                port = Integer.valueOf(tok.nextToken());
            } else {
                port = defaultPort;
            }
            // InetSocketAddress throws IllegalArgumentException for a port outside 0..65535, and
            // it tries to resolve a host name when constructed.
            socketAddresses.add(new InetSocketAddress(ip, port));
        }
    }

    /**
     * Appends without checking for duplicates, so the same address can appear twice and be
     * returned twice by GetRandAddrList.
     */
    public void addSocketAddress(InetSocketAddress socketAddress) {
        this.socketAddresses.add(socketAddress);
    }

    public void clearSocketAddresses() {
        this.socketAddresses.clear();
    }

    public void setMaxReconnectionTry(int maxReconnectionTry) {
        this.maxReconnectionTry = maxReconnectionTry;
    }

    public void setConnectionTimeOut(int connectionTimeOut) {
        this.connectionTimeOut = connectionTimeOut;
    }

    public void setOrdered(int ordered) {
        this.ordered = ordered;
    }

    public void setNoDelay(int noDelay) {
        this.noDelay = noDelay;
    }

    public void setReconnectTerm(int reconnectTerm) {
        this.reconnectTerm = reconnectTerm;
    }


}
