/*
 * Represents a DISCONNECT control message with an error code and a reason text, either created
 * locally or decoded from received bytes. The layout is ID (4), operation (1), error code (4) and
 * reason length (4), followed by that many reason bytes, so 13 bytes is the minimum. Encoding is
 * lazy: makeBytes builds the array on the first call to getBytesAsXDRFormat and caches it. A
 * decoded instance also re-encodes from its fields rather than keeping its input.
 */
package com.nhncorp.mrs.controlvo;

import java.nio.ByteBuffer;

public class DisconnectVO extends BaseControlVO {

    private byte[] xdrBytes = null;
    private final int operation;
    private final ErrorCode errorCode;
    private final String reason;

    /**
     * A locally built message uses operation 0x01. A null errorCode or reason is accepted here,
     * but it makes the first encoding throw NullPointerException.
     */
    public DisconnectVO(ErrorCode errorCode, String reason) {
        this.operation = 0x01;
        this.errorCode = errorCode;
        this.reason = reason;
    }

    public DisconnectVO(byte[] xdrFormBytes) {

        if (xdrFormBytes.length < 13) {
            throw new IllegalArgumentException(
                    "specified XDR bytearray is not DISCONNECT message. invalid message size");
        }

        ByteBuffer msgBuf = ByteBuffer.wrap(xdrFormBytes);

        if (msgBuf.getInt() != DISCONNECT_MSGID) {
            throw new IllegalArgumentException(
                    "specified XDR bytearray is not DISCONNECT message. invalid message id");
        }

        this.operation = msgBuf.get();

        this.errorCode = getErrorCode(msgBuf.getInt());

        int reasonLength = msgBuf.getInt();

        // Rejects a negative length or one longer than the bytes left; any trailing bytes after
        // the reason are ignored.
        if (reasonLength < 0 || reasonLength > msgBuf.remaining()) {
            throw new IllegalArgumentException(
                    "specified XDR bytearray is not DISCONNECT message. invalid reason length");
        }

        byte[] reasonBytes = new byte[reasonLength];
        msgBuf.get(reasonBytes);

        // Decoded with the platform default charset, the same one that getBytes uses in makeBytes,
        // so the text round-trips only between ends that share that charset.
        this.reason = new String(reasonBytes);

    }

    /**
     * Synchronized, with a second null check, so that concurrent first calls build the array only
     * once; for example, the reason "bye" gives 3 + 13 = 16 bytes.
     */
    private synchronized void makeBytes() {
        if (this.xdrBytes == null) {
            byte[] reasonBytes = this.reason.getBytes();
            int msgLength = reasonBytes.length + 13;
            ByteBuffer msgBuf = ByteBuffer.allocate(msgLength);
            msgBuf.putInt(DISCONNECT_MSGID);
            msgBuf.put((byte) operation);
            msgBuf.putInt(errorCode.getIntCode());
            msgBuf.putInt(reasonBytes.length);
            msgBuf.put(reasonBytes);

            xdrBytes = msgBuf.array();
        }
    }

    public byte[] getBytesAsXDRFormat() {
        if (xdrBytes == null)
            makeBytes();

        return xdrBytes;
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;

    }

    public String getReason() {
        return reason;
    }
}
