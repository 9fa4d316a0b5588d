/*
 * Returns the MD5 of a string's UTF-8 bytes as uppercase hex, 32 characters for the 16-byte
 * digest.
 */
package unnamed;

import java.security.MessageDigest;

public class Md5Utils {

    private static String HEX_CHARS = "0123456789ABCDEF";

    public static String md5(String data) {
        // falls back to the input itself when hashing fails
        String md5 = data;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            md5 = toHex(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        int length = bytes.length;

        for (int i = 0; i < length; ++i) {
            // Each byte yields two characters, high nibble first: 0xAB gives "AB", and the masks
            // keep negative bytes in range, so -1 gives "FF".
            sb.append(String.valueOf(HEX_CHARS.charAt((bytes[i] & 240) >> 4)));
            sb.append(String.valueOf(HEX_CHARS.charAt(bytes[i] & 15)));
        }

        return sb.toString();
    }
}
