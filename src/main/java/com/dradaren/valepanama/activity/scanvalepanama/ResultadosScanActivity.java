/*
 * Lists a batch of scanned tickets. onCreate reads an int tipo and a JSON array of tickets from
 * the intent, parses it with Gson into TicketValePanama objects, shows them through AdapterVales
 * in a vertical list and titles the screen by tipo. Both the relative tap and the back button
 * close it with RESULT_OK and an empty intent, so the caller's onActivityResult sees success
 * either way.
 */
package com.dradaren.valepanama.activity.scanvalepanama;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradaren.valepanama.R;
import com.dradaren.valepanama.adapter.AdapterVales;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.modelos.TicketValePanama;

import java.util.ArrayList;
import java.util.List;

public class ResultadosScanActivity extends AppCompatActivity {

    @InjectView(R.id.lista)
    RecyclerView lista;

    @InjectView(R.id.titulo)
    TextView titulo;

    int tipo;
    AdapterVales adapterVales;
    ArrayList<TicketValePanama> tickets;

    public ResultadosScanActivity(){}

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultados_scan);

        ButterKnife.inject(this);

        Bundle bundle = getIntent().getExtras();
        // The extras are required: a missing bundle throws here, and a missing tipo reads as 0.
        tipo = bundle.getInt("tipo");
        String ticketsJson = bundle.getString("tickets");

        Gson gson = new Gson();
        // The TypeToken keeps the element type that erasure would lose; a null tickets string
        // makes Gson return null, which the adapter then receives.
        tickets = gson.fromJson(ticketsJson, new TypeToken<List<TicketValePanama>>() {}.getType());

        adapterVales = new AdapterVales(tickets,this);

        RecyclerView.LayoutManager lManager;

        lista.setHasFixedSize(true);
        lManager = new LinearLayoutManager(this);
        lista.setLayoutManager(lManager);
        lista.setAdapter(adapterVales);

        // Any other tipo, including the default 0, gets the pay title.
        if ( tipo == Enumerados.ABRIR_CAJA_ESCANEAR_TEST ) {
            titulo.setText(getString(R.string.titulo_test));
        } else {
            titulo.setText(getString(R.string.titulo_pagar));
        }

    }

    @OnClick(R.id.relative)
    public void pulsar_relative(){
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {

        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK,returnIntent);
        finish();

    }

}
