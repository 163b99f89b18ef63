/*
 * Checks HuaweiUtil's Base64 coding against java.util.Base64, and its RSA signing round trip.
 * Params are formatted into a sorted, percent-encoded query string, signed with a Base64 private
 * key and verified with the matching public key.
 */
package com.obmerel.sdk.impl.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class HuaweiUtilTest {

    @Test
    public void base64MatchesTheStandardAndSkipsLineBreaks() {
        byte[] data = new byte[100];
        new Random(7).nextBytes(data);
        // Lengths 0 to 3 cover empty input and each padding case: 1 byte ends in ==, 2 bytes end
        // in =, and 3 bytes need no padding.
        for (int n = 0; n <= 3; n++) {
            byte[] part = Arrays.copyOf(data, n);
            String standard = Base64.getEncoder().encodeToString(part);
            assertEquals(standard, HuaweiUtil.encode(part));
            assertArrayEquals(part, HuaweiUtil.decode(standard));
        }
        // The MIME encoder breaks lines after 76 characters, so the 136-character encoding of 100
        // bytes holds one CRLF that decode has to skip.
        assertArrayEquals(data, HuaweiUtil.decode(Base64.getMimeEncoder().encodeToString(data)));
    }

    @Test
    public void cpSignPassesTheCheckOnlyUntampered() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        Map<String, String> params = new HashMap<>();
        params.put("ts", "1700000000000");
        params.put("playerId", "p 1*");
        params.put("appId", "a+b");
        String content = HuaweiUtil.format(params);
        // Keys come out sorted and values percent-encoded, with + as %2B, space as %20 and * as
        // %2A.
        assertEquals("appId=a%2Bb&playerId=p%201%2A&ts=1700000000000", content);

        String sign = HuaweiUtil.generateCPSign(params, privateKey);
        assertTrue(HuaweiUtil.doCheck(content, sign, publicKey));
        assertFalse(HuaweiUtil.doCheck(content.replace("ts=17", "ts=18"), sign, publicKey));
        // Swapping one character of the signature between A and B always changes it, so the check
        // has to fail.
        String tampered = sign.substring(0, 5) + (sign.charAt(5) == 'A' ? 'B' : 'A') + sign.substring(6);
        assertFalse(HuaweiUtil.doCheck(content, tampered, publicKey));
    }
}
