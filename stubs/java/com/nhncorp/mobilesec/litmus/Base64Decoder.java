// Stands in for the Base64 decoder of the Litmus anti-tamper SDK (NHN mobile security), over the JDK's decoder.
package com.nhncorp.mobilesec.litmus;

import java.util.Base64;

public final class Base64Decoder {

    private Base64Decoder() {
    }

    public static byte[] decode(byte[] data) {
        return Base64.getDecoder().decode(data);
    }
}
