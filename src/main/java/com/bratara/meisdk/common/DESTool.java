package com.bratara.meisdk.common;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of the phone number that goes with a verification-code request (User/VerifyCode/{phone}/{key}),
 * so the server can tell the request comes from the app.
 */
public class DESTool {
    /**
     * The shared key is not part of this code; set the server's key here (8 bytes).
     */
    private static final String KEY = "YOUR_KEY";

    /**
     * DES/ECB/PKCS5Padding, result as upper-case hex so it can stand in a URL path.
     */
    public static String encode(String data) {
        try {
            // UTF-8, so the same phone number gives the same bytes on every device.
            return toHex(encrypt(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // DES is part of every Java / Android runtime
            throw new IllegalStateException(e);
        }
    }

    private static byte[] encrypt(byte[] data) throws GeneralSecurityException {
        // DESKeySpec uses the first 8 key bytes and throws InvalidKeyException when there are
        // fewer. encode turns that into IllegalStateException.
        DESKeySpec keySpec = new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
        // PKCS5 pads to the 8-byte block. An 11-digit number becomes 16 bytes, i.e. 32 hex
        // characters.
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // The mask gives 0 to 255, so negative bytes print as two digits (-1 as FF).
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
