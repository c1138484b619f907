/*
 * Hashes a string with MD5 or SHA-1 and returns the digest as lowercase hexadecimal. Both methods
 * share the same byte-to-hex loop.
 */
package com.bratara.meisdk.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignTools {
    /**
     * 对输入的字符串进行MD5加密
     * 
     * @param pwd
     *            要进行加密的字符串
     */
    public static String md5(String pwd) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // getBytes uses the platform default charset, so non-ASCII input can hash differently
        // across devices, and a null pwd throws here.
        md.update(pwd.getBytes());
        StringBuffer buf = new StringBuffer();
        byte[] temp = md.digest();
        int i;
        for (int offset = 0; offset < temp.length; offset++) {
            i = temp[offset];
            // Java bytes are signed, so adding 256 maps, for example, -1 to 255 before hex
            // conversion.
            if (i < 0) {
                i += 256;
            }
            // Pads single-digit values, so 0x0a becomes "0a". This keeps the output at 32
            // characters for MD5 and 40 for SHA-1.
            if (i < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }

    /**
     * 对输入的字符串进行SHA1加密
     * 
     * @param pwd
     *            要进行加密的字符串
     */
    public static String sha1(String pwd) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        md.update(pwd.getBytes());
        StringBuffer buf = new StringBuffer();
        byte[] temp = md.digest();
        int i;
        for (int offset = 0; offset < temp.length; offset++) {
            i = temp[offset];
            if (i < 0) {
                i += 256;
            }
            if (i < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }
}
