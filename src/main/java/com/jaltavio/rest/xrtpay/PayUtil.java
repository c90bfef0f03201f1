package com.jaltavio.rest.xrtpay;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signing helper of the payment clients.
 */
public class PayUtil {

    /**
     * MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits. Callers that need upper case
     * convert the result.
     */
    public static String MD5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
