// Stands in for the byte cipher of the Litmus anti-tamper SDK (NHN mobile security) that LitmusUtil decodes its
// string table with: a repeating four-byte XOR key, the one that table was encoded with.
package com.nhncorp.mobilesec.litmus;

public final class ByteCipher {

    private static final byte[] KEY = { (byte) 0xac, (byte) 0xea, (byte) 0x37, (byte) 0x2d };

    private ByteCipher() {
    }

    public static byte[] decrypt(byte[] data) {
        byte[] plain = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            plain[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return plain;
    }
}
