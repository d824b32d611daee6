/*
 * Encrypts strings into lowercase hex text and back using the DES class, with an 8-byte key and IV
 * derived from an int seed. encrypt and decrypt each build a KeyVO from the int given, so the same
 * int must be passed to both for text to round-trip; a null string yields null.
 */
package jp.quatenex.SJLGNINJA;

/**
 *  DES 암복호화를 하는 Utility class.
 *
 */
public class EncryptUtil {
    public static String encrypt(String str, int key) throws Exception {
        if (str!= null) {
            DES des = new DES();
            KeyVO keyVO = createKeyVO(key);

            byte[] encBytes = des.encrypt(str, keyVO.getKey(), keyVO.getIv());
            StringBuilder sb = new StringBuilder();
            for (int i=0; i< encBytes.length; i++) {
                byte value = encBytes[i];
                //left
                byte left = (byte) ((value&0xf0) >> 4);
                //right
                byte right = (byte)(value&0x0f);

                // Nibbles 0 to 9 map to '0' to '9' and 10 to 15 to 'a' to 'f'; byte 0xAB gives 'a'
                // then 'b'.
                sb.append((char)((left < 10) ? (48+left) : (97 + left - 10)));
                sb.append((char)((right < 10) ? (48+right) : (97 + right - 10)));
            }
            return sb.toString();
        }
        return null;
    }

    public static String decrypt(String str, int key) throws Exception {
        if(str != null) {
            byte[] encBytes = new byte[str.length()/2];
            // Expects even-length lowercase hex as encrypt writes; an odd length throws
            // StringIndexOutOfBoundsException at the last charAt.
            for(int offset=0; offset<str.length();offset+=2) {
                char highChar = str.charAt(offset);
                char lowChar = str.charAt(offset+1);

                int i = (highChar >= 97) ? (highChar - 97 + 10) : (highChar-48);
                int j = (lowChar >= 97) ? (lowChar - 97 + 10) : (lowChar-48);

                byte  c = (byte)((i << 4) + (j));
                encBytes[offset/2] = c;
            }
            DES des = new DES();
            KeyVO keyVO = createKeyVO(key);
            return des.decrypt(encBytes, keyVO.getKey(), keyVO.getIv());
        }
        return null;
    }

    public static KeyVO createKeyVO(int key) {
        return new KeyVO(key);
    }

    public static class KeyVO {
        private byte[] key;
        private byte[] iv;
        KeyVO(int key) {
         this.key = to8len(key);
         // The IV seed is the key's last byte, sign-extended to int, so the IV depends only on the
         // key.
         this.iv = to8len(this.key[this.key.length-1]);
        }

        /**
         * derive 8 bytes from the given seed
         *
         * @param ranInt
         * @return byte[]
         */
        private byte[] to8len(int ranInt) {
         byte[] ret = new byte[8];
         for (int i=0; i<8; i++) {
          ranInt = ranInt*1103515245 + 12345;
          // Each step updates the seed by a multiply-add with int wraparound; the low byte is
          // signed, so the remainder lies in -63 to 63.
          ret[i] = (byte)(((byte) ranInt)%64);
         }
         return ret;
        }

        public byte[] getKey() {
            return key;
        }

        public byte[] getIv() {
            return iv;
        }
    }
}
