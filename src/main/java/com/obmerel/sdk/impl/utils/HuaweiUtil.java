/*
 * Base64-encodes and decodes bytes with a hand-built table, builds a sorted, URL-encoded key=value
 * string from a map, and signs or verifies content with SHA256withRSA. generateCPSign passes
 * format's output, as UTF-8, to signWithPrivateKey, which reads a Base64 PKCS#8 key and returns a
 * Base64 signature. doCheck reverses this with a Base64 X.509 public key. The two static tables
 * are shared by all calls and are filled once at class load.
 */
package com.obmerel.sdk.impl.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class HuaweiUtil {
    /**
     * Index 64 is the '=' pad that encode writes into a 4-char group whose 3-byte input was short;
     * decode never reads this array.
     */
    private static char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    private static byte[] BASE64_DECODE_TABLE = new byte[256];

    static {
        // Every entry starts at -1, so decode skips anything outside the 64 symbols, including
        // '=', spaces and line breaks.
        for (int i = 0; i < 256; i++) BASE64_DECODE_TABLE[i] = -1;
        for (int i = 'A'; i <= 'Z'; i++) BASE64_DECODE_TABLE[i] = (byte) (i - 'A');
        for (int i = 'a'; i <= 'z'; i++) BASE64_DECODE_TABLE[i] = (byte) (i + 26 - 'a');
        for (int i = '0'; i <= '9'; i++) BASE64_DECODE_TABLE[i] = (byte) (i + 52 - '0');
        BASE64_DECODE_TABLE['+'] = 62;
        BASE64_DECODE_TABLE['/'] = 63;
    }

    public static String encode(byte[] data) {
        return encode(data, data.length);
    }

    /**
     * Reads only the first dataLength bytes, so dataLength must not exceed data.length. Every 3
     * bytes become 4 chars, rounded up, so 5 bytes give 8. For the single byte 0x01, val is
     * 0x010000, both last slots get '=', a 12-bit shift leaves 16 ('Q') and the last leaves 0
     * ('A'), giving AQ==.
     */
    public static String encode(byte[] data, int dataLength) {
        char[] out = new char[((dataLength + 2) / 3) * 4];

        for (int i = 0, index = 0; i < dataLength; i += 3, index += 4) {
            boolean quad = false;
            boolean trip = false;
            int val = (0xFF & data[i]);
            val <<= 8;
            if ((i + 1) < dataLength) {
                val |= (0xFF & data[i + 1]);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < dataLength) {
                val |= (0xFF & data[i + 2]);
                quad = true;
            }
            // Slots are filled right to left, shifting val 6 bits between them, so the low 6 bits
            // always belong to the slot being written.
            out[index + 3] = BASE64_ALPHABET[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 2] = BASE64_ALPHABET[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 1] = BASE64_ALPHABET[val & 0x3F];
            val >>= 6;
            out[index + 0] = BASE64_ALPHABET[val & 0x3F];
        }
        return new String(out);
    }

    public static byte[] decode(String str) {
        // count only characters that belong to the Base64 alphabet
        int len = str.length();
        for (int ix = 0; ix < str.length(); ix++) {
            if (str.charAt(ix) > 255 || BASE64_DECODE_TABLE[str.charAt(ix)] < 0) {
                --len;
            }
        }
        // 4 symbols give 3 bytes; 3 leftover symbols (18 bits) add 2 bytes and 2 symbols (12 bits)
        // add 1, while a lone symbol holds under 8 bits and adds none. For AQ==, len is 2 and
        // outLen 1.
        int outLen = len / 4 * 3;
        int rest = len % 4;
        if (rest == 3) {
            outLen += 2;
        }
        if (rest == 2) {
            outLen += 1;
        }
        byte[] tmp = new byte[outLen];
        int index = 0;
        int val = 0;
        int shift = 0;
        for (int ix = 0; ix < str.length(); ix++) {
            // The char is checked first because a char above 255 would index past the 256-entry
            // table.
            byte b = (str.charAt(ix) > 255) ? (byte) -1 : BASE64_DECODE_TABLE[str.charAt(ix)];
            if (b >= 0) {
                shift += 6;
                val = (val << 6) | b;
                // A byte is written once 8 bits are pending; leftover bits wait for the next
                // symbol, and bits still pending at the end are dropped.
                if (shift >= 8) {
                    shift -= 8;
                    tmp[index] = (byte) ((val >> shift) & 0xFF);
                    index++;
                }
            }
        }
        if (index != tmp.length) {
            return new byte[0];
        }
        return tmp;
    }

    /**
     * Returns an empty string when appSecret is not a usable Base64 PKCS#8 RSA key, because
     * signWithPrivateKey swallows every exception.
     */
    public static String generateCPSign(Map<String, String> params, String appSecret) {

        String data = HuaweiUtil.format(params);
        return signWithPrivateKey(data.getBytes(Charset.forName("UTF-8")), appSecret);
    }

    /**
     * Any exception, such as a malformed key or signature, is printed and yields false.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {

        KeyFactory keyFactory;
        if (TextUtils.isEmpty(publicKey)) {
            return false;
        }

        try {
            keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = HuaweiUtil.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            java.security.Signature signature = java.security.Signature.getInstance("SHA256WithRSA");

            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));

            return signature.verify(decode(sign));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Keys come out in ascending String order and only values are encoded, so {b=x y, a=1*}
     * becomes a=1%2A&b=x%20y. An empty map throws StringIndexOutOfBoundsException when the
     * trailing '&' is cut, and a null key or value throws NullPointerException.
     */
    public static String format(Map<String, String> map) {
        StringBuffer buffer = new StringBuffer();
        Map<String, String> sortedMap = new TreeMap<String, String>(map);
        Set<Map.Entry<String, String>> entrys = sortedMap.entrySet();

        try {
            for (Map.Entry<String, String> entry : entrys) {
                buffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
            }
        } catch (UnsupportedEncodingException ex) {
            Log.w("HuaweiUtil", "Encode parameters failed.");
            ex.printStackTrace();
        }
        String tempr = buffer.toString().substring(0, buffer.toString().length() - 1);
        // URLEncoder writes a space as '+' and leaves '*' alone; a literal '+' in a value is
        // already %2B, so only spaces become %20 here.
        tempr = tempr.replaceAll("\\+", "%20");
        tempr = tempr.replaceAll("\\*", "%2A");
        return tempr;
    }

    private static String signWithPrivateKey(byte[] content, String privateKey) {
        try {
            byte[] keyBytes = decode(privateKey);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyFactory.generatePrivate(keySpec);
            java.security.Signature signature = java.security.Signature.getInstance("SHA256WithRSA");
            signature.initSign(priKey);
            signature.update(content);
            byte[] signed = signature.sign();
            return HuaweiUtil.encode(signed);

        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Each digit is drawn uniformly with java.util.Random, so leading zeros occur; num of 0 or
     * less gives an empty string.
     */
    public static String getRandomNum(int num) {
        String str = "0123456789";
        Random r = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < num; i++) {
            sb.append(str.charAt(r.nextInt(str.length())));
        }
        return sb.toString();
    }
}
