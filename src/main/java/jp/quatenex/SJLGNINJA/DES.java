/*
 * Encrypts and decrypts text with the DES block cipher, working on arrays where each byte holds a
 * single bit (0 or 1). encrypt and decrypt first call initArg to pad the data, key and IV. They
 * then build the sixteen round subkeys with keyUpdate, store them in the instance field subkeys,
 * and walk the data in 8-byte slices through cbcEnc or cbcDec. Each slice is turned into 64 bits,
 * permuted by the static tables, run through the Feistel rounds, and packed back into bytes. The
 * subkeys field is shared state that round and re_round read, so it must be filled before either
 * runs.
 */
package jp.quatenex.SJLGNINJA;

/**
 * Package-private DES engine. Each call to encrypt or decrypt overwrites the subkeys field, so
 * calls on one instance from concurrent threads would replace each other's key schedule.
 */
class DES {
    /**
     * Charset for converting between String and bytes in both directions; getBytes and new String
     * with a charset name can throw UnsupportedEncodingException, which is one reason the public
     * methods declare Exception.
     */
    private static final String ENCODE = "UTF-8";
    /**
     * Byte that encryption appends as padding and that decryption strips from the end of the
     * decrypted bytes.
     */
    static byte padChar = 5;
    /**
     * Bytes per cipher block. round and re_round always work on 64 bits, so a value other than 8
     * would break the block slicing.
     */
    static int blockLen = 8;
    /**
     * Minimum key length in bytes; shorter keys are extended with zero bytes in initArg.
     */
    static int keyLen = 8;

    /**
     * Left-rotation amounts for the sixteen key-schedule rounds. They add up to 1+1+12+1+12+1 =
     * 28, so the 28-bit halves come back to their starting position after the last round.
     */
    static final byte[] LS = new byte[]{(byte) 1, (byte) 1, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 1, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 2, (byte) 1};
    static final byte[] E;
    static final byte[] PC1;
    static final byte[] PC2;
    static final byte[] P;
    static final byte[] IP;
    static final byte[] IIP;
    /**
     * Eight substitution boxes, each a flat 64-entry array read as 4 rows of 16 columns
     * (row-major) by getSboxVal.
     */
    static final byte[][] S;

    /**
     * Sixteen 48-bit subkeys (one bit per byte) from keyUpdate; index i is used in round i of
     * round and in reverse order by re_round.
     */
    byte[][] subkeys;

    /**
     * Holds the prepared inputs that initArg returns: the padded data, the zero-extended key and
     * IV bytes, and the IV as a string.
     */
    static class DesValues {
        /**
         * Data to process; on encryption it is already padded to a multiple of blockLen.
         */
        byte[] datz;
        /**
         * Key bytes, at least keyLen long; only the first 64 bits are read because no PC1 entry
         * exceeds 62.
         */
        byte[] keyBytes;
        /**
         * IV bytes, at least blockLen long; xor reads only as many bytes as the 8-byte block has.
         */
        byte[] ivBytes;
        /**
         * Padded IV decoded as a UTF-8 string; set only in encryption mode.
         */
        String iv;
    }

    static {
        // Expansion table: 48 zero-based indices into the 32-bit right half. Slots that are never
        // assigned keep Java's default 0, so E[0] reads bit 31 and E[1] and E[47] read bit 0,
        // which wraps the edges of the half around.
        byte[] table = new byte[48];
        table[0] = (byte) 31;
        table[2] = (byte) 1;
        table[3] = (byte) 2;
        table[4] = (byte) 3;
        table[5] = (byte) 4;
        table[6] = (byte) 3;
        table[7] = (byte) 4;
        table[8] = (byte) 5;
        table[9] = (byte) 6;
        table[10] = (byte) 7;
        table[11] = (byte) 8;
        table[12] = (byte) 7;
        table[13] = (byte) 8;
        table[14] = (byte) 9;
        table[15] = (byte) 10;
        table[16] = (byte) 11;
        table[17] = (byte) 12;
        table[18] = (byte) 11;
        table[19] = (byte) 12;
        table[20] = (byte) 13;
        table[21] = (byte) 14;
        table[22] = (byte) 15;
        table[23] = (byte) 16;
        table[24] = (byte) 15;
        table[25] = (byte) 16;
        table[26] = (byte) 17;
        table[27] = (byte) 18;
        table[28] = (byte) 19;
        table[29] = (byte) 20;
        table[30] = (byte) 19;
        table[31] = (byte) 20;
        table[32] = (byte) 21;
        table[33] = (byte) 22;
        table[34] = (byte) 23;
        table[35] = (byte) 24;
        table[36] = (byte) 23;
        table[37] = (byte) 24;
        table[38] = (byte) 25;
        table[39] = (byte) 26;
        table[40] = (byte) 27;
        table[41] = (byte) 28;
        table[42] = (byte) 27;
        table[43] = (byte) 28;
        table[44] = (byte) 29;
        table[45] = (byte) 30;
        table[46] = (byte) 31;
        E = table;
        // First key permutation: picks 56 of the 64 key bits, leaving out indices 7, 15, …, 63.
        // Slot 7 is left at its default of 0, so it reads bit 0.
        table = new byte[56];
        table[0] = (byte) 56;
        table[1] = (byte) 48;
        table[2] = (byte) 40;
        table[3] = (byte) 32;
        table[4] = (byte) 24;
        table[5] = (byte) 16;
        table[6] = (byte) 8;
        table[8] = (byte) 57;
        table[9] = (byte) 49;
        table[10] = (byte) 41;
        table[11] = (byte) 33;
        table[12] = (byte) 25;
        table[13] = (byte) 17;
        table[14] = (byte) 9;
        table[15] = (byte) 1;
        table[16] = (byte) 58;
        table[17] = (byte) 50;
        table[18] = (byte) 42;
        table[19] = (byte) 34;
        table[20] = (byte) 26;
        table[21] = (byte) 18;
        table[22] = (byte) 10;
        table[23] = (byte) 2;
        table[24] = (byte) 59;
        table[25] = (byte) 51;
        table[26] = (byte) 43;
        table[27] = (byte) 35;
        table[28] = (byte) 62;
        table[29] = (byte) 54;
        table[30] = (byte) 46;
        table[31] = (byte) 38;
        table[32] = (byte) 30;
        table[33] = (byte) 22;
        table[34] = (byte) 14;
        table[35] = (byte) 6;
        table[36] = (byte) 61;
        table[37] = (byte) 53;
        table[38] = (byte) 45;
        table[39] = (byte) 37;
        table[40] = (byte) 29;
        table[41] = (byte) 21;
        table[42] = (byte) 13;
        table[43] = (byte) 5;
        table[44] = (byte) 60;
        table[45] = (byte) 52;
        table[46] = (byte) 44;
        table[47] = (byte) 36;
        table[48] = (byte) 28;
        table[49] = (byte) 20;
        table[50] = (byte) 12;
        table[51] = (byte) 4;
        table[52] = (byte) 27;
        table[53] = (byte) 19;
        table[54] = (byte) 11;
        table[55] = (byte) 3;
        PC1 = table;
        // Second key permutation: picks 48 of the 56 rotated key bits to form one subkey. Slot 4
        // is unassigned and reads index 0.
        table = new byte[48];
        table[0] = (byte) 13;
        table[1] = (byte) 16;
        table[2] = (byte) 10;
        table[3] = (byte) 23;
        table[5] = (byte) 4;
        table[6] = (byte) 2;
        table[7] = (byte) 27;
        table[8] = (byte) 14;
        table[9] = (byte) 5;
        table[10] = (byte) 20;
        table[11] = (byte) 9;
        table[12] = (byte) 22;
        table[13] = (byte) 18;
        table[14] = (byte) 11;
        table[15] = (byte) 3;
        table[16] = (byte) 25;
        table[17] = (byte) 7;
        table[18] = (byte) 15;
        table[19] = (byte) 6;
        table[20] = (byte) 26;
        table[21] = (byte) 19;
        table[22] = (byte) 12;
        table[23] = (byte) 1;
        table[24] = (byte) 40;
        table[25] = (byte) 51;
        table[26] = (byte) 30;
        table[27] = (byte) 36;
        table[28] = (byte) 46;
        table[29] = (byte) 54;
        table[30] = (byte) 29;
        table[31] = (byte) 39;
        table[32] = (byte) 50;
        table[33] = (byte) 44;
        table[34] = (byte) 32;
        table[35] = (byte) 47;
        table[36] = (byte) 43;
        table[37] = (byte) 48;
        table[38] = (byte) 38;
        table[39] = (byte) 55;
        table[40] = (byte) 33;
        table[41] = (byte) 52;
        table[42] = (byte) 45;
        table[43] = (byte) 41;
        table[44] = (byte) 49;
        table[45] = (byte) 35;
        table[46] = (byte) 28;
        table[47] = (byte) 31;
        PC2 = table;
        // Permutation of the 32 S-box output bits at the end of each Feistel step. Slot 8 reads
        // index 0 by default.
        table = new byte[32];
        table[0] = (byte) 15;
        table[1] = (byte) 6;
        table[2] = (byte) 19;
        table[3] = (byte) 20;
        table[4] = (byte) 28;
        table[5] = (byte) 11;
        table[6] = (byte) 27;
        table[7] = (byte) 16;
        table[9] = (byte) 14;
        table[10] = (byte) 22;
        table[11] = (byte) 25;
        table[12] = (byte) 4;
        table[13] = (byte) 17;
        table[14] = (byte) 30;
        table[15] = (byte) 9;
        table[16] = (byte) 1;
        table[17] = (byte) 7;
        table[18] = (byte) 23;
        table[19] = (byte) 13;
        table[20] = (byte) 31;
        table[21] = (byte) 26;
        table[22] = (byte) 2;
        table[23] = (byte) 8;
        table[24] = (byte) 18;
        table[25] = (byte) 12;
        table[26] = (byte) 29;
        table[27] = (byte) 5;
        table[28] = (byte) 21;
        table[29] = (byte) 10;
        table[30] = (byte) 3;
        table[31] = (byte) 24;
        P = table;
        // Initial permutation of the 64 block bits, applied before the rounds by both round and
        // re_round. Slot 39 reads index 0 by default.
        table = new byte[64];
        table[0] = (byte) 57;
        table[1] = (byte) 49;
        table[2] = (byte) 41;
        table[3] = (byte) 33;
        table[4] = (byte) 25;
        table[5] = (byte) 17;
        table[6] = (byte) 9;
        table[7] = (byte) 1;
        table[8] = (byte) 59;
        table[9] = (byte) 51;
        table[10] = (byte) 43;
        table[11] = (byte) 35;
        table[12] = (byte) 27;
        table[13] = (byte) 19;
        table[14] = (byte) 11;
        table[15] = (byte) 3;
        table[16] = (byte) 61;
        table[17] = (byte) 53;
        table[18] = (byte) 45;
        table[19] = (byte) 37;
        table[20] = (byte) 29;
        table[21] = (byte) 21;
        table[22] = (byte) 13;
        table[23] = (byte) 5;
        table[24] = (byte) 63;
        table[25] = (byte) 55;
        table[26] = (byte) 47;
        table[27] = (byte) 39;
        table[28] = (byte) 31;
        table[29] = (byte) 23;
        table[30] = (byte) 15;
        table[31] = (byte) 7;
        table[32] = (byte) 56;
        table[33] = (byte) 48;
        table[34] = (byte) 40;
        table[35] = (byte) 32;
        table[36] = (byte) 24;
        table[37] = (byte) 16;
        table[38] = (byte) 8;
        table[40] = (byte) 58;
        table[41] = (byte) 50;
        table[42] = (byte) 42;
        table[43] = (byte) 34;
        table[44] = (byte) 26;
        table[45] = (byte) 18;
        table[46] = (byte) 10;
        table[47] = (byte) 2;
        table[48] = (byte) 60;
        table[49] = (byte) 52;
        table[50] = (byte) 44;
        table[51] = (byte) 36;
        table[52] = (byte) 28;
        table[53] = (byte) 20;
        table[54] = (byte) 12;
        table[55] = (byte) 4;
        table[56] = (byte) 62;
        table[57] = (byte) 54;
        table[58] = (byte) 46;
        table[59] = (byte) 38;
        table[60] = (byte) 30;
        table[61] = (byte) 22;
        table[62] = (byte) 14;
        table[63] = (byte) 6;
        IP = table;
        // Final permutation that inverts IP and is applied after the rounds. Slot 57 reads index 0
        // by default.
        table = new byte[64];
        table[0] = (byte) 39;
        table[1] = (byte) 7;
        table[2] = (byte) 47;
        table[3] = (byte) 15;
        table[4] = (byte) 55;
        table[5] = (byte) 23;
        table[6] = (byte) 63;
        table[7] = (byte) 31;
        table[8] = (byte) 38;
        table[9] = (byte) 6;
        table[10] = (byte) 46;
        table[11] = (byte) 14;
        table[12] = (byte) 54;
        table[13] = (byte) 22;
        table[14] = (byte) 62;
        table[15] = (byte) 30;
        table[16] = (byte) 37;
        table[17] = (byte) 5;
        table[18] = (byte) 45;
        table[19] = (byte) 13;
        table[20] = (byte) 53;
        table[21] = (byte) 21;
        table[22] = (byte) 61;
        table[23] = (byte) 29;
        table[24] = (byte) 36;
        table[25] = (byte) 4;
        table[26] = (byte) 44;
        table[27] = (byte) 12;
        table[28] = (byte) 52;
        table[29] = (byte) 20;
        table[30] = (byte) 60;
        table[31] = (byte) 28;
        table[32] = (byte) 35;
        table[33] = (byte) 3;
        table[34] = (byte) 43;
        table[35] = (byte) 11;
        table[36] = (byte) 51;
        table[37] = (byte) 19;
        table[38] = (byte) 59;
        table[39] = (byte) 27;
        table[40] = (byte) 34;
        table[41] = (byte) 2;
        table[42] = (byte) 42;
        table[43] = (byte) 10;
        table[44] = (byte) 50;
        table[45] = (byte) 18;
        table[46] = (byte) 58;
        table[47] = (byte) 26;
        table[48] = (byte) 33;
        table[49] = (byte) 1;
        table[50] = (byte) 41;
        table[51] = (byte) 9;
        table[52] = (byte) 49;
        table[53] = (byte) 17;
        table[54] = (byte) 57;
        table[55] = (byte) 25;
        table[56] = (byte) 32;
        table[58] = (byte) 40;
        table[59] = (byte) 8;
        table[60] = (byte) 48;
        table[61] = (byte) 16;
        table[62] = (byte) 56;
        table[63] = (byte) 24;
        IIP = table;
        // Eight S-boxes filled in order; in each one, the single unassigned slot per row holds the
        // default value 0.
        byte[][] sboxes = new byte[8][];
        byte[] sbox = new byte[64];
        sbox[0] = (byte) 14;
        sbox[1] = (byte) 4;
        sbox[2] = (byte) 13;
        sbox[3] = (byte) 1;
        sbox[4] = (byte) 2;
        sbox[5] = (byte) 15;
        sbox[6] = (byte) 11;
        sbox[7] = (byte) 8;
        sbox[8] = (byte) 3;
        sbox[9] = (byte) 10;
        sbox[10] = (byte) 6;
        sbox[11] = (byte) 12;
        sbox[12] = (byte) 5;
        sbox[13] = (byte) 9;
        sbox[15] = (byte) 7;
        sbox[17] = (byte) 15;
        sbox[18] = (byte) 7;
        sbox[19] = (byte) 4;
        sbox[20] = (byte) 14;
        sbox[21] = (byte) 2;
        sbox[22] = (byte) 13;
        sbox[23] = (byte) 1;
        sbox[24] = (byte) 10;
        sbox[25] = (byte) 6;
        sbox[26] = (byte) 12;
        sbox[27] = (byte) 11;
        sbox[28] = (byte) 9;
        sbox[29] = (byte) 5;
        sbox[30] = (byte) 3;
        sbox[31] = (byte) 8;
        sbox[32] = (byte) 4;
        sbox[33] = (byte) 1;
        sbox[34] = (byte) 14;
        sbox[35] = (byte) 8;
        sbox[36] = (byte) 13;
        sbox[37] = (byte) 6;
        sbox[38] = (byte) 2;
        sbox[39] = (byte) 11;
        sbox[40] = (byte) 15;
        sbox[41] = (byte) 12;
        sbox[42] = (byte) 9;
        sbox[43] = (byte) 7;
        sbox[44] = (byte) 3;
        sbox[45] = (byte) 10;
        sbox[46] = (byte) 5;
        sbox[48] = (byte) 15;
        sbox[49] = (byte) 12;
        sbox[50] = (byte) 8;
        sbox[51] = (byte) 2;
        sbox[52] = (byte) 4;
        sbox[53] = (byte) 9;
        sbox[54] = (byte) 1;
        sbox[55] = (byte) 7;
        sbox[56] = (byte) 5;
        sbox[57] = (byte) 11;
        sbox[58] = (byte) 3;
        sbox[59] = (byte) 14;
        sbox[60] = (byte) 10;
        sbox[62] = (byte) 6;
        sbox[63] = (byte) 13;
        sboxes[0] = sbox;
        sbox = new byte[64];
        sbox[0] = (byte) 15;
        sbox[1] = (byte) 1;
        sbox[2] = (byte) 8;
        sbox[3] = (byte) 14;
        sbox[4] = (byte) 6;
        sbox[5] = (byte) 11;
        sbox[6] = (byte) 3;
        sbox[7] = (byte) 4;
        sbox[8] = (byte) 9;
        sbox[9] = (byte) 7;
        sbox[10] = (byte) 2;
        sbox[11] = (byte) 13;
        sbox[12] = (byte) 12;
        sbox[14] = (byte) 5;
        sbox[15] = (byte) 10;
        sbox[16] = (byte) 3;
        sbox[17] = (byte) 13;
        sbox[18] = (byte) 4;
        sbox[19] = (byte) 7;
        sbox[20] = (byte) 15;
        sbox[21] = (byte) 2;
        sbox[22] = (byte) 8;
        sbox[23] = (byte) 14;
        sbox[24] = (byte) 12;
        sbox[26] = (byte) 1;
        sbox[27] = (byte) 10;
        sbox[28] = (byte) 6;
        sbox[29] = (byte) 9;
        sbox[30] = (byte) 11;
        sbox[31] = (byte) 5;
        sbox[33] = (byte) 14;
        sbox[34] = (byte) 7;
        sbox[35] = (byte) 11;
        sbox[36] = (byte) 10;
        sbox[37] = (byte) 4;
        sbox[38] = (byte) 13;
        sbox[39] = (byte) 1;
        sbox[40] = (byte) 5;
        sbox[41] = (byte) 8;
        sbox[42] = (byte) 12;
        sbox[43] = (byte) 6;
        sbox[44] = (byte) 9;
        sbox[45] = (byte) 3;
        sbox[46] = (byte) 2;
        sbox[47] = (byte) 15;
        sbox[48] = (byte) 13;
        sbox[49] = (byte) 8;
        sbox[50] = (byte) 10;
        sbox[51] = (byte) 1;
        sbox[52] = (byte) 3;
        sbox[53] = (byte) 15;
        sbox[54] = (byte) 4;
        sbox[55] = (byte) 2;
        sbox[56] = (byte) 11;
        sbox[57] = (byte) 6;
        sbox[58] = (byte) 7;
        sbox[59] = (byte) 12;
        sbox[61] = (byte) 5;
        sbox[62] = (byte) 14;
        sbox[63] = (byte) 9;
        sboxes[1] = sbox;
        sbox = new byte[64];
        sbox[0] = (byte) 10;
        sbox[2] = (byte) 9;
        sbox[3] = (byte) 14;
        sbox[4] = (byte) 6;
        sbox[5] = (byte) 3;
        sbox[6] = (byte) 15;
        sbox[7] = (byte) 5;
        sbox[8] = (byte) 1;
        sbox[9] = (byte) 13;
        sbox[10] = (byte) 12;
        sbox[11] = (byte) 7;
        sbox[12] = (byte) 11;
        sbox[13] = (byte) 4;
        sbox[14] = (byte) 2;
        sbox[15] = (byte) 8;
        sbox[16] = (byte) 13;
        sbox[17] = (byte) 7;
        sbox[19] = (byte) 9;
        sbox[20] = (byte) 3;
        sbox[21] = (byte) 4;
        sbox[22] = (byte) 6;
        sbox[23] = (byte) 10;
        sbox[24] = (byte) 2;
        sbox[25] = (byte) 8;
        sbox[26] = (byte) 5;
        sbox[27] = (byte) 14;
        sbox[28] = (byte) 12;
        sbox[29] = (byte) 11;
        sbox[30] = (byte) 15;
        sbox[31] = (byte) 1;
        sbox[32] = (byte) 13;
        sbox[33] = (byte) 6;
        sbox[34] = (byte) 4;
        sbox[35] = (byte) 9;
        sbox[36] = (byte) 8;
        sbox[37] = (byte) 15;
        sbox[38] = (byte) 3;
        sbox[40] = (byte) 11;
        sbox[41] = (byte) 1;
        sbox[42] = (byte) 2;
        sbox[43] = (byte) 12;
        sbox[44] = (byte) 5;
        sbox[45] = (byte) 10;
        sbox[46] = (byte) 14;
        sbox[47] = (byte) 7;
        sbox[48] = (byte) 1;
        sbox[49] = (byte) 10;
        sbox[50] = (byte) 13;
        sbox[52] = (byte) 6;
        sbox[53] = (byte) 9;
        sbox[54] = (byte) 8;
        sbox[55] = (byte) 7;
        sbox[56] = (byte) 4;
        sbox[57] = (byte) 15;
        sbox[58] = (byte) 14;
        sbox[59] = (byte) 3;
        sbox[60] = (byte) 11;
        sbox[61] = (byte) 5;
        sbox[62] = (byte) 2;
        sbox[63] = (byte) 12;
        sboxes[2] = sbox;
        sbox = new byte[64];
        sbox[0] = (byte) 7;
        sbox[1] = (byte) 13;
        sbox[2] = (byte) 14;
        sbox[3] = (byte) 3;
        sbox[5] = (byte) 6;
        sbox[6] = (byte) 9;
        sbox[7] = (byte) 10;
        sbox[8] = (byte) 1;
        sbox[9] = (byte) 2;
        sbox[10] = (byte) 8;
        sbox[11] = (byte) 5;
        sbox[12] = (byte) 11;
        sbox[13] = (byte) 12;
        sbox[14] = (byte) 4;
        sbox[15] = (byte) 15;
        sbox[16] = (byte) 13;
        sbox[17] = (byte) 8;
        sbox[18] = (byte) 11;
        sbox[19] = (byte) 5;
        sbox[20] = (byte) 6;
        sbox[21] = (byte) 15;
        sbox[23] = (byte) 3;
        sbox[24] = (byte) 4;
        sbox[25] = (byte) 7;
        sbox[26] = (byte) 2;
        sbox[27] = (byte) 12;
        sbox[28] = (byte) 1;
        sbox[29] = (byte) 10;
        sbox[30] = (byte) 14;
        sbox[31] = (byte) 9;
        sbox[32] = (byte) 10;
        sbox[33] = (byte) 6;
        sbox[34] = (byte) 9;
        sbox[36] = (byte) 12;
        sbox[37] = (byte) 11;
        sbox[38] = (byte) 7;
        sbox[39] = (byte) 13;
        sbox[40] = (byte) 15;
        sbox[41] = (byte) 1;
        sbox[42] = (byte) 3;
        sbox[43] = (byte) 14;
        sbox[44] = (byte) 5;
        sbox[45] = (byte) 2;
        sbox[46] = (byte) 8;
        sbox[47] = (byte) 4;
        sbox[48] = (byte) 3;
        sbox[49] = (byte) 15;
        sbox[51] = (byte) 6;
        sbox[52] = (byte) 10;
        sbox[53] = (byte) 1;
        sbox[54] = (byte) 13;
        sbox[55] = (byte) 8;
        sbox[56] = (byte) 9;
        sbox[57] = (byte) 4;
        sbox[58] = (byte) 5;
        sbox[59] = (byte) 11;
        sbox[60] = (byte) 12;
        sbox[61] = (byte) 7;
        sbox[62] = (byte) 2;
        sbox[63] = (byte) 14;
        sboxes[3] = sbox;
        sbox = new byte[64];
        sbox[0] = (byte) 2;
        sbox[1] = (byte) 12;
        sbox[2] = (byte) 4;
        sbox[3] = (byte) 1;
        sbox[4] = (byte) 7;
        sbox[5] = (byte) 10;
        sbox[6] = (byte) 11;
        sbox[7] = (byte) 6;
        sbox[8] = (byte) 8;
        sbox[9] = (byte) 5;
        sbox[10] = (byte) 3;
        sbox[11] = (byte) 15;
        sbox[12] = (byte) 13;
        sbox[14] = (byte) 14;
        sbox[15] = (byte) 9;
        sbox[16] = (byte) 14;
        sbox[17] = (byte) 11;
        sbox[18] = (byte) 2;
        sbox[19] = (byte) 12;
        sbox[20] = (byte) 4;
        sbox[21] = (byte) 7;
        sbox[22] = (byte) 13;
        sbox[23] = (byte) 1;
        sbox[24] = (byte) 5;
        sbox[26] = (byte) 15;
        sbox[27] = (byte) 10;
        sbox[28] = (byte) 3;
        sbox[29] = (byte) 9;
        sbox[30] = (byte) 8;
        sbox[31] = (byte) 6;
        sbox[32] = (byte) 4;
        sbox[33] = (byte) 2;
        sbox[34] = (byte) 1;
        sbox[35] = (byte) 11;
        sbox[36] = (byte) 10;
        sbox[37] = (byte) 13;
        sbox[38] = (byte) 7;
        sbox[39] = (byte) 8;
        sbox[40] = (byte) 15;
        sbox[41] = (byte) 9;
        sbox[42] = (byte) 12;
        sbox[43] = (byte) 5;
        sbox[44] = (byte) 6;
        sbox[45] = (byte) 3;
        sbox[47] = (byte) 14;
        sbox[48] = (byte) 11;
        sbox[49] = (byte) 8;
        sbox[50] = (byte) 12;
        sbox[51] = (byte) 7;
        sbox[52] = (byte) 1;
        sbox[53] = (byte) 14;
        sbox[54] = (byte) 2;
        sbox[55] = (byte) 13;
        sbox[56] = (byte) 6;
        sbox[57] = (byte) 15;
        sbox[59] = (byte) 9;
        sbox[60] = (byte) 10;
        sbox[61] = (byte) 4;
        sbox[62] = (byte) 5;
        sbox[63] = (byte) 3;
        sboxes[4] = sbox;
        sbox = new byte[64];
        sbox[0] = (byte) 12;
        sbox[1] = (byte) 1;
        sbox[2] = (byte) 10;
        sbox[3] = (byte) 15;
        sbox[4] = (byte) 9;
        sbox[5] = (byte) 2;
        sbox[6] = (byte) 6;
        sbox[7] = (byte) 8;
        sbox[9] = (byte) 13;
        sbox[10] = (byte) 3;
        sbox[11] = (byte) 4;
        sbox[12] = (byte) 14;
        sbox[13] = (byte) 7;
        sbox[14] = (byte) 5;
        sbox[15] = (byte) 11;
        sbox[16] = (byte) 10;
        sbox[17] = (byte) 15;
        sbox[18] = (byte) 4;
        sbox[19] = (byte) 2;
        sbox[20] = (byte) 7;
        sbox[21] = (byte) 12;
        sbox[22] = (byte) 9;
        sbox[23] = (byte) 5;
        sbox[24] = (byte) 6;
        sbox[25] = (byte) 1;
        sbox[26] = (byte) 13;
        sbox[27] = (byte) 14;
        sbox[29] = (byte) 11;
        sbox[30] = (byte) 3;
        sbox[31] = (byte) 8;
        sbox[32] = (byte) 9;
        sbox[33] = (byte) 14;
        sbox[34] = (byte) 15;
        sbox[35] = (byte) 5;
        sbox[36] = (byte) 2;
        sbox[37] = (byte) 8;
        sbox[38] = (byte) 12;
        sbox[39] = (byte) 3;
        sbox[40] = (byte) 7;
        sbox[42] = (byte) 4;
        sbox[43] = (byte) 10;
        sbox[44] = (byte) 1;
        sbox[45] = (byte) 13;
        sbox[46] = (byte) 11;
        sbox[47] = (byte) 6;
        sbox[48] = (byte) 4;
        sbox[49] = (byte) 3;
        sbox[50] = (byte) 2;
        sbox[51] = (byte) 12;
        sbox[52] = (byte) 9;
        sbox[53] = (byte) 5;
        sbox[54] = (byte) 15;
        sbox[55] = (byte) 10;
        sbox[56] = (byte) 11;
        sbox[57] = (byte) 14;
        sbox[58] = (byte) 1;
        sbox[59] = (byte) 7;
        sbox[60] = (byte) 6;
        sbox[62] = (byte) 8;
        sbox[63] = (byte) 13;
        sboxes[5] = sbox;
        sbox = new byte[64];
        sbox[0] = (byte) 4;
        sbox[1] = (byte) 11;
        sbox[2] = (byte) 2;
        sbox[3] = (byte) 14;
        sbox[4] = (byte) 15;
        sbox[6] = (byte) 8;
        sbox[7] = (byte) 13;
        sbox[8] = (byte) 3;
        sbox[9] = (byte) 12;
        sbox[10] = (byte) 9;
        sbox[11] = (byte) 7;
        sbox[12] = (byte) 5;
        sbox[13] = (byte) 10;
        sbox[14] = (byte) 6;
        sbox[15] = (byte) 1;
        sbox[16] = (byte) 13;
        sbox[18] = (byte) 11;
        sbox[19] = (byte) 7;
        sbox[20] = (byte) 4;
        sbox[21] = (byte) 9;
        sbox[22] = (byte) 1;
        sbox[23] = (byte) 10;
        sbox[24] = (byte) 14;
        sbox[25] = (byte) 3;
        sbox[26] = (byte) 5;
        sbox[27] = (byte) 12;
        sbox[28] = (byte) 2;
        sbox[29] = (byte) 15;
        sbox[30] = (byte) 8;
        sbox[31] = (byte) 6;
        sbox[32] = (byte) 1;
        sbox[33] = (byte) 4;
        sbox[34] = (byte) 11;
        sbox[35] = (byte) 13;
        sbox[36] = (byte) 12;
        sbox[37] = (byte) 3;
        sbox[38] = (byte) 7;
        sbox[39] = (byte) 14;
        sbox[40] = (byte) 10;
        sbox[41] = (byte) 15;
        sbox[42] = (byte) 6;
        sbox[43] = (byte) 8;
        sbox[45] = (byte) 5;
        sbox[46] = (byte) 9;
        sbox[47] = (byte) 2;
        sbox[48] = (byte) 6;
        sbox[49] = (byte) 11;
        sbox[50] = (byte) 13;
        sbox[51] = (byte) 8;
        sbox[52] = (byte) 1;
        sbox[53] = (byte) 4;
        sbox[54] = (byte) 10;
        sbox[55] = (byte) 7;
        sbox[56] = (byte) 9;
        sbox[57] = (byte) 5;
        sbox[59] = (byte) 15;
        sbox[60] = (byte) 14;
        sbox[61] = (byte) 2;
        sbox[62] = (byte) 3;
        sbox[63] = (byte) 12;
        sboxes[6] = sbox;
        sbox = new byte[64];
        sbox[0] = (byte) 13;
        sbox[1] = (byte) 2;
        sbox[2] = (byte) 8;
        sbox[3] = (byte) 4;
        sbox[4] = (byte) 6;
        sbox[5] = (byte) 15;
        sbox[6] = (byte) 11;
        sbox[7] = (byte) 1;
        sbox[8] = (byte) 10;
        sbox[9] = (byte) 9;
        sbox[10] = (byte) 3;
        sbox[11] = (byte) 14;
        sbox[12] = (byte) 5;
        sbox[14] = (byte) 12;
        sbox[15] = (byte) 7;
        sbox[16] = (byte) 1;
        sbox[17] = (byte) 15;
        sbox[18] = (byte) 13;
        sbox[19] = (byte) 8;
        sbox[20] = (byte) 10;
        sbox[21] = (byte) 3;
        sbox[22] = (byte) 7;
        sbox[23] = (byte) 4;
        sbox[24] = (byte) 12;
        sbox[25] = (byte) 5;
        sbox[26] = (byte) 6;
        sbox[27] = (byte) 11;
        sbox[29] = (byte) 14;
        sbox[30] = (byte) 9;
        sbox[31] = (byte) 2;
        sbox[32] = (byte) 7;
        sbox[33] = (byte) 11;
        sbox[34] = (byte) 4;
        sbox[35] = (byte) 1;
        sbox[36] = (byte) 9;
        sbox[37] = (byte) 12;
        sbox[38] = (byte) 14;
        sbox[39] = (byte) 2;
        sbox[41] = (byte) 6;
        sbox[42] = (byte) 10;
        sbox[43] = (byte) 13;
        sbox[44] = (byte) 15;
        sbox[45] = (byte) 3;
        sbox[46] = (byte) 5;
        sbox[47] = (byte) 8;
        sbox[48] = (byte) 2;
        sbox[49] = (byte) 1;
        sbox[50] = (byte) 14;
        sbox[51] = (byte) 7;
        sbox[52] = (byte) 4;
        sbox[53] = (byte) 10;
        sbox[54] = (byte) 8;
        sbox[55] = (byte) 13;
        sbox[56] = (byte) 15;
        sbox[57] = (byte) 12;
        sbox[58] = (byte) 9;
        sbox[60] = (byte) 3;
        sbox[61] = (byte) 5;
        sbox[62] = (byte) 6;
        sbox[63] = (byte) 11;
        sboxes[7] = sbox;
        S = sboxes;
    }

    /**
     * Encrypts the UTF-8 bytes of _dat and returns ciphertext whose length is the padded length, a
     * multiple of 8. A null _dat fails with NullPointerException at getBytes.
     */
    byte[] encrypt(String _dat, byte[] _key, byte[] _iv) throws Exception {
        byte[] edat;
        // initArg pads the data with 1 to 8 padChar bytes and extends the key and IV, so every
        // slice taken below is a full 8 bytes.
        DesValues arg = initArg(_dat.getBytes(ENCODE), _key, _iv, true);
        // The key schedule must exist before cbcEnc runs, because round reads this.subkeys.
        this.subkeys = keyUpdate(arg.keyBytes, false);
        byte[] tmpBlk = arg.ivBytes;
        int b = 0;
        byte[] blk = new byte[0];
        // Walks the padded data 8 bytes at a time; for 13 input bytes the data is padded to 16,
        // giving slices [0,8) and [8,16) and 16 ciphertext bytes.
        while (b < arg.datz.length) {
            // Each slice is XORed with tmpBlk and then enciphered; the results are appended in
            // order.
            blk = concat(blk, cbcEnc(slice(arg.datz, b, blockLen + b), tmpBlk));
            b += blockLen;
        }
        edat = blk;
        return edat;
    }

    /**
     * Decrypts ciphertext bytes and returns the UTF-8 text left after the trailing padding is
     * removed.
     */
    String decrypt(byte[] _dat, byte[] _key, byte[] _iv) throws Exception {
        // In decryption mode initArg does not pad, so _dat must already be a multiple of 8 bytes;
        // otherwise the last slice reads past the end and throws ArrayIndexOutOfBoundsException.
        DesValues arg = initArg(_dat, _key, _iv, false);
        this.subkeys = keyUpdate(arg.keyBytes, false);
        byte[] tmpBlk = arg.ivBytes;
        byte[] edat = new byte[0];
        int b = 0;
        // Deciphers each 8-byte slice with re_round, XORs it with tmpBlk, and appends it in order.
        while (b < arg.datz.length) {
            edat = concat(edat, cbcDec(slice(arg.datz, b, blockLen + b), tmpBlk));
            b += blockLen;
        }
        // Counts padChar bytes from the end backward and stops at the first other byte or at the
        // start of the array.
        int padds = 0;
        b = edat.length - 1;
        // The b >= 0 check keeps an all-padding result from indexing position -1; in that case
        // padds equals the full length and the result is an empty string.
        while (b >= 0 && edat[b] == padChar) {
            padds++;
            b--;
        }
        // Keeps everything before the counted padding; for example, with 16 bytes ending in three
        // padChar bytes, bytes 0 to 12 are kept.
        edat = slice(edat, 0, edat.length - padds);
        // Decodes with the same charset that encrypt used.
        return new String(edat, ENCODE);
    }

    /**
     * XORs one plaintext block with tmpBlk and enciphers the result; both arrays must be at least
     * 8 bytes for xor and round.
     */
    byte[] cbcEnc(byte[] _blk, byte[] tmpBlk) {
        return round(xor(_blk, tmpBlk));
    }

    /**
     * Deciphers one block and then XORs it with tmpBlk, the reverse order of cbcEnc, so
     * cbcDec(cbcEnc(x, t), t) returns x.
     */
    byte[] cbcDec(byte[] _blk, byte[] tmpBlk) {
        return xor(re_round(_blk), tmpBlk);
    }

    /**
     * Prepares data, key and IV for one encrypt or decrypt call and returns them as a fresh
     * DesValues.
     */
    static DesValues initArg(byte[] datz, byte[] key, byte[] iv, boolean isEncMode) throws Exception {
        DesValues val = new DesValues();
        // copyOf extends a key shorter than 8 bytes with zeros and copies a longer one in full; a
        // 5-byte key becomes 8 bytes whose last three are 0.
        val.keyBytes = java.util.Arrays.copyOf(key, Math.max(key.length, keyLen));
        int l;
        if (isEncMode) {
            // Padding length is always between 1 and 8: 13 bytes gives 8 - 5 = 3, and 16 bytes
            // gives 8 - 0 = 8, so even aligned data gains a full block that decrypt can strip.
            l = blockLen - (datz.length % blockLen);
            byte[] datz2 = new byte[(datz.length + l)];
            for (int j = 0; j < datz.length; j++) {
                datz2[j] = datz[j];
            }
            // Fills the new tail with padChar; the copy loop above has already placed the original
            // bytes at the front.
            for (int i = 0; i < l; i++) {
                datz2[datz.length + i] = padChar;
            }
            val.datz = datz2;
            datz = datz2;
        }
        if (isEncMode) {
            // Clones the IV before padding it, so the caller's array is not changed by the copying
            // below.
            val.ivBytes = (byte[]) iv.clone();
            // An IV shorter than blockLen is sized to 8. A longer one is sized to its length plus
            // length % 8; for example, 10 bytes gives 12 slots.
            byte[] ivz2 = new byte[(val.ivBytes.length < blockLen ? blockLen : val.ivBytes.length + (val.ivBytes.length % blockLen))];
            for (l = 0; l < val.ivBytes.length; l++) {
                ivz2[l] = val.ivBytes[l];
            }
            // Zero-fills up to blockLen. Slots above blockLen in a longer IV keep the default 0,
            // and this loop does not run for them.
            for (int k = val.ivBytes.length; k < blockLen; k++) {
                ivz2[k] = (byte) 0;
            }
            val.ivBytes = ivz2;
            // Decoding can throw for an unsupported charset; the decoded value is stored only in
            // val.iv.
            val.iv = new String(val.ivBytes, ENCODE);
        } else {
            // In decryption the IV is only zero-extended to 8 bytes, and the data is used as
            // given, with no padding.
            val.ivBytes = java.util.Arrays.copyOf(iv, Math.max(iv.length, blockLen));
            val.datz = datz;
        }
        return val;
    }

    /**
     * Enciphers one 8-byte block with the stored subkeys in order 0 to 15 and returns 8 bytes.
     */
    byte[] round(byte[] _blk) {
        byte i;
        // Expands the 8 bytes to 64 one-bit entries, most significant bit first, so that the
        // permutation tables can index single bits.
        byte[] tmp = byte2bit(_blk);
        tmp = Xpermutation(tmp, IP);
        // L is bits 0 to 31 of the permuted block and R is bits 32 to 63.
        byte[] L = slice(tmp, 0, 32);
        byte[] R = slice(tmp, 32);
        // Each round makes the new R equal to L XOR feistel(R, subkey i) and the new L equal to
        // the old R; tmp keeps the old R through the update.
        for (i = (byte) 0; i < (byte) 16; i = (byte) (i + 1)) {
            tmp = R;
            R = xor(L, feistel(R, this.subkeys[i]));
            L = tmp;
        }
        // Joining R before L undoes the swap from the last round; IIP then reverses IP before the
        // bits are packed back into 8 bytes.
        return bit2byte(Xpermutation(concat(R, L), IIP));
    }

    /**
     * Deciphers one 8-byte block by running the same rounds as round with the subkeys in order 15
     * to 0.
     */
    byte[] re_round(byte[] _blk) {
        byte i;
        byte[] tmp = byte2bit(_blk);
        tmp = Xpermutation(tmp, IP);
        // The halves are named the other way round from round (R first, L second), so the loop
        // below can use the same update shape while undoing the rounds.
        byte[] R = slice(tmp, 0, 32);
        byte[] L = slice(tmp, 32);
        // The byte counter goes from 15 down to 0 and ends when it becomes -1; each step restores
        // one round of round by using the matching subkey.
        for (i = (byte) 15; i >= (byte) 0; i = (byte) (i - 1)) {
            tmp = L;
            L = xor(R, feistel(L, this.subkeys[i]));
            R = tmp;
        }
        // Joining L before R puts the recovered halves back in their original order before IIP.
        return bit2byte(Xpermutation(concat(L, R), IIP));
    }

    /**
     * Builds the sixteen 48-bit subkeys from a key given either as bytes or, if _isBit is true,
     * already as one bit per byte.
     */
    static byte[][] keyUpdate(byte[] _key, boolean _isBit) {
        // encrypt and decrypt pass bytes, so the key is expanded to bits here before PC1 indexes
        // it.
        if (!_isBit) {
            _key = byte2bit(_key);
        }
        // PC1 reads only the first 64 bits, so key bytes past the eighth have no effect on the
        // schedule.
        byte[] tmp = Xpermutation(_key, PC1);
        // cn holds permuted bits 0 to 27 and dn holds bits 28 to 55; each is rotated on its own.
        byte[] cn = slice(tmp, 0, 28);
        byte[] dn = slice(tmp, 28);
        byte[][] k = new byte[LS.length][];
        // The rotations add up from round to round: the subkey for round 2 comes from halves
        // already shifted by 1 + 1 + 2 = 4 positions.
        for (int i = 0; i < LS.length; i++) {
            cn = rotL(cn, LS[i]);
            dn = rotL(dn, LS[i]);
            // Joins the two 28-bit halves and compresses them to 48 bits for subkey i.
            k[i] = Xpermutation(concat(cn, dn), PC2);
        }
        return k;
    }

    /**
     * Returns a copy from start to the end of the array.
     */
    static byte[] slice(byte[] ba, int start) {
        return slice(ba, start, ba.length);
    }

    /**
     * Returns a new array holding elements start through end-1. If end < start the array size is
     * negative and construction throws; if end passes the array length, the copy loop throws.
     */
    static byte[] slice(byte[] ba, int start, int end) {
        byte[] tmp = new byte[(end - start)];
        int i = 0;
        while (i < end - start) {
            tmp[i] = ba[start + i];
            i++;
        }
        return tmp;
    }

    /**
     * Returns a new array with base followed by adding; neither input is changed, so repeated
     * appends in encrypt and decrypt copy the output gathered so far each time.
     */
    static byte[] concat(byte[] base, byte[] adding) {
        byte[] tmp = new byte[(base.length + adding.length)];
        int i = 0;
        while (i < base.length) {
            tmp[i] = base[i];
            i++;
        }
        int j = 0;
        while (j < adding.length) {
            tmp[j + base.length] = adding[j];
            j++;
        }
        return tmp;
    }

    /**
     * The DES round function: expands the 32-bit half to 48 bits with E, XORs it with the 48-bit
     * subkey, shrinks the result to 32 bits through the S-boxes, and applies P.
     */
    static byte[] feistel(byte[] _r, byte[] _k) {
        return Xpermutation(getSboxVal(xor(Xpermutation(_r, E), _k)), P);
    }

    /**
     * The result has the length of _a; _b must be at least as long or indexing throws, and any
     * extra bytes in _b are ignored.
     */
    static byte[] xor(byte[] _a, byte[] _b) {
        byte[] tmp = new byte[_a.length];
        for (int i = 0; i < _a.length; i++) {
            tmp[i] = (byte) (_a[i] ^ _b[i]);
        }
        return tmp;
    }

    /**
     * Returns a copy of _v rotated left by _s positions; _s must be between 0 and the length.
     */
    static byte[] rotL(byte[] _v, int _s) {
        byte[] tmp = new byte[_v.length];
        for (int i = 0; i < _v.length; i++) {
            // The first length-_s outputs take the elements _s places further on; with length 28
            // and _s 2, tmp[0] is _v[2].
            if (i < _v.length - _s) {
                tmp[i] = _v[_s + i];
            } else {
                // The last _s outputs wrap around to the front, so tmp[26] is _v[0] and tmp[27] is
                // _v[1].
                tmp[i] = _v[i - (_v.length - _s)];
            }
        }
        return tmp;
    }

    /**
     * Maps 48 bits to 32 bits: each of the eight 6-bit groups picks a 4-bit value from its own
     * S-box.
     */
    static byte[] getSboxVal(byte[] _v) {
        byte[] tmp = new byte[32];
        for (int i = 0; i < 48; i += 6) {
            int j;
            // The row is formed from the first and last bits of the group; for the bits
            // 1,0,1,1,0,1 the row is (1<<1)|1 = 3.
            int rn = (_v[i] << 1) | _v[i + 5];
            // The column is formed from the four middle bits; for the same group 0,1,1,0 gives
            // column 6.
            int cn = (((_v[i + 1] << 3) | (_v[i + 2] << 2)) | (_v[i + 3] << 1)) | _v[i + 4];
            // The row-major index is row*16 + column, so that example reads S[i/6][3*16+6] =
            // S[i/6][54]. Inputs must be 0 or 1, or the index falls outside 0 to 63.
            int n = S[i / 6][(rn * 16) + cn];
            int roopCount = i / 6;
            // Writes the 4-bit value most significant bit first into output positions 4*box to
            // 4*box+3; a value of 13 (binary 1101) gives 1,1,0,1.
            for (j = 0; j < 4; j++) {
                tmp[(roopCount * 4) + j] = (byte) ((n >>> (3 - j)) & 1);
            }
        }
        return tmp;
    }

    /**
     * Applies a table: output slot i takes input bit _def[i], so the output length follows the
     * table. That is 48 for E and PC2, 56 for PC1, 32 for P, and 64 for IP and IIP.
     */
    static byte[] Xpermutation(byte[] _val, byte[] _def) {
        byte[] tmp = new byte[_def.length];
        for (int i = 0; i < _def.length; i++) {
            // Each table entry must be a valid index into _val; a wrong entry throws
            // ArrayIndexOutOfBoundsException or moves the wrong bit.
            tmp[i] = _val[_def[i]];
        }
        return tmp;
    }

    /**
     * Packs one-bit entries, most significant bit first, back into bytes; the length must be a
     * multiple of 8 or the last group reads past the end.
     */
    static byte[] bit2byte(byte[] _bz) {
        byte[] tmp = new byte[(_bz.length / 8)];
        int n = 0;
        for (int i = 0; i < _bz.length; i += 8) {
            // Shifts each 0/1 entry into its bit position; the entries 1,0,1,0,0,0,0,0 give 0xA0.
            // The cast keeps the low 8 bits, so a leading 1 gives a negative byte.
            tmp[n] = (byte) ((_bz[i] << 7) | (_bz[i + 1] << 6) | (_bz[i + 2] << 5) | (_bz[i + 3] << 4) | (_bz[i + 4] << 3) | (_bz[i + 5] << 2) | (_bz[i + 6] << 1) | _bz[i + 7]);
            n++;
        }
        return tmp;
    }

    /**
     * Expands each byte into eight entries holding 0 or 1, most significant bit first; the output
     * is 8 times as long as the input.
     */
    static byte[] byte2bit(byte[] _bz) {
        byte[] tmp = new byte[(_bz.length * 8)];
        int n = 0;
        int i = 0;
        while (i < _bz.length) {
            int k = 7;
            while (k >= 0) {
                // A negative byte is sign-extended to an int, but shifting by at most 7 and
                // masking with 1 still picks the correct bit; the byte 0xA0 gives 1,0,1,0,0,0,0,0.
                tmp[n] = (byte) ((_bz[i] >>> k) & 1);
                k--;
                n++;
            }
            i++;
        }
        return tmp;
    }
}
