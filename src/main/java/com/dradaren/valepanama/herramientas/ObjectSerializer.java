/*
 * Converts a Serializable object to hex text with Java serialization, and back. serialize writes
 * the object into a byte buffer and emits two lowercase hex digits per byte. deserialize parses
 * each two-character pair back into a byte and reads the object, so it expects text produced by
 * serialize.
 */
package com.dradaren.valepanama.herramientas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Convierte un objeto Serializable en texto hexadecimal, para guardarlo en SharedPreferences, y
 * de vuelta.
 */
public class ObjectSerializer {

    public static String serialize(Serializable obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        out.close();
        StringBuilder texto = new StringBuilder();
        for (byte b : bytes.toByteArray()) {
            // Masking turns each byte into 0..255, so -1 becomes 255 and prints as "ff". %02x pads
            // small values, so 10 prints as "0a".
            texto.append(String.format("%02x", b & 0xff));
        }
        return texto.toString();
    }

    public static Object deserialize(String str) throws IOException {
        // Null or empty text returns null instead of throwing.
        if (str == null || str.length() == 0) {
            return null;
        }
        // Odd-length text drops its final character, because only complete pairs are read.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found is rethrown as an IOException, so callers handle a
            // single exception type.
            throw new IOException(e);
        }
    }
}
