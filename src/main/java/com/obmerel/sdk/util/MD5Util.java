/*
 * Computes the MD5 digest of a string as 32 uppercase hex characters, and compares digests;
 * HttpUtil relies on MD5 for all its signs and checksums.
 */
package com.obmerel.sdk.util;

import java.security.MessageDigest;

public class MD5Util {
    public static String MD5(String source) {
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};//用来将字节转换成 16 进制表示的字符
        try {
            // Uses the platform default charset, so the same text must be encoded the same way on
            // both sides for the digests to match.
            byte[] strTemp = source.getBytes();
            //使用 MD5 创建 MessageDigest 对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte b : md) {
                // >>> binds tighter than &, so this takes the high nibble: byte 0xA5 gives 'A'
                // here and '5' below.
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 比较md5是否正确，doUpper表示对参数src执行MD5.MD5(src).toUpperCase()执行大写转换
     */
    public static boolean checkSum(String src, String otherSrc, boolean doUpper) {
        // Compares the digest of src with otherSrc, ignoring the case of otherSrc.
        String sumStr = MD5(src);
        if (doUpper) {
            sumStr = sumStr.toUpperCase();
        }
        return sumStr.equals(otherSrc.toUpperCase());
    }
}
