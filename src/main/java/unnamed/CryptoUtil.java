package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the parameters a web page of the app receives, in AesUtil's form (CBC, the same IV,
 * Base64) under a key given by the caller.
 */
public class CryptoUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @param key its first 16 bytes (zero-padded) are the AES key
     */
    public static String encrypt(String content, String key) throws Exception {
        // Longer keys are cut to 16 bytes and shorter ones padded with zero bytes; a null key
        // throws here.
        SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 16), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec("0102030405060708".getBytes(UTF_8)));
        // NO_WRAP keeps the output on one line, with no line breaks inside the page's parameter.
        return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF_8)), Base64.NO_WRAP);
    }
}
