/*
 * Stand-in for the payment SDK's com.zenbevio.pay.utils.Md5Algorithm (the SDK is not served by any
 * registry): signs a parameter string with the merchant's key, as the MD5 of
 * "params&key=KEY" in lower-case hex.
 */
package com.zenbevio.pay.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Algorithm {

    private static final Md5Algorithm INSTANCE = new Md5Algorithm();

    public static Md5Algorithm getInstance() {
        return INSTANCE;
    }

    public String sign(String params, String key) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5")
                    .digest((params + "&key=" + key).getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
