/*
 * Models a REDIRECT control message in one of two ways. It is either an error reply built from an
 * ErrorCode with a zeroed address and port, or it is parsed from received bytes laid out as
 * message id, operation byte, IPv4 address int, 16-bit port and error code int. Both constructors
 * fix the serialized array at construction.
 */
package com.nhncorp.mrs.controlvo;

import java.nio.ByteBuffer;

public class RedirectVO extends BaseControlVO {

    private final byte[] serverIP = new byte[4];
    private final int serverPort;
    private final ErrorCode errorCode;
    private final byte[] xdrBytes;


    /**
     * Error code construct
     *
     * @param errorCode
     */
    public RedirectVO(ErrorCode errorCode) {

        this.serverIP[3] = (byte) 0;
        this.serverIP[2] = (byte) 0;
        this.serverIP[1] = (byte) 0;
        this.serverIP[0] = (byte) 0;
        this.serverPort = 0;

        this.errorCode = errorCode;

        // The 15 bytes are 4 for the message id, 1 for the operation, 4 for the address, 2 for the
        // port and 4 for the error code, with address and port written as zero.
        ByteBuffer msgBuf = ByteBuffer.allocate(15);
        msgBuf.putInt((int) 0xF3F830A);
        msgBuf.put((byte) 2);

        msgBuf.putInt(0);
        msgBuf.putShort((short) 0);

        msgBuf.putInt(errorCode.getIntCode());


        this.xdrBytes = msgBuf.array();

    }

    public RedirectVO(byte[] xdrFormBytes) {

        if (xdrFormBytes.length < 15)
            throw new IllegalArgumentException("specified XDR bytearray is not REDIRECT message. invalid message size");

        ByteBuffer msgBuf = ByteBuffer.wrap(xdrFormBytes);

        if (msgBuf.getInt() != 0xF3F830A)
            throw new IllegalArgumentException("specified XDR bytearray is not REDIRECT message. invalid message id");

        byte operation = msgBuf.get();
        if (operation != 0x01)
            throw new IllegalArgumentException("specified XDR bytearray is not REDIRECT message. operation is not REQUEST");

        int intFormIP = msgBuf.getInt();

        // Bytes are stored lowest first, so for 0x0A000001 serverIP becomes {1, 0, 0, 10}.
        this.serverIP[3] = (byte) (intFormIP >>> 24);
        this.serverIP[2] = (byte) (intFormIP >>> 16);
        this.serverIP[1] = (byte) (intFormIP >>> 8);
        this.serverIP[0] = (byte) intFormIP;

        // port is an unsigned 16-bit value
        this.serverPort = msgBuf.getShort() & 0xFFFF;

        this.errorCode = BaseControlVO.getErrorCode(msgBuf.getInt());

        this.xdrBytes = xdrFormBytes;
    }

    @Override
    public byte[] getBytesAsXDRFormat() {
        return this.xdrBytes;
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    /**
     * Any nonzero byte counts as a valid address. The all-zero address written by the error
     * constructor yields false.
     */
    public boolean HasValidServerIP() {
        boolean ret = false;
        for (byte ServerIPByte : this.serverIP) {
            if (ServerIPByte != 0x00) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public byte[] getServerIP() {
        boolean InvalidIP = true;
        for (byte IPfield : this.serverIP) {
            if (IPfield != 0x00) {
                InvalidIP = false;
                break;
            }
        }

        // Returns null for the all-zero address, otherwise the held array itself.
        return InvalidIP ? null : this.serverIP;
    }

    public int getServerPort() {
        // A zero port, as in the error form, is reported as -1.
        return this.serverPort == 0 ? -1 : this.serverPort;
    }

}
