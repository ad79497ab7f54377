/*
 * Encrypts and decrypts text bodies with AES in CBC mode. encrypt writes a fresh random IV in
 * front of the cipher text and Base64-encodes the whole; decrypt splits that layout again. Both
 * build their Cipher through cipher(), which turns the key text into an AES-128 key, so one key
 * string gives the same key on both sides.
 */
package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The body encoding of the backend protocol: AES/CBC/PKCS5Padding under the first 16 bytes of the
 * SHA-256 of the key text, a random 16-byte IV in front of the cipher text, the whole in Base64
 * without line breaks.
 */
public final class CryptoUtils {

    /**
     * One shared generator supplies every IV, so encrypting the same text twice under one key
     * gives different output.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtils() {
    }

    public static String encrypt(String plain, String key) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // copyOf keeps the IV and pads to the full length; arraycopy then fills the tail with
            // the cipher text. Example: "hi" pads to one 16-byte block, so the output is 32 bytes,
            // or 44 Base64 characters.
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A failure in the cipher reaches the caller as an unchecked IllegalStateException
            // carrying the cause.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String cipherText, String key) {
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            // The first 16 bytes are taken as the IV and the rest as cipher text; a wrong key or a
            // damaged body usually fails at the padding check.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        // SHA-256 gives 32 bytes; the SecretKeySpec below keeps bytes 0 to 15 of them, giving a
        // 128-bit AES key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
