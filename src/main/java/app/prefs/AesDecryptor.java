/*
 * Turns an encoded string back into plain text. AesEncryptor.decode gives the cipher bytes, which
 * are AES-decrypted with a key loaded once from CipherClient when the class initializes. The
 * result is read as a String in the platform default charset.
 */
package app.prefs;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import crypto.AesEncryptor;
import net.idik.lib.cipher.so.CipherClient;

public class AesDecryptor {
    // key is supplied by the native CipherClient library
    private static String key = CipherClient.solcue();
    private static AesEncryptor aesEncryptor = new AesEncryptor();


    public static String decrypt(final String encryptedText) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] plainBytes = decryptBytes(aesEncryptor.decode(encryptedText));
        return new String(plainBytes);
    }

    private static byte[] decryptBytes(final byte[] cipherBytes)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // The key's bytes must be 16, 24 or 32 long for AES, or init throws InvalidKeyException; a
        // wrong key or damaged input can surface at doFinal as BadPaddingException.
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        return cipher.doFinal(cipherBytes);
    }

}
