/*
 * Lists the register sessions linked to one payment order passed in the intent. onCreate reads the
 * serialized ordenPago extra, derives a status and labels the screen with the order number.
 * declararVariables then creates the preferences, loading dialog, empty list and adapter, and only
 * after that may postListSesion run. postListSesion asks the server for the order's sessions,
 * appends each returned record to the shared list and tells the adapter to redraw.
 */
package com.dradaren.valepanama.activity.orden_pago;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.adapter.AdapterSesion;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.ListSesion;
import com.dradaren.valepanama.modelos.ListaPago;
import com.dradaren.valepanama.response.ListSesionesResponse2;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SesionCajaActivity extends AppCompatActivity {
    //Variables
    ListaPago pago;
    AdapterSesion adapter;
    ArrayList<ListSesion> listado;
    CPreferencias cp;
    AlertDialog dialog;
    String status="";

    //Vistas
    RecyclerView lista;

    TextView pago_caja;

    //Cargar vista
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sesion_caja);
        // Must follow setContentView, since the injector looks up lista and pago_caja in the
        // inflated layout.
        ButterKnife.inject(this);

        //OBTENER ORDEN DE PAGO
        if(getIntent().getExtras()!=null) {
            Bundle extras = getIntent().getExtras();

            // getSerializable returns null for a missing key; pago then stays null, so no label is
            // set and no request is made.
            if(extras.getSerializable("ordenPago")!=null) {
                pago=(ListaPago) extras.getSerializable("ordenPago");

                if(pago!=null) {
                    // The status falls back to "A" when the order's status is null or an empty
                    // string.
                    if(pago.getStatus()!=null && !pago.getStatus().equalsIgnoreCase("")) {
                        status=pago.getStatus();
                    } else {
                        status="A";
                    }

                    if(pago.getPmOrderNo()!=null && !pago.getPmOrderNo().equalsIgnoreCase("")) {
                        // The order number is appended directly after the sesion_caja_pago text;
                        // without an order number the label keeps its layout text.
                        pago_caja.setText(getString(R.string.sesion_caja_pago) + pago.getPmOrderNo());
                    }
                }
            }
        }

        // Must run before postListSesion, because the request uses cp and dialog, and its callback
        // fills listado through adapter, all created there.
        declararVariables();

        // The request needs the order number, so a missing order or order number leaves the list
        // empty.
        if(pago!=null && pago.getPmOrderNo()!=null) {
            postListSesion();
        }
    }

    //Cerrar la pantalla
    public void pulsar_relative() {
        finish();
    }

    //Declarar variables
    private void declararVariables() {
        cp=new CPreferencias(SesionCajaActivity.this, MisPreferencias.NOMBREPREFERENCIAS);
        dialog=new SpotsDialog(this);

        listado=new ArrayList<ListSesion>();
        lista.setHasFixedSize(true);
        RecyclerView.LayoutManager lManager = new LinearLayoutManager(this);
        lista.setLayoutManager(lManager);

        adapter=new AdapterSesion(listado, this);
        lista.setAdapter(adapter);
    }

    //Obtener listado de sesiones
    private void postListSesion() {
        if(Utils.comprobarConexion(SesionCajaActivity.this)) {
            if(!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }

            DradarenApiService client = RestClientDradaren.createService(DradarenApiService.class, "https://api.vale-service.example");
            // Only the stored token, the merchant id and the order number vary here; the first
            // argument is the fixed code "E" and three others are empty strings.
            client.postListSesiones2("E", "", cp.getString(MisPreferencias.ACCESS_TOKEN), cp.getString(MisPreferencias.MERCHANT_ID), "", pago.getPmOrderNo(),
                    new Callback<ListSesionesResponse2>() {
                        @Override
                        public void success(ListSesionesResponse2 objectoResponse, Response response) {
                            try {
                                if (!isFinishing() && dialog != null) {
                                    dialog.dismiss();
                                }

                                if (objectoResponse.isStatus().equalsIgnoreCase("true")) {
                                    if(objectoResponse.getData()!=null && objectoResponse.getData().getData()!=null && objectoResponse.getData().getData().getRecords()!=null) {
                                        // Records are appended to listado, the list given to the
                                        // adapter, and notifyDataSetChanged asks it to redraw;
                                        // listado is never cleared, so a repeated call would
                                        // append the same records again.
                                        for(ListSesion listaSesion: objectoResponse.getData().getData().getRecords()) {
                                            listado.add(listaSesion);
                                        }

                                        if(adapter!=null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    // A refused request shows the server's message in a dialog
                                    // whose button only dismisses it.
                                    if(!isFinishing()) {
                                        AlertDialog.Builder mensaje=new AlertDialog.Builder(SesionCajaActivity.this);
                                        mensaje.setTitle(getString(R.string.aviso));
                                        mensaje.setMessage(objectoResponse.getMessage());
                                        mensaje.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        mensaje.show();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Skipped once the activity is finishing; otherwise a response body
                            // goes to crearMensajeErrorApi, a NETWORK error shows the connection
                            // message, and any other error shows its own message.
                            if(!isFinishing()) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                if (error.getResponse() != null && error.getResponse().getBody() != null) {
                                    Utils.crearMensajeErrorApi(SesionCajaActivity.this, error.getResponse().getBody());
                                } else {
                                    if (error != null && error.getKind() != null && error.getKind().name() != null) {
                                        if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                            Utils.mostrarMensaje(SesionCajaActivity.this, SesionCajaActivity.this.getString(R.string.comprobar_conexion));
                                        } else {
                                            Utils.crearAlertaError(SesionCajaActivity.this, error.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                    });
        } else {
            // With no connection, only this toast is shown and the list stays empty.
            Toast.makeText(SesionCajaActivity.this, getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }
}
