/*
 * Checks that the request signature is the MD5 of the __ts value, the app key and the remaining
 * pairs sorted by key and URL-encoded.
 */
package com.renrivik.jo3.core.net;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RestClentBuilderTest {

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // "%032x" pads with zeros, so a digest with leading zero bytes still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signatureHashesTimeKeyAndSortedEncodedPairs() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("b", "x y");
        params.put("a", "1");
        // __ts supplies the time in front and is left out of the pair list; the space in "x y" is
        // expected as %20.
        params.put("__ts", "1700");
        assertEquals(md5("1700" + RestClentBuilder.Appkey + "a=1&b=x%20y"),
                RestClient.builder().getsignature(params));
    }
}
