/*
 * Wraps one named SharedPreferences file, opened in private mode, with typed getters and setters.
 * Each method reopens the file by the name given at construction, and each write goes through its
 * own editor and commit(). String lists are turned into a single string by ObjectSerializer and
 * read back the same way, so the writer and the reader must use the same key. A missing key yields
 * a fixed default for each type.
 */
package com.dradaren.valepanama.herramientas;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class CPreferencias {

    private Context _ctx;
    private static final String TAG = "Clase preferencias";
    /**
     * Name of the file every method opens; two instances built with the same name read and write
     * the same stored data.
     */
    private String nombrePreferencias;




    public CPreferencias(Context context,String pNombrePreferencia){
        _ctx = context;
        nombrePreferencias = pNombrePreferencia;

    }

    public Context getContext(){
        return _ctx;
    }

    public String getNombrePreferencias(){
        return nombrePreferencias;
    }

    public String getString(String key){
        SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return prefs.getString(key, null);
    }

    public int getInt(String key){
        SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        // Returns -1 when the key is absent, so a stored -1 can't be told apart from a missing
        // key.
        return prefs.getInt(key, -1);
    }

    public float getFloat(String key){
        SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        // Same -1 default as getInt, returned as -1.0f.
        return prefs.getFloat(key, -1);
    }
    public boolean getBoolean(String key){
        SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        // Returns false when the key is absent, the same as a stored false.
        return prefs.getBoolean(key, false);
    }
    public void eliminarPref(String key){
        SharedPreferences pref = getContext().getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE); // Obtengo mis preferencias
        // commit() writes to storage synchronously on the calling thread, unlike apply().
        pref.edit().remove(key).commit();
    }

    public void eliminarPrefALL() {
        SharedPreferences pref = getContext().getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        // Removes every key in this named file only; other preference files are untouched.
        pref.edit().clear().commit();
    }


    /**
     * Each setter opens and commits its own editor, so several setX calls in a row are written one
     * by one, not as one batch.
     */
    public void setInt(String key, int dato) {
        SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, dato);
        editor.commit();
    }

    public void setString(String key, String dato) {
        SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, dato);
        editor.commit();
    }

    public void setFloat(String key, float dato){
        SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(key, dato);
        editor.commit();
    }
    public void setBoolean(String key, boolean dato){
        SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, dato);
        editor.commit();
    }


    public void setArrayListString(String key, ArrayList<String> lista){
        SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try{
            // If serialization throws IOException, nothing is put for the key, but the editor is
            // still committed, so any earlier value stays.
            editor.putString(key, ObjectSerializer.serialize(lista));
        }catch (IOException e){

        }

        editor.commit();

    }

    public ArrayList<String> getArrayListString(String key){
        ArrayList<String> lista = null;
        SharedPreferences prefs = getContext().getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        try{

            // When the key is absent, the default is a serialized empty list, so a missing key
            // gives an empty list rather than null; if an IOException is thrown, lista keeps its
            // initial null.
            lista = (ArrayList<String>) ObjectSerializer.deserialize(prefs.getString(key, ObjectSerializer.serialize(new ArrayList<String>())));
        }catch (IOException e){

        }
        return lista;

    }

    public Map<String,?> getAllPreferences(){
        SharedPreferences pref = getContext().getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);
        // Returns every key with its stored value as returned by getAll(); callers should not
        // modify this map.
        return pref.getAll();
    }

    public void logAllPreferences(){
        SharedPreferences pref = getContext().getSharedPreferences(nombrePreferencias, Context.MODE_PRIVATE);

        for(Map.Entry<String,?> entry : pref.getAll().entrySet()){


        }
    }


}
