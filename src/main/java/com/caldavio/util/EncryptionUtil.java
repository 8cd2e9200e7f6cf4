package com.caldavio.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts settings stored encrypted: Base64 of AES-128/ECB/PKCS5 cipher text under the key below,
 * as "openssl enc -aes-128-ecb -K 63616c646176696f2d70726f78792121 -base64" writes it.
 */
public class EncryptionUtil {

    private static final byte[] KEY = "caldavio-proxy!!".getBytes(StandardCharsets.UTF_8);

    public static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(encrypted));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("cannot decrypt setting: " + e.getMessage(), e);
        }
    }
}
