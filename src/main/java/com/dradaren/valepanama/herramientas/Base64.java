package com.dradaren.valepanama.herramientas;

/**
 * Texto Base64 de unos bytes, con el codificador de la plataforma.
 */
public class Base64 {

    /**
     * NO_WRAP keeps the output on one line, e.g. 3 bytes give 4 characters.
     */
    public static String encodeBytes(byte[] bytes) {
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
