package com.renrivik.rerurneeapp.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of the values the server sends encrypted (IM password, video and cover URLs):
 * Base64 text, AES/ECB/PKCS5Padding, with the UTF-8 bytes of a 16-byte key.
 */
public class AES {

    /**
     * Throws when the key is not 16 bytes long or the text is not valid cipher text for it.
     */
    public static String Decrypt(String sSrc, String sKey) throws Exception {
        byte[] raw = sKey.getBytes(StandardCharsets.UTF_8);
        if (raw.length != 16) {
            throw new IllegalArgumentException("AES key must be 16 bytes");
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"));
        byte[] original = cipher.doFinal(Base64.decode(sSrc, Base64.DEFAULT));
        return new String(original, StandardCharsets.UTF_8);
    }
}
