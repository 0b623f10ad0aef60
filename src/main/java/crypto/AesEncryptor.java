/*
 * Turns Base64 text into its raw bytes with Android's decoder.
 */
package crypto;

import android.util.Base64;

public class AesEncryptor {

    /** The bytes that a Base64 text stands for. */
    public byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
