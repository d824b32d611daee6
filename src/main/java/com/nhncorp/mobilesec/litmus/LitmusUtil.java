/*
 * Transforms bytes in 20-byte blocks with a pairwise XOR, keeps a lazily built table of strings
 * decoded from encoded text, and computes a file's MD5 hex digest and CRC32 values of a package's
 * signing-certificate public keys. initStrings must fill the table before getString indexes into
 * it. decodeStream and decodeString feed 20-byte reads to decodeChunk, and decodeText feeds them
 * to xorEncode; both apply the same transform and differ only in where the bytes come from. The
 * stream, file and certificate methods print and swallow their checked failures, so callers get
 * partial or empty results instead of exceptions.
 */
package com.nhncorp.mobilesec.litmus;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * String 값을 암호화/복호화 하기 위한 클래스이다.
 * 
 * @hide
 */
public final class LitmusUtil {
    /**
     * 복호화된 문자열 테이블에서 index 번째 값을 반환한다.
     * 
     * @hide
     */
    public static String getString(int index) {
        // Requires initStrings to have run first: until then the table is null and this throws
        // NullPointerException, and an index outside the table throws
        // ArrayIndexOutOfBoundsException.
        return decodedStrings[index];
    }

    /**
     * @hide
     */
    public static String decodeStream(InputStream in) {
        // Each read fills at most 20 bytes; on a shorter final read the unfilled tail of the fresh
        // buffer stays zero and is decoded along with it.
        byte[] buf = new byte[20];
        StringBuilder sb = new StringBuilder();

        try {
            while (in.read(buf) != -1) {
                sb.append(new String(decodeChunk(buf)));
                // A new buffer for every block keeps a short final read from carrying over bytes
                // of the previous block.
                buf = new byte[20];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * @hide
     */
    public static String encodeStream(InputStream in, OutputStream out) {
        byte[] buf = new byte[20];
        StringBuilder sb = new StringBuilder();

        try {
            while (in.read(buf) != -1) {
                // Each block, padded to 20 bytes, is written through the same transform that
                // decodeStream reverses, so the output stream is the real result of this method.
                out.write(xorEncode(buf));
                buf = new byte[20];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * MD5 checksum
     * 
     * @hide
     */
    public static String fileMd5(String path) {
        MessageDigest messageDigest = null;
        StringBuilder sb = new StringBuilder();

        try {
            // MD5 yields a 16-byte digest, which the loop further down renders as 32 lowercase hex
            // characters.
            messageDigest = MessageDigest.getInstance("MD5");

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        FileInputStream fis = null;
        File file = new File(path);
        byte[] buffer = new byte[8192];

        try {
            fis = new FileInputStream(file);
            int read;

            while ((read = fis.read(buffer)) > 0) { // 파일 입력스트림(
                // FileInputStream )으로 파일을
                // 읽습니다 . 버퍼의 크기(
                // 8192 바이트)로 읽습니다 .
                messageDigest.update(buffer, 0, read); // 버퍼값을 업데이트하여 다이제스트를
                // 읽습니다
            }

            byte[] mdb = messageDigest.digest();
            for (int i = 0; i < mdb.length; i++) {
                // The cast and mask map a signed byte to 0..255: byte -1 becomes 0xff and prints
                // "ff", and byte 10 prints "0a".
                sb.append(String.format("%02x", (char) mdb[i] & 0xff));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle whether reading succeeded or threw.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If the file is missing or unreadable before the digest is taken, the builder is still
        // empty and an empty string is returned.
        return sb.toString();
    }

    /**
     * 패키지 서명 인증서의 공개키 CRC32 값 목록을 반환한다.
     * 
     * @hide
     */
    public static List getSignatureCrcs(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        List crclist = new ArrayList();
        try {
            // GET_SIGNATURES makes pi.signatures hold the package's signing certificates as
            // encoded bytes.
            PackageInfo pi = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            // we use all android app cert bytes.
            Signature[] sigs = pi.signatures;

            // using X509Certificate and CRC32 class.
            for (Signature s : sigs) {
                byte[] rawCertBytes = s.toByteArray();
                InputStream is = new ByteArrayInputStream(rawCertBytes);

                // signature is x509 certificate.
                CertificateFactory cf = CertificateFactory
                        .getInstance("X509");
                // Parsing the raw bytes as an X.509 certificate is what exposes the public key
                // used for the CRC.
                X509Certificate cert = (X509Certificate) cf
                        .generateCertificate(is);

                // we use public key of certificate for get crc value
                CRC32 crc = new CRC32();
                // Only the encoded public key is checksummed, so two certificates carrying the
                // same key give the same value.
                crc.update(cert.getPublicKey().getEncoded());

                // getValue returns a long in 0 to 2^32-1, which is stored autoboxed as a Long in
                // the raw list.
                crclist.add(crc.getValue());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Clearing discards values already gathered for earlier signatures, so any failure
            // returns an empty list, not a partial one.
            crclist.clear();
        } catch (CertificateException e) {
            e.printStackTrace();
            crclist.clear();
        }

        return crclist;
    }

    /**
     * Null until initStrings builds it; getString reads from it.
     */
    private static String[] decodedStrings = null;

    public static void initStrings() {
        // The table is built only on the first call; later calls leave it unchanged.
        if (decodedStrings == null) {
            String encrypt_base[] ={
                    "xJ5DXZbFGEHFnlpY38RbRMKPGkzcmkQDz4VaAsGPQ0yChl5ZwZ9E",
                    "wINDQNmZGUHFhFIAzZpHXoKJWEA=",
                    "xJ5DXZbFGEHFnlpY38RbRMKPGkzcmkQDz4VaAtiPRFnzh1JZzcRbRNiHQl4=" };

            String[] encrypt = {
                    "yItDTOWOCg==", "g45WWc3FU0zYixg=", "g4ZeWYKB",
                    "7ZpHY82HUg==", "/ItURs2NUmPNh1I=", "4a4C", "z4VCQ9g=",
                    "yItDTA==", "3o9EWMCe", "xZhhSN6ZXkLC", "2INDQck=",
                    "3ItURs2NUmPNh1I=", "2o9FXsWFWQ==", "wY4C", "34JWHA==",
                    "z5hU", "zZpHXg==", "wIVQTs2e",
                    "g45WWc3FW0LPi1sC2IdHAg==", "g45WWc3FU0zYixg=",
                    "g5lTTs2YUwI=", "g4dZWYOZU07NmFMC", "g5lf", "zY5VSQ==",
                    "g4tTT8g=", "34I=", "g5lOXtiPWgLOg1kC358=",
                    "g5lOXtiPWgLOg1kC359TQg==", "g5lOXtiPWgLUiF5Dg5lC",
                    "g5lOXtiPWgLUiF5Dg5lCScM=", "g5lVRMLFRFg=",
                    "g5lVRMLFRFjIhQ==",
                    "g5lOXtiPWgLNmkcC/59HSN6fREjexFZdxw==",
                    "g5lOXtiPWgLOg1kC", "g5lOXtiPWgLUiF5Dgw==", "g5lVRMLF",
                    "z4VaA8KFREXZjFhYgotZSd6FXkmCmUIDyYZeWck=",
                    "3oVYWYKLWUnehV5JgplC",
                    "z4VaA8KFREXZjFhYgotZSd6FXkmCmUI=",
                    "yZ8ZTsSLXkPKg0VIgplCXcmYRFg=",
                    "yZ8ZTsSLXkPKg0VIgplCXcmYRFiCmkVC",
                    "nNoHHZzaBx2c2gcdnNoH", "n9sHH5raBx2c2gcdnNoH",
                    "7YRTX8ODUw==",
                    "3o9EWMCe",
                    "xJ5DXZbFGFvNiVREwo8ZQcWEUgPCi0FI3sRdXYOGXlnBn0QCwIVQA8KCWQ==",
                    "4KNje+m4",
                    "7bpnY+2ncg==", "/Ktje+m4", "/Kt0Zu2tcmPtp3I=", "47lhaP4=",
                    "76V5ef6zdGLorw==", "6K9hZO+vemLor3s=", "5a4=",
                    "7ZpHY82HUg==", "/ItURs2NUmPNh1I=", "4Y4C", "+LNnaA==",
                    "g4ZeWfOZQ0zYjxlG",
                    "z4JSTNiLR13f",
                    "zoZCSN+eVk7HmQ==", "wYVVRNaPWQ==", "3oVYWQ==",
                    "yoNbSA==", "3ItURs2NUg==", "3JhYTsmZRA==", "2JNHSA==",
                    "xJ5DXZbFGEHFnlpY38RTQ4KEVlvJmBlOw4cYQMmeVgPAg0NA2Zk=",
                    "2o9F", "2Zhb",
                    "g5pFQs/F", "g5lDTNifRA==", "4otaSJY=", "/LpeSZY=",
                    "+YNTFw==", "g4laScCDWUg=", "1pNQQtiP", "g4tTT8g=",
                    "zY5VSQ==", "g5lf", "34I=", "g5pFQs/FWUjYxUNO3Nw=",
                    "g5pFQs/FWUjYxUNO3A==", "/6R4",
                    "66t6aPqvZX7lpXk=",
                    "+a5+aQ==",
                    "xJ5DXZbFGFvNiVREwo8ZQcWEUgPCi0FI3sRdXYOGVluDmVJf2oNUSIODWVnJjUVE2JMZQ8SE",
                    "7oZCSP+eVk7HmQ==", "3oUZXd6FU1jPnhlAzYRCS82JQ1jej0UQ",
                    "3oUZXd6FU1jPnhlDzYdSEA==",
                    "3oUZXd6FU1jPnhlP3otZSZE=",
                    "3oUZXd6FU1jPnhlAw45SQZE=",
                    "g5lOXtiPWgLOn15ByMRHX8Oa",
                    "wINDQNmZGUnCxFlM2o9FA8+FWg==",
                    "g5lOXtiPWgLJnlQCxIVEWd8=",
                    "gsBrXoOHWVmDmVNOzZhTAs6ZQ0vDhlNI3sUZB/CZVV7YjFhByI9Fcd/EHA==",
                    "g5pFQs/FWkLZhENe",
                    "xJ5DXZbFGEHFnlpY38RTQ4KEVlvJmBlOw4cYWcmZQ3LBj0NMgoZeWcGfRA==" };
            // One slot per entry of encrypt, in the same order, so getString(i) returns the
            // decoded form of encrypt[i].
            decodedStrings = new String[encrypt.length];
            // i-- > 0 tests before decrementing, so with 3 entries the loop visits 2, 1, 0 and
            // never reaches index 3.
            for (int i = encrypt.length; i-- > 0;) {
                // Each entry's bytes go through Base64Decoder.decode and then ByteCipher.decrypt,
                // and the result becomes a String in the platform default charset.
                decodedStrings[i] = new String(ByteCipher.decrypt(Base64Decoder.decode(encrypt[i].getBytes())));
            }
            
			// CDN 9998 replaces three entries with alternative values
			if (Litmus.getCDN() == 9998) {
				// These assignments run after the loop, so they replace the default entries at
				// those indices rather than being overwritten by them.
				decodedStrings[67] = new String(ByteCipher.decrypt(Base64Decoder.decode(encrypt_base[0]
						.getBytes())));

				decodedStrings[93] = new String(ByteCipher.decrypt(Base64Decoder.decode(encrypt_base[1]
						.getBytes())));
				decodedStrings[97] = new String(ByteCipher.decrypt(Base64Decoder.decode(encrypt_base[2]
						.getBytes())));
			}
        }
    }

    /**
     * @hide
     */
    private static byte[] xorEncode(byte[] encoded) {
        // Even positions are copied, and each odd position is XORed with the byte before it: input
        // 0x41, 0x03 gives 0x41, 0x42. Because the partner byte is left unchanged, applying the
        // transform twice restores the input. Output is fixed at 20 bytes, and every caller here
        // passes a 20-byte buffer.
        byte[] decoded = new byte[20];

        int i = 0;
        for (byte b : encoded) {
            if (i % 2 == 0)
                decoded[i] = b;
            else
                decoded[i] = (byte) (b ^ decoded[i - 1]);
            i++;
        }
        return decoded;
    }

    /**
     * @hide
     */
    public static String decodeString(String src) {

        // Bytes come from src in the platform default charset and are then decoded 20 at a time,
        // as in decodeStream.
        InputStream in = new ByteArrayInputStream(src.getBytes());

        byte buf[] = new byte[20];
        StringBuilder sb = new StringBuilder();

        try {
            while (in.read(buf) != -1) {
                sb.append(new String(decodeChunk(buf)));
                buf = new byte[20];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * @hide
     */
    private static String decodeChunk(byte[] encoded) {
        // Applies the same pairwise transform as xorEncode but returns it as a String built from
        // all 20 bytes in the platform charset.
        byte[] decoded = new byte[20];

        int i = 0;
        for (byte b : encoded) {
            if (i % 2 == 0)
                decoded[i] = b;
            else
                decoded[i] = (byte) (b ^ decoded[i - 1]);
            i++;
        }
        return new String(decoded, 0, decoded.length);
    }

    /**
     * @hide
     */
    public static String decodeText(String src) {

        // Unlike decodeString, src is first passed through Base64Decoder.decode, and only the
        // resulting bytes are split into blocks.
        byte[] decoded = Base64Decoder.decode(src.getBytes());
        InputStream in = new ByteArrayInputStream(decoded);
        byte buf[] = new byte[20];
        StringBuilder sb = new StringBuilder();

        try {
            while (in.read(buf) != -1) {
                // xorEncode also serves as the decoder here, because the transform is its own
                // inverse.
                sb.append(new String(xorEncode(buf)));
                buf = new byte[20];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
}
