package com.nhncorp.mrs.controlvo;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;

/**
 * <pre>
 * TRACEROUTERES format ( read ControlLogic Protocol description for more info)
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

public class TraceRouteResVO extends BaseControlVO {


    private final byte[] xdrBytes;


    /**
     * Constructor
     *
     * @param reqVo
     */
    public TraceRouteResVO(TraceRouteReqVO reqVo) {

        List<byte[]> needToRoute = reqVo.getBinformOfAddressesNeedToRoute();
        List<byte[]> routedAddr = reqVo.getBinformOfAddressesRouted();
        int[] timestamps = reqVo.getTimeEachRouted();

        // Request layout plus one extra routed address and one extra elapsed value, e.g. 3
        // toroute, 1 routed and 1 elapsed give 124 bytes.
        int msgSize = 4
                + 16
                + 4
                + 4
                + ((needToRoute.size() + routedAddr.size()) * 16)
                + 4
                + 16 //next address appended to routed addresses
                + 4
                + 4 //because of elapsed value which will be added to new one
                + timestamps.length * 4;

        this.xdrBytes = new byte[msgSize];

        ByteBuffer msgBuf = ByteBuffer.wrap(this.xdrBytes);

        // The response reuses the TRACEROUTE message id, so it parses with the same layout as a
        // request.
        msgBuf.putInt(0x821457A);
        msgBuf.put(reqVo.getSourceAddress().toBytes());
        // Advanced by one; after the last hop it equals the toroute count, which TraceRouteReqVO
        // rejects.
        msgBuf.putInt(reqVo.getNextAddressIndex() + 1);


        msgBuf.putInt(needToRoute.size());
        for (byte[] binFormAddr : needToRoute) {
            msgBuf.put(binFormAddr);
        }


        msgBuf.putInt(routedAddr.size() + 1);
        for (byte[] binFormAddr : routedAddr) {
            msgBuf.put(binFormAddr);
        }

        // The request's next address is appended after the routed addresses already present.
        msgBuf.put(reqVo.getNextAddress().toBytes());


        msgBuf.putInt(timestamps.length + 1);
        for (int tm : timestamps) {
            msgBuf.putInt(tm);
        }

        // Appended as seconds since the epoch, truncated to int.
        msgBuf.putInt((int) (new Date().getTime() / 1000L));

    }


    /**
     * @return bytes representing this object as XDR format
     */
    @Override
    public byte[] getBytesAsXDRFormat() {
        return this.xdrBytes;
    }

}
