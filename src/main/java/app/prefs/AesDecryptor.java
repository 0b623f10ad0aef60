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


    public static String decrypt(final String strPlain) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String returnString = null;
        byte[] cipherText = decryptBytes(aesEncryptor.decode(strPlain));
        returnString = new String(cipherText);
        return returnString;
    }

    private static byte[] decryptBytes(final byte[] plainBytes)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] returnBytes = null;

        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);

        returnBytes = cipher.doFinal(plainBytes);

        return returnBytes;
    }

}
