/*
 * Reads 4- and 8-byte numbers at an absolute offset in a byte array, big-endian as ByteBuffer
 * reads by default; a read past the end throws IndexOutOfBoundsException.
 */
package com.ixrorio.hsp.util;

import java.nio.ByteBuffer;

/**
 * Reads big-endian numbers out of XDR messages.
 */
public final class ByteUtil {

    private ByteUtil() {
    }

    public static int getInt(byte[] data, int offset) {
        return ByteBuffer.wrap(data).getInt(offset);
    }

    public static long getLong(byte[] data, int offset) {
        return ByteBuffer.wrap(data).getLong(offset);
    }
}
