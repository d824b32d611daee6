/*
 * Represents a CONNECT control message, either built locally from an option map or decoded from
 * its big-endian wire form. The fixed header is 27 bytes: ID (4), operation (1), version (4), area
 * ID (2), hello interval (4), dead interval (4), error code (4) and option count (4). It is
 * followed by 10 bytes per option, a short key and a long value. Options are held in an
 * unmodifiable copy. The encoding is cached in xdrBytes: for a decoded message it is cloned from
 * the input, and for a local one makeBytes builds it on first request.
 */
package com.nhncorp.mrs.controlvo;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConnectVO extends BaseControlVO {

    /**
     * Cached encoding; for a locally built message it stays null until getBytesAsXDRFormat first
     * runs.
     */
    private byte[] xdrBytes = null;
    private final int operation;
    private final int areaId;
    private final int helloInterval;
    private final int deadInterval;
    private final ErrorCode errorCode;
    private final Map<Short, Long> optionMap;

    /**
     * 옵션맵을 인자로 ConnectVO를 생성한다.
     * 
     * @param optionMap 원하는 옵션들
     */
    public ConnectVO(Map<Short, Long> optionMap) {
        // A locally built message carries operation 0x01 (the REQUEST value), an area ID and both
        // intervals of zero, and no error. A null optionMap throws NullPointerException when its
        // keys are read.
        this.operation = 0x01;
        this.areaId = 0;
        this.helloInterval = 0;
        this.deadInterval = 0;
        this.errorCode = ErrorCode.ERROR_NONE;

        // unmodifiable map 생성
        final HashMap<Short, Long> copiedOptions = new HashMap<Short, Long>();
        for (Short key : optionMap.keySet()) {
            copiedOptions.put(key, optionMap.get(key));
        }
        this.optionMap = Collections.unmodifiableMap(copiedOptions);
    }

    /**
     * XDR형식으로 인코딩된 ConnectVO의 byteArray를 이용하여 ConnectVO를 생성할 수 있다.
     * 
     * @param xdrFormBytes conf가 저장된 XDR 인코딩된 bytearray
     */
    public ConnectVO(byte[] xdrFormBytes) {
        // 27 is the fixed header length, so a shorter array cannot hold the header. With exactly
        // 27 bytes, the option count must be zero.
        int msgLen = xdrFormBytes.length;
        if (msgLen < 27) {
            throw new IllegalArgumentException("specified XDR bytearray is not CONNECT message. invalid message size");
        }

        ByteBuffer msgBuf = ByteBuffer.wrap(xdrFormBytes);

        if (msgBuf.getInt() != CONNECT_MSGID) {
            throw new IllegalArgumentException("specified XDR bytearray is not CONNECT message. invalid message id");
        }

        this.operation = msgBuf.get();
        if (msgBuf.getInt() != CONTORLVERSION) {
            throw new IllegalArgumentException("specified XDR bytearray is not CONNECT message. invalid version");
        }
        // getShort is signed, so an area ID above 32767 on the wire comes back negative; for
        // example, 0xFFFF becomes -1.
        this.areaId = (int) msgBuf.getShort();
        this.helloInterval = msgBuf.getInt();
        this.deadInterval = msgBuf.getInt();

        this.errorCode = getErrorCode(msgBuf.getInt());

        // The option count must be non-negative and at most remaining/10. The product is taken as
        // a long so that a huge count such as 300,000,000 (3,000,000,000 bytes) cannot overflow
        // int and slip past the check. Bytes after the last option are ignored.
        int mapSize = msgBuf.getInt();

        // each option is a short key followed by a long value
        if (mapSize < 0 || (msgLen - msgBuf.position()) < (long) mapSize * 10) {
            throw new IllegalArgumentException(
                    "specified XDR bytearray is not CONNECT message. insufficient options");
        }

        // unmodifiable map 생성
        final HashMap<Short, Long> copiedOptions = new HashMap<Short, Long>();
        Short key;
        Long val;
        // A repeated key keeps the value of its last occurrence, so the map may end up with fewer
        // entries than mapSize.
        for (int i = 0; i < mapSize; i++) {
            key = new Short(msgBuf.getShort());
            val = new Long(msgBuf.getLong());
            copiedOptions.put(key, val);
        }
        this.optionMap = Collections.unmodifiableMap(copiedOptions);

        // Cloned so that later changes to the caller's array do not alter what getBytesAsXDRFormat
        // returns.
        this.xdrBytes = xdrFormBytes.clone();
    }

    public static int getMsgId() {
        return CONNECT_MSGID;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getDeadInterval() {
        return deadInterval;
    }

    public int getHelloInterval() {
        return helloInterval;
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    public Map<Short, Long> getOptions() {
        return this.optionMap;
    }

    /**
     * Synchronized, with a second null check, so that concurrent first calls build the array only
     * once; for example, two options give 2 * 10 + 27 = 47 bytes. Options are written in HashMap
     * iteration order, which need not match the order in which they were supplied or decoded.
     */
    private synchronized void makeBytes() {
        if (xdrBytes == null) {
            int optionSize = this.optionMap.size();
            int msgLength = optionSize * 10 + 27;

            ByteBuffer msgBuf = ByteBuffer.allocate(msgLength);
            msgBuf.putInt(CONNECT_MSGID);
            msgBuf.put((byte) this.operation);
            msgBuf.putInt(CONTORLVERSION);
            // Narrowed to short, so only the low 16 bits of areaId are sent.
            msgBuf.putShort((short) this.areaId);
            msgBuf.putInt(this.helloInterval);
            msgBuf.putInt(this.deadInterval);
            msgBuf.putInt(this.errorCode.getIntCode());

            msgBuf.putInt(optionSize);
            for (Short key : optionMap.keySet()) {
                msgBuf.putShort(key.shortValue());
                msgBuf.putLong(optionMap.get(key).longValue());
            }

            xdrBytes = msgBuf.array();
        }
    }

    /**
     * The null check outside the lock skips locking once the bytes exist. The cached array itself
     * is returned, so a caller that writes into it also changes later encodings.
     */
    public byte[] getBytesAsXDRFormat() {
        if (xdrBytes == null) {
            makeBytes();
        }

        return xdrBytes;
    }
}
