/*
 * Shows the vouchers read in one register session and can close that register. onCreate reads a
 * session id and a cerrarCaja flag from the intent extras. A session id starts postListSesion,
 * which fetches the session's transactions, builds one expandable group of ticket rows through
 * declararVariables and crearTicket, and writes their summed amount to the total text. The close
 * button calls cerrar_caja, which runs postCerrarCaja with the session id stored in preferences;
 * on success that clears the stored session, shows the closing total and finishes. Both requests
 * share one loading dialog and report API, network and other errors through Utils helpers.
 */
package com.dradaren.valepanama.activity.orden_pago;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.adapter.GrupoTicketItem;
import com.dradaren.valepanama.adapter.TicketItem;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.GrupoTicket;
import com.dradaren.valepanama.modelos.TicketValePanama;
import com.dradaren.valepanama.modelos.Transaccion;
import com.dradaren.valepanama.response.CerrarrCajaResponseDradaren;
import com.dradaren.valepanama.response.ValesLeidosResponse;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;
import com.zaihuishou.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResumenValeActivity extends AppCompatActivity {
    //Variables
    //Layout en cuadrícula sin scroll vertical
    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2) {
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };
    /**
     * Static reference set to the current instance in onCreate; it keeps pointing at the most
     * recently created instance until another onCreate replaces it.
     */
    public static Activity ac;
    /**
     * Static, so a single adapter slot is shared across instances; declararVariables replaces it
     * each time the session list loads, and the success callback then expands it.
     */
    private static BaseExpandableAdapter mBaseExpandableAdapter;
    /**
     * Null until postListSesion succeeds with records; declararVariables hands this list to the
     * adapter, and groups are added to the same list after that adapter exists.
     */
    ArrayList<GrupoTicket> grupoTickets;
    CPreferencias cp;
    AlertDialog dialog;
    //Tipos de item de lista
    private final int ITEM_GRUPO_TICKET = 1;
    /**
     * These codes link getItemViewType to getItemView: a GrupoTicket maps to 1 and becomes a
     * GrupoTicketItem, a TicketValePanama maps to 2 and becomes a TicketItem.
     */
    private final int ITEM_TICKET = 2;
    /**
     * Stays empty unless the intent carries a posSessionID extra; postListSesion sends it as the
     * session whose vouchers are listed.
     */
    String posSessionID = "";

    //Vistas
    RecyclerView lista;
    TextView total;
    RelativeLayout cerrar_caja;

    //Cargar vista
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumen_vale);
        // Must follow setContentView, because the injector looks up lista, total and cerrar_caja
        // by id in the inflated layout and throws if one is missing.
        ButterKnife.inject(this);
        // The dialog and preferences are created before any request can start, since
        // postListSesion and postCerrarCaja both use them.
        dialog=new SpotsDialog(this);
        cp=new CPreferencias(ResumenValeActivity.this, MisPreferencias.NOMBREPREFERENCIAS);

        ac=this;

        // Without extras no list is requested and cerrar_caja keeps whatever visibility the layout
        // gives it.
        if(getIntent().getExtras()!=null) {
            Bundle extras = getIntent().getExtras();
            // Bundle.getString returns null for a missing key, so no request is made without a
            // session id; the inner null check repeats this test.
            if(extras.getString("posSessionID")!=null) {
                posSessionID = extras.getString("posSessionID");

                if(posSessionID!=null) {
                    postListSesion();
                }
            }

            // getBoolean yields false for a missing key, so the close button stays hidden unless
            // the caller asks for it.
            if(extras.getBoolean("cerrarCaja")) {
                cerrar_caja.setVisibility(View.VISIBLE);
            } else {
                cerrar_caja.setVisibility(View.GONE);
            }
        }
    }

    //Cerrar la pantalla
    public void pulsar_relative() {
        finish();
    }

    /**
     * Only the presence of the stored session id and token is checked; the close request uses the
     * session id from preferences, not the posSessionID extra.
     */
    public void cerrar_caja() {
        //Comprobar que haya sesión de caja y token de acceso
        if(cp.getString(MisPreferencias.POST_SESSION_ID)!=null  && cp.getString(MisPreferencias.ACCESS_TOKEN)!=null) {
            postCerrarCaja();
        }
    }

    //Declarar variables
    private void declararVariables() {
        // Builds a fresh adapter over grupoTickets; for each item, getItemViewType picks a type
        // code and getItemView turns that code into a row view.
        mBaseExpandableAdapter =
                new BaseExpandableAdapter(grupoTickets) {
                    //Preparar el tipo de vista para cada item del array
                    @Override
                    public AbstractAdapterItem<Object> getItemView(Object type) {
                        // The type arrives as an Object and is cast to int; any code other than 1
                        // or 2, such as the -1 below, yields null.
                        switch ((int) type) {
                            case ITEM_GRUPO_TICKET:
                                return new GrupoTicketItem();
                            case ITEM_TICKET:
                                return new TicketItem();
                            default:
                                return null;
                        }
                    }

                    //Declarar el tipo de ítem según la clase del objeto
                    @Override
                    public Object getItemViewType(Object t) {
                        // Items are told apart by class alone: group header 1, ticket row 2,
                        // anything else -1.
                        if (t instanceof GrupoTicket) {
                            return ITEM_GRUPO_TICKET;
                        }
                        if (t instanceof TicketValePanama) {
                            return ITEM_TICKET;
                        }
                        return -1;
                    }
                };

        //Cargar adapter en la lista
        lista.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lista.setHasFixedSize(true);
        lista.setAdapter(mBaseExpandableAdapter);

        //Acciones sobre los items de la lista
        mBaseExpandableAdapter.setExpandCollapseListener(new BaseExpandableAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int position) {
            }

            @Override
            public void onListItemCollapsed(int position) {
            }
        });
    }

    //Crear items de ejemplo de la lista
    private void crearEjemploTicket() {
        GrupoTicket grupoTicket1 = new GrupoTicket();
        grupoTicket1.setNombre(getString(R.string.vales_leidos));

        ArrayList<TicketValePanama> tickets1=new ArrayList<>();
        tickets1.add(crearTicket(getString(R.string.ticket), "13/03/2018 12:55", "B./5.00", ""));
        tickets1.add(crearTicket(getString(R.string.ticket), "13/03/2018 12:55", "B./10.00", ""));
        tickets1.add(crearTicket(getString(R.string.ticket), "13/03/2018 12:55", "B./10.00", ""));

        grupoTicket1.setTickets(tickets1);
        grupoTicket1.setCantidad(String.valueOf(tickets1.size()));

        grupoTickets.add(grupoTicket1);

        GrupoTicket grupoTicket2 = new GrupoTicket();
        grupoTicket2.setNombre(getString(R.string.resumen_de_vales));

        ArrayList<TicketValePanama> tickets2=new ArrayList<>();
        tickets2.add(crearTicket(getString(R.string.cantidad_vales_leidos), "", "3", ""));
        tickets2.add(crearTicket(getString(R.string.monto_total_leidos), "", "B./25.00", ""));

        grupoTicket2.setTickets(tickets2);
        grupoTicket2.setCantidad(String.valueOf(tickets2.size()));

        grupoTickets.add(grupoTicket2);

        GrupoTicket grupoTicket3 = new GrupoTicket();
        grupoTicket3.setNombre(getString(R.string.vales_invalidos));

        ArrayList<TicketValePanama> tickets3=new ArrayList<>();
        tickets3.add(crearTicket(getString(R.string.cantidad), "", "5", ""));

        grupoTicket3.setTickets(tickets3);
        grupoTicket3.setCantidad(String.valueOf(tickets3.size()));

        grupoTickets.add(grupoTicket3);
    }

    //Crear estructura de un ticket
    private TicketValePanama crearTicket(String nombre, String fecha, String monto, String detalles) {
        // Copies the four strings unchanged into a new ticket: nombre is the row label, fecha the
        // emitted date, monto the shown value and detalles the description; callers here pass an
        // empty string for detalles.
        TicketValePanama ticket=new TicketValePanama();
        ticket.setNombre(nombre);
        ticket.setDateEmitted(fecha);
        ticket.setValue(monto);
        ticket.setDescription(detalles);
        return ticket;
    }

    //Cerrar Caja
    private void postCerrarCaja() {
        // Without a connection only a short toast is shown and no request is sent.
        if(Utils.comprobarConexion(this)) {
            // The dialog is shown only while the activity is not finishing, so no window is opened
            // for a screen that is closing.
            if(!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }
            DradarenApiService client = RestClientDradaren.createService(DradarenApiService.class, "https://api.vale-service.example");
            // Sends the stored session id, access token, merchant id and terminal id; the outcome
            // arrives later on one of the two callbacks below.
            client.postCerrarCaja(cp.getString(MisPreferencias.POST_SESSION_ID), cp.getString(MisPreferencias.ACCESS_TOKEN), cp.getString(MisPreferencias.MERCHANT_ID),
                    cp.getString(MisPreferencias.TERMINAL__ID), new Callback<CerrarrCajaResponseDradaren>() {
                        @Override
                        public void success(CerrarrCajaResponseDradaren objectoResponse, Response response) {
                            // Any exception while handling the reply, for example from a missing
                            // data object, is caught and only printed, leaving the screen open
                            // with no message.
                            try {
                                if (!isFinishing() && dialog != null) {
                                    dialog.dismiss();
                                }

                                // status is a string compared case-insensitively with "true"; any
                                // other value takes the warning branch with the server's message.
                                if (objectoResponse.isStatus().equalsIgnoreCase("true")) {
                                    // The stored state is updated before the finishing check, so
                                    // the register is marked closed even when no confirmation can
                                    // be shown.
                                    cp.setBoolean(MisPreferencias.CAJA_ABIERTA, false);
                                    cp.setString(MisPreferencias.POST_SESSION_ID, null);

                                    if(!isFinishing()) {
                                        AlertDialog.Builder mensaje=new AlertDialog.Builder(ResumenValeActivity.this);
                                        mensaje.setTitle(getString(R.string.caja));
                                        // The closing total from the response is appended directly
                                        // after the caja_cerrada text; only accepting this dialog
                                        // finishes the screen.
                                        mensaje.setMessage(getString(R.string.caja_cerrada) + objectoResponse.getData().getDataCerrarCaja().getTotalAmount());
                                        mensaje.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        });
                                        mensaje.show();
                                    }
                                } else {
                                    // On a refused close the button only dismisses the dialog,
                                    // leaving the screen open so the user can press close again.
                                    if(!isFinishing()) {
                                        AlertDialog.Builder mensaje=new AlertDialog.Builder(ResumenValeActivity.this);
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
                            // Nothing is shown once the activity is finishing.
                            if(!isFinishing()) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                // An error carrying a response body goes to crearMensajeErrorApi;
                                // otherwise a NETWORK kind shows the connection message and any
                                // other kind shows the error's own message.
                                if (error.getResponse() != null && error.getResponse().getBody() != null) {
                                    Utils.crearMensajeErrorApi(ResumenValeActivity.this, error.getResponse().getBody());
                                } else {
                                    if (error != null && error.getKind() != null && error.getKind().name() != null) {
                                        if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                            Utils.mostrarMensaje(ResumenValeActivity.this, ResumenValeActivity.this.getString(R.string.comprobar_conexion));
                                        } else {
                                            Utils.crearAlertaError(ResumenValeActivity.this, error.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(ResumenValeActivity.this, getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }

    //Tickets leídos
    private void postListSesion() {
        // Uses the same connection check, loading dialog and error handling as postCerrarCaja, but
        // asks for the transactions read in the posSessionID session.
        if(Utils.comprobarConexion(this)) {
            if(!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }

            DradarenApiService client = RestClientDradaren.createService(DradarenApiService.class, "https://api.vale-service.example");
            // Sends the posSessionID extra rather than the session id kept in preferences,
            // together with the stored token, merchant id and terminal id.
            client.postValesLeidos(posSessionID, cp.getString(MisPreferencias.ACCESS_TOKEN), cp.getString(MisPreferencias.MERCHANT_ID), cp.getString(MisPreferencias.TERMINAL__ID),
                    new Callback<ValesLeidosResponse>() {
                        @Override
                        public void success(ValesLeidosResponse objectoResponse, Response response) {
                            try {
                                if (!isFinishing() && dialog != null) {
                                    dialog.dismiss();
                                }

                                if (objectoResponse.isStatus().equalsIgnoreCase("true")) {
                                    // If data, its values or the records are missing, nothing is
                                    // built: grupoTickets stays unset and the total keeps its
                                    // layout text.
                                    if(objectoResponse.getData()!=null && objectoResponse.getData().getDataDataValesLeidos()!=null && objectoResponse.getData().getDataDataValesLeidos().getRecords()!=null) {
                                        // A fresh list and adapter are built on each successful
                                        // reply, so results from an earlier load are not carried
                                        // over.
                                        grupoTickets=new ArrayList<>();
                                        declararVariables();

                                        //TICKETS LEÍDOS
                                        GrupoTicket grupoTicket1 = new GrupoTicket();
                                        grupoTicket1.setNombre(getString(R.string.vales_leidos));

                                        ArrayList<TicketValePanama> tickets1=new ArrayList<>();
                                        double total_leido=0.00;

                                        // Transactions lacking a date, amount or card number are
                                        // skipped entirely: they are neither listed nor summed.
                                        for(Transaccion transaccion: objectoResponse.getData().getDataDataValesLeidos().getRecords()) {
                                            if(transaccion.getDate()!=null && transaccion.getAmount()!=null && transaccion.getCardNo()!=null) {
                                                tickets1.add(crearTicket(getString(R.string.ticket) + ": " + transaccion.getCardNo(), transaccion.getDate(), "B./" + transaccion.getAmount(), ""));
                                                // Double.valueOf throws for a non-numeric amount;
                                                // the outer catch then ends the update before the
                                                // total is written.
                                                total_leido += Double.valueOf(transaccion.getAmount());
                                            }
                                        }

                                        grupoTicket1.setTickets(tickets1);
                                        grupoTicket1.setCantidad(String.valueOf(tickets1.size()));

                                        grupoTickets.add(grupoTicket1);

                                        //Mostrar monto total
                                        total.setText("B./" + String.valueOf(total_leido));

                                        //Expandir lista
                                        mBaseExpandableAdapter.expandAllParents();
                                    }
                                } else {
                                    if(!isFinishing()) {
                                        AlertDialog.Builder mensaje=new AlertDialog.Builder(ResumenValeActivity.this);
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
                            // When the activity is not finishing, the error is handled exactly as
                            // in postCerrarCaja: a response body, a NETWORK error, or the error's
                            // own message.
                            if(!isFinishing()) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                if (error.getResponse() != null && error.getResponse().getBody() != null) {
                                    Utils.crearMensajeErrorApi(ResumenValeActivity.this, error.getResponse().getBody());
                                } else {
                                    if (error != null && error.getKind() != null && error.getKind().name() != null) {
                                        if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                            Utils.mostrarMensaje(ResumenValeActivity.this, ResumenValeActivity.this.getString(R.string.comprobar_conexion));
                                        } else {
                                            Utils.crearAlertaError(ResumenValeActivity.this, error.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                    });
        } else {
            // With no connection, only this toast is shown and no request is sent.
            Toast.makeText(ResumenValeActivity.this, getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }
}
