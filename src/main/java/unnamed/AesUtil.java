/*
 * Encrypts a string with AES in CBC mode with PKCS7 padding and returns the ciphertext as Base64
 * text. buildKey derives the key from AppConfig.DIGITS_BYTES, and the IV is the bytes of a fixed
 * constant string, so equal inputs always give equal outputs.
 */
package unnamed;

import com.luki.x.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    public static String encrypt(String content) throws Exception {
        SecretKeySpec key = buildKey();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec("0102030405060708".getBytes()));

        // getBytes with no charset uses the platform default encoding for the plaintext.
        return Base64.encodeToString(cipher.doFinal(content.getBytes()), 0);

    }

    private static SecretKeySpec buildKey() throws Exception {
        // Takes at most the first 16 source bytes, giving a 128-bit key; a shorter source leaves
        // the remaining array slots at their default zero.
        byte[] sourceBytes = AppConfig.DIGITS_BYTES;
        byte[] update = new byte[16];
        int index = 0;
        for (byte b : sourceBytes) {
            if (index >= update.length) {
                break;
            }
            update[index++] = b;
        }

        return new SecretKeySpec(update, "AES");
    }

}
