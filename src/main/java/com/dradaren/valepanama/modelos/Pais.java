/*
 * Builds the country list from the bundled countries.dat asset. leerFichero reads it line by line
 * as UTF-8 and passes each line with its zero-based index to the constructor. The constructor
 * splits the line into name, code and dial code, then looks up a flag drawable by that same index.
 * Reordering or inserting lines in the file therefore shifts every later flag.
 */
package com.dradaren.valepanama.modelos;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Pais {
    String code;
    String name;
    String dial_code;

    private int mResId;
    private int mNum;

    /**
     * Expects at least three comma-separated fields in the order name, code, dial code; fewer
     * throws ArrayIndexOutOfBoundsException, and a comma inside a name shifts the fields. For
     * example, "Panama,PA,507" gives dial_code "+507".
     */
    public Pais(Context context, String line, int i) {
        String[] data = line.split(",");
        this.mNum =i;

        this.name = data[0];
        this.code = data[1];
        this.dial_code = "+"+data[2];

        // Flag drawables are named after the line index: f000, f001, ...
        String resourceName = String.format("f%03d", i);
        // getIdentifier returns 0 when no drawable has that name, so mResId is 0 for a line
        // without a flag; index 7 looks for f007 and index 1000 for f1000.
        mResId = context.getApplicationContext().getResources().getIdentifier(resourceName,
                "drawable", context.getApplicationContext().getPackageName());
    }

    public Pais() {
    }

    public int getmResId() {
        return mResId;
    }

    public void setmResId(int mResId) {
        this.mResId = mResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDial_code() {
        return dial_code;
    }

    public void setDial_code(String dial_code) {
        this.dial_code = dial_code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    /**
     * Returns entries in file order. If the asset cannot be opened the list is empty, and a failed
     * read keeps the entries built before it; exceptions other than IOException, such as one from
     * the constructor, are not caught here.
     */
    public static ArrayList<Pais> leerFichero(Context context) {
        BufferedReader reader = null;
        ArrayList<Pais> paises = new ArrayList<Pais>();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getApplicationContext().getAssets().open("countries.dat"), "UTF-8"));

            String mLine;
            int i = 0;
            while ((mLine = reader.readLine()) != null) {
                Pais pais = new Pais(context, mLine, i);
                paises.add(pais);
                i++;
            }

        } catch (IOException e) {
            // return whatever was read so far
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return paises;
    }

}
