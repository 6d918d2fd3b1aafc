/*
 * Rebuilds the saved notifications for display. Each JSON string stored in preferences under
 * MisPreferencias.NOTIFICACIONES becomes a Notificacion through Gson. The resulting list goes to
 * AdapterNotificacion in a vertical RecyclerView, in the order it was stored.
 */
package com.dradaren.valepanama.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.adapter.AdapterNotificacion;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.modelos.Notificacion;
import com.google.gson.Gson;

import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * Lista de las notificaciones push que recibio este dispositivo, guardadas por
 * FirebaseMessagingService, la mas nueva primero.
 */
public class NotificacionActivity extends AppCompatActivity {
    RecyclerView lista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificacion);
        // Must come after setContentView so that lista is bound before it is used below.
        ButterKnife.inject(this);

        CPreferencias cp = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);
        ArrayList<Notificacion> notificaciones = new ArrayList<>();
        ArrayList<String> guardadas = cp.getArrayListString(MisPreferencias.NOTIFICACIONES);
        // With no saved list the screen simply shows an empty list.
        if (guardadas != null) {
            for (String json : guardadas) {
                notificaciones.add(new Gson().fromJson(json, Notificacion.class));
            }
        }
        lista.setLayoutManager(new LinearLayoutManager(this));
        lista.setAdapter(new AdapterNotificacion(notificaciones, this));
    }

    /**
     * Called by the view injector when R.id.relative is clicked. It closes the screen.
     */
    public void pulsar_relative() {
        finish();
    }
}
