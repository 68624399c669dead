/*
 * Encrypts and decrypts short text with one DES key fixed at creation. Every call builds a fresh
 * Cipher, so an instance holds no cipher state between calls. encrypt and decrypt reverse each
 * other only under the same key, and both report failure as null instead of throwing.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol cipher: DES/ECB/PKCS5Padding over UTF-8 text, with Base64 text on the wire. The key
 * is the first 8 bytes of keys[0] in UTF-8 (shorter keys are padded with zero bytes). Plain Java,
 * so the server stand-in uses this same class.
 */
public final class DesCipher {

    /**
     * The fixed key of the share and login payloads.
     */
    public static final String backupKey = "sytelor!";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private final SecretKeySpec key;

    private DesCipher(SecretKeySpec key) {
        this.key = key;
    }

    public static DesCipher create(String[] keys) {
        // Only keys[0] is used, and a key of 10 ASCII characters keeps just its first 8.
        byte[] keyBytes = Arrays.copyOf(keys[0].getBytes(StandardCharsets.UTF_8), 8);
        return new DesCipher(new SecretKeySpec(keyBytes, "DES"));
    }

    /**
     * Base64 of the cipher text, or null when encryption fails.
     */
    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS5 padding always adds 1 to 8 bytes, so 8 bytes of text give 16 bytes of cipher
            // text and 24 Base64 characters.
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The plain text of Base64 cipher text, or null when it does not decrypt with this key.
     */
    public String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // trim drops surrounding whitespace, such as a trailing newline, which the strict
            // java.util Base64 decoder would reject.
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
