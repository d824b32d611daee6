/*
 * Validates and wraps a QUERYROUTINGREQ message. The first big-endian int must match the message
 * id constant, the second int is read as the request id, and the caller's array is kept as the
 * serialized form.
 */
package com.nhncorp.mrs.controlvo;

import java.nio.ByteBuffer;

/**
 * <pre>
 *  * QUERYROUTINGREQ format ( read ReportLogic Protocol description for more info)
 *
 *  *  struct amq_queryroutingreq {
 *  *                unsigned int id;
 *  *      };
 *  *
 *  *
 * </pre>
 */
public class QueryRoutingReqVO extends BaseControlVO {


    private byte[] xdrBytes = null;
    private int id;


    /**
     * Constructor
     *
     * @param xdrFormBytes
     */
    public QueryRoutingReqVO(byte[] xdrFormBytes) {

        // Eight bytes cover the 4-byte message id plus the 4-byte id. Any bytes after them are
        // accepted and ignored.
        if (xdrFormBytes.length < 8)
            throw new IllegalArgumentException("specified XDR bytearray is not QUERYROUTINGREQ message. invalid message size");

        ByteBuffer msgBuf = ByteBuffer.wrap(xdrFormBytes);

        if (msgBuf.getInt() != 0x92E7FEA)
            throw new IllegalArgumentException("specified XDR bytearray is not QUERYROUTINGREQ message. invalid message id");

        this.id = msgBuf.getInt();

        this.xdrBytes = xdrFormBytes;
    }

    @Override
    public byte[] getBytesAsXDRFormat() {
        return this.xdrBytes;
    }

    public int getId() {
        return id;
    }


}
