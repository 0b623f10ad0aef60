/*
 * Stand-in for the native key store that the app's build hides its key in. By the project's rule
 * no key is made or decoded here: it supplies an empty key, so AesDecryptor.decrypt refuses.
 */
package net.idik.lib.cipher.so;

public class CipherClient {

    public static String solcue() {
        return "";
    }
}
