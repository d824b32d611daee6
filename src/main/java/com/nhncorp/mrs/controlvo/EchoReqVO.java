/*
 * Decodes an ECHO request, a 13-byte big-endian message of ID (4), operation (1, which must be
 * REQUEST), request ID (4) and a timestamp in whole seconds (4). It exposes the request ID and
 * timestamp and keeps the input array as its encoded form.
 */
package com.nhncorp.mrs.controlvo;

import java.nio.ByteBuffer;
import java.util.Date;

/**
 * Echo Request를 쉽게 인식하기 위한 데이터 노드 객체</br>
 */
public class EchoReqVO extends BaseControlVO {

    private byte[] xdrBytes = null;
    private final int id;
    private final Date timestamp;

    /**
     * EchoReqVO를 생성한다.
     * 
     * @param xdrFormBytes XDR 인코딩된 bytearray
     */
    public EchoReqVO(byte[] xdrFormBytes) {

        if (xdrFormBytes.length < 13) {
            throw new IllegalArgumentException(
                    "specified XDR bytearray is not ECHO.REQUEST message. invalid message size");
        }

        ByteBuffer msgBuf = ByteBuffer.wrap(xdrFormBytes);

        if (msgBuf.getInt() != ECHO_MSGID) {
            throw new IllegalArgumentException(
                    "specified XDR bytearray is not ECHO.REQUEST message. invalid message id");
        }

        if (msgBuf.get() != REQUEST) {
            throw new IllegalArgumentException(
                    "specified XDR bytearray is not ECHO.REQUEST message. operation is not REQUEST");
        }

        this.id = msgBuf.getInt();
        // The seconds value is a signed int widened to milliseconds, and multiplying by 1000L
        // keeps it from overflowing int; for example, 1,000 seconds becomes a Date 1,000,000 ms
        // after the epoch.
        final long time = msgBuf.getInt() * 1000L;
        this.timestamp = new Date(time);

        // Stored without copying, so changes to the caller's array show in getBytesAsXDRFormat.
        // Bytes beyond the thirteenth are kept but never read.
        this.xdrBytes = xdrFormBytes;

    }

    public byte[] getBytesAsXDRFormat() {
        return this.xdrBytes;
    }

    public int getId() {
        return id;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
