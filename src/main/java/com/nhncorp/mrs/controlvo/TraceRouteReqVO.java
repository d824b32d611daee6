/*
 * Parses a TRACEROUTE request. After checking the message id, it reads a 16-byte source address,
 * the index of the next hop, and three count-prefixed arrays: 16-byte addresses still to route,
 * 16-byte addresses already routed, and int elapsed values. Each count is checked against the
 * bytes left before reading. The next-hop index must fall inside the to-route list, and that entry
 * is resolved into the next address. TraceRouteResVO reads the raw lists, timestamps and index
 * through the getters to build a reply that advances the index and appends a hop.
 */
package com.nhncorp.mrs.controlvo;

import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.address.Address;
import com.nhncorp.mrs.address.AddressUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 * TRACEROUTEREQ format ( read ControlLogic Protocol description for more info)
 *
 * struct amq_traceroutereq {
 *          opaque source<16>;
 *          int nextaddr;
 *          struct amq_unicastaddress toroute<>;
 *          struct amq_unicastaddress routed<>;
 *          int elapsed<>;
 * };
 *
 *
 * </pre>
 */

public class TraceRouteReqVO extends BaseControlVO {


    private final Address sourceAddress;
    private final int nextAddressIndex;
    /**
     * Addresses are kept as raw 16-byte arrays in wire order inside unmodifiable lists. Only the
     * source and the next hop are converted to Address objects.
     */
    private final List<byte[]> binformOfAddressesNeedToRoute;
    private final List<byte[]> binformOfAddressesRouted;
    private int[] timeEachRouted;

    private final Address nextAddress;

    private final byte[] xdrBytes;

    /**
     * Constructor
     *
     * @param xdrFormBytes
     * @throws IllegalMRSObjectException
     */
    public TraceRouteReqVO(byte[] xdrFormBytes) throws IllegalMRSObjectException {


        // 36 bytes is the smallest possible header: message id, source address, next index and the
        // three array counts, with every array empty.
        if (xdrFormBytes.length < 4 + 16 + 4 + 4 + 4 + 4)
            throw new IllegalMRSObjectException("specified XDR bytearray is not TRACEROUTE message. invalid message size");

        ByteBuffer msgBuf = ByteBuffer.wrap(xdrFormBytes);

        if (msgBuf.getInt() != 0x821457A)
            throw new IllegalMRSObjectException("specified XDR bytearray is not TRACEROUTE message. invalid message id");

        byte[] byteFormOfAddress = new byte[16];
        msgBuf.get(byteFormOfAddress);

        this.sourceAddress = AddressUtil.createAddress(byteFormOfAddress);
        this.nextAddressIndex = msgBuf.getInt();

        int targetToRouteAddrSize = msgBuf.getInt();

        // Dividing the remaining bytes by 16 bounds the count before the loop reads. With 40 bytes
        // left, at most 2 addresses are allowed, so a count of 3 is rejected instead of reading
        // past the buffer.
        if (targetToRouteAddrSize < 0 || targetToRouteAddrSize > msgBuf.remaining() / 16)
            throw new IllegalMRSObjectException("invalid number of addresses to route while processing TRACEROUTE");

        if (this.nextAddressIndex < 0)
            throw new IllegalMRSObjectException("next address index is negative while processing TRACEROUTE");

        // Together with the check above, this keeps the index in [0, count). The to-route list
        // therefore cannot be empty, and the lookup at the end of the constructor finds an entry.
        if (this.nextAddressIndex >= targetToRouteAddrSize)
            throw new IllegalMRSObjectException("next address index is bigger than whole number of records while processing TRACEROUTE");

        List<byte[]> needToRoute = new ArrayList<byte[]>(targetToRouteAddrSize);

        for (int i = 0; i < targetToRouteAddrSize; ++i) {
            byte[] binFormAddr = new byte[16];
            msgBuf.get(binFormAddr);
            needToRoute.add(binFormAddr);
        }

        this.binformOfAddressesNeedToRoute = Collections.unmodifiableList(needToRoute);


        int numberofRouted = msgBuf.getInt();

        if (numberofRouted < 0 || numberofRouted > msgBuf.remaining() / 16)
            throw new IllegalMRSObjectException("invalid number of routed addresses while processing TRACEROUTE");

        List<byte[]> routedList = new ArrayList<byte[]>(numberofRouted);

        for (int i = 0; i < numberofRouted; ++i) {
            byte[] binFormAddr = new byte[16];
            msgBuf.get(binFormAddr);
            routedList.add(binFormAddr);
        }

        this.binformOfAddressesRouted = Collections.unmodifiableList(routedList);

        int allTimeStaps = msgBuf.getInt();

        // Elapsed values are 4 bytes each, so this bound divides by 4 rather than 16.
        if (allTimeStaps < 0 || allTimeStaps > msgBuf.remaining() / 4)
            throw new IllegalMRSObjectException("invalid number of elapsed times while processing TRACEROUTE");

        int[] timestamps = new int[allTimeStaps];

        for (int i = 0; i < allTimeStaps; ++i) {
            int tstamps = msgBuf.getInt();
            timestamps[i] = tstamps;
        }
        
        this.timeEachRouted = timestamps.clone();
        // The next address is resolved only after all parsing has succeeded, using the index
        // already validated against the to-route list size.
        this.nextAddress = AddressUtil.createAddress(this.binformOfAddressesNeedToRoute.get(this.nextAddressIndex));
        this.xdrBytes = xdrFormBytes;
    }


    /**
     * get next address
     *
     * @return
     */
    public Address getNextAddress() {
        return this.nextAddress;
    }


    /**
     * get source address
     *
     * @return
     */
    public Address getSourceAddress() {
        return this.sourceAddress;
    }


    /**
     * @return bytes representing this object as XDR format
     */
    @Override
    public byte[] getBytesAsXDRFormat() {
        return this.xdrBytes;
    }


    //below fields will be used to create traceroute response message

    public List<byte[]> getBinformOfAddressesNeedToRoute() {
        return this.binformOfAddressesNeedToRoute;
    }

    public List<byte[]> getBinformOfAddressesRouted() {
        return this.binformOfAddressesRouted;
    }

    public int[] getTimeEachRouted() {
        return this.timeEachRouted;
    }

    public int getNextAddressIndex() {
        return this.nextAddressIndex;
    }

}
