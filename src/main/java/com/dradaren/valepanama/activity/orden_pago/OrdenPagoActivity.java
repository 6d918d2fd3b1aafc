/*
 * Lets the user pick a start and end day, then lists the payments the API returns for that range
 * and the stored merchant. onCreate binds the views and then declararVariables builds the
 * preferences wrapper, loading dialog, list and adapter. The calendar sheet keeps dateInicio and
 * dateFinal so a start after the chosen end, or an end before the chosen start, is refused. A
 * search needs both fields filled and posts the range with the access token; a successful reply is
 * appended to listado and the adapter redrawn, while errors end in a dialog or message.
 */
package com.dradaren.valepanama.activity.orden_pago;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.adapter.AdapterOrdenPago;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.ListaPago;
import com.dradaren.valepanama.response.ListaPagoResponse;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;
import com.stacktips.view.CalendarListener;
import com.stacktips.view.CustomCalendarView;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrdenPagoActivity extends AppCompatActivity {
    // VARIABLES GLOBALES
    CPreferencias cp;

    /**
     * Loading dialog shown while the payments request runs.
     */
    AlertDialog dialog;
    /**
     * Picked days at midnight, each compared with the other when a new day is picked; null until a
     * day is chosen.
     */
    Date dateInicio;
    Date dateFinal;
    /**
     * List handed to the adapter at creation; search results are appended to this same instance.
     */
    ArrayList<ListaPago> listado;
    AdapterOrdenPago adapter;

    // VARIABLES XML
    EditText fecha_inicio;
    EditText fecha_fin;
    RecyclerView lista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orden_pago);
        ButterKnife.inject(this);

        // Must come after injection because it configures the bound views.
        declararVariables();
    }

    // INIT SECTION XML -----------------------------------------------------------------------------
    public void pulsar_relative(){
        finish();
    }

    /**
     * Nothing is cleared or sent unless both date fields hold text; then the adapter is cleared
     * and redrawn before the request goes out.
     */
    public void pulsar_buscar(){
        if(comprobarBuscar()){
            if(adapter != null) {
                adapter.clearData();
                adapter.notifyDataSetChanged();
            }
            postListadoPagos();
        }
    }

    /**
     * equalsIgnoreCase("") is true only for empty text; the start is checked first, so with both
     * empty only the start message shows.
     */
    private boolean comprobarBuscar() {
        if(fecha_inicio.getText().toString().equalsIgnoreCase("")){
            Utils.mostrarMensaje(OrdenPagoActivity.this, getString(R.string.fecha_inicio_vacio));
            return false;
        } else if(fecha_fin.getText().toString().equalsIgnoreCase("")){
            Utils.mostrarMensaje(OrdenPagoActivity.this, getString(R.string.fecha_fin_vacio));
            return false;
        }
        return true;
    }

    /**
     * 0 and 1 tell openCalendario whether the picked day goes to the start or the end field.
     */
    public void pulsar_inicio(){
        openCalendario(0);
    }

    public void pulsar_fin(){
        openCalendario(1);
    }
    //-----------------------------------------------------------------------------------------------

    // INIT SECTION VARIABLES -----------------------------------------------------------------------
    private void declararVariables(){
        cp = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);

        // DECLARAMOS EL DILOG
        dialog = new SpotsDialog(this);

        // INICIALIZAMOS LAS VARIABLES
        fecha_inicio.setFocusable(false);
        // With focus turned off the date fields never raise the keyboard, so their text is set
        // only through the calendar sheet; fecha_fin gets the same treatment.
        fecha_inicio.setClickable(true);
        fecha_fin.setFocusable(false);
        fecha_fin.setClickable(true);

        // RECYCLERVIEW
        listado = new ArrayList<>();
        // A fixed size lets the RecyclerView skip measuring itself again when its items change.
        lista.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(OrdenPagoActivity.this);
        lista.setLayoutManager(layoutManager);
        // The adapter receives the listado instance that success later appends to.
        adapter = new AdapterOrdenPago(listado, OrdenPagoActivity.this);
        lista.setAdapter(adapter);
    }

    // INIT SECTION UTILS ---------------------------------------------------------------------------
    public void openCalendario(final int tipo) {
        // inflate bottom sheet layout
        View view = getLayoutInflater().inflate(R.layout.calendar_sheet, null);
        // Each call inflates a new calendar sheet and dialog. tipo 0 writes the picked day to
        // fecha_inicio and dateInicio, tipo 1 to fecha_fin and dateFinal; a refused pick only
        // shows a message and keeps the sheet open for another choice.
        CustomCalendarView calendarView = (CustomCalendarView) view.findViewById(R.id.calendar_view);

        // create a dialog shown as a bottom sheet
        final Dialog mBottomSheetDialog = new Dialog (OrdenPagoActivity.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (view);
        // Tapping outside or pressing back closes the sheet without changing any date.
        mBottomSheetDialog.setCancelable (true);
        // Full width, wrap-content height and bottom gravity make the dialog sit along the bottom
        // edge like a sheet.
        mBottomSheetDialog.getWindow ().setLayout (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.BOTTOM);
        mBottomSheetDialog.show ();

        // instance of the calendar with the current date
        Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());

        // Weeks start on Monday and days from neighbouring months are hidden.
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setShowOverflowDate(false);
        // refreshCalendar
        calendarView.refreshCalendar(currentCalendar);
        // handling custom calendar events
        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                try {
                    // Formatting and parsing back drops the time of day, leaving midnight of the
                    // picked day in the default time zone, so the checks compare whole days.
                    // Picking the same day as start and end gives equal dates, after() and
                    // before() are both false, and the pick is accepted.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    if (tipo == 0) {
                        Date elegida = sdf.parse(sdf.format(date));
                        if(dateFinal != null) {
                            // Strictly after: a start one day later than the set end is refused,
                            // while the same day passes.
                            if(elegida.after(dateFinal)) {
                                Utils.mostrarMensaje(OrdenPagoActivity.this, getString(R.string.inicio_no_fin));
                            }else {
                                // The sheet closes only on an accepted pick.
                                if(!isFinishing() && mBottomSheetDialog != null) {
                                    mBottomSheetDialog.dismiss();
                                }
                                // The field shows yyyy-MM-dd text, which postListadoPagos later
                                // sends.
                                fecha_inicio.setText(sdf.format(date));
                                dateInicio = elegida;
                            }
                        }else{
                            // With no end chosen yet, any start day is accepted.
                            if(!isFinishing() && mBottomSheetDialog != null) {
                                mBottomSheetDialog.dismiss();
                            }
                            fecha_inicio.setText(sdf.format(date));
                            dateInicio = elegida;
                        }
                    }

                    // A separate if rather than else-if; tipo is fixed for each sheet, so only one
                    // branch runs.
                    if (tipo == 1) {
                        Date elegida = sdf.parse(sdf.format(date));
                        if(dateInicio != null) {
                            // Mirror of the start rule: an end before the set start is refused,
                            // the same day passes.
                            if(elegida.before(dateInicio)) {
                                Utils.mostrarMensaje(OrdenPagoActivity.this, getString(R.string.fin_no_inicio));
                            }else {
                                if(!isFinishing() && mBottomSheetDialog != null) {
                                    mBottomSheetDialog.dismiss();
                                }
                                fecha_fin.setText(sdf.format(date));
                                dateFinal = elegida;
                            }
                        }else{
                            if(!isFinishing() && mBottomSheetDialog != null) {
                                mBottomSheetDialog.dismiss();
                            }
                            fecha_fin.setText(sdf.format(date));
                            dateFinal = elegida;
                        }
                    }
                } catch (Exception e) {
                    // Any exception is printed and the pick is dropped without a message to the
                    // user.
                    e.printStackTrace();
                }
            }

            // Moving between months needs no handling here.
            @Override
            public void onMonthChanged(Date date) {}
        });
    }
    //-----------------------------------------------------------------------------------------------

    // INIT SECTION SERVICES ------------------------------------------------------------------------
    private void postListadoPagos()
    {
        // Without a connection no request is made and a short toast is shown.
        if(Utils.comprobarConexion(OrdenPagoActivity.this)) {

            if(!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }

            // Slashes are swapped for dashes; text set by the picker already uses dashes and
            // passes through unchanged.
            String inicio = fecha_inicio.getText().toString().replace("/", "-");
            String fin = fecha_fin.getText().toString().replace("/", "-");

            // REALIZAMOS LA LLAMADA AL SERVICIO RETROFIT
            DradarenApiService service = RestClientDradaren.createService(DradarenApiService.class, "https://api.example");
            // Sends the access token, both day strings and the merchant id stored in preferences.
            service.postListadopagos(cp.getString(MisPreferencias.ACCESS_TOKEN),
                    inicio,
                    fin,
                    cp.getString(MisPreferencias.MERCHANT_ID),
                    new Callback<ListaPagoResponse>() {
                @Override
                public void success(ListaPagoResponse respuesta, Response response) {
                    // Any exception while handling the reply, such as a null respuesta, is caught
                    // and only printed, with no message for the user.
                    try {
                        if(!isFinishing() && dialog != null) {
                            dialog.dismiss();
                        }

                        // Status arrives as text; only "true", in any case, counts as success.
                        if(respuesta.isStatus().equalsIgnoreCase("true")){
                            // A successful reply missing any level of its data is ignored, and the
                            // list is not touched.
                            if(respuesta.getData() != null && respuesta.getData().getDataData() != null && respuesta.getData().getDataData().getPago() != null){
                                if(adapter != null) {
                                    adapter.clearData();
                                    adapter.notifyDataSetChanged();
                                }

                                // Items are appended one by one to listado, the list the adapter
                                // was built with, and the adapter is redrawn once afterwards.
                                for(ListaPago pago : respuesta.getData().getDataData().getPago()){
                                    listado.add(pago);
                                }
                                if(adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }else{
                            // A failed status shows the server's message in a dialog whose button
                            // only closes it.
                            if(!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(OrdenPagoActivity.this);
                                builder.setTitle(getString(R.string.aviso));
                                builder.setMessage(respuesta.getMessage());
                                builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                builder.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // While the screen is closing nothing is done, not even dismissing the loading
                    // dialog.
                    if(!isFinishing()) {
                        if(dialog != null) {
                            dialog.dismiss();
                        }

                        // A response body means the server answered, so the body is passed on as
                        // an API error; otherwise the error kind decides.
                        if(error.getResponse() != null && error.getResponse().getBody() != null){
                            Utils.crearMensajeErrorApi(OrdenPagoActivity.this, error.getResponse().getBody());
                        }else if(error != null && error.getKind() != null && error.getKind().name() != null) {
                            // The NETWORK kind gets the connection message; any other kind shows
                            // the error's own text in an alert.
                            if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                Utils.mostrarMensaje(OrdenPagoActivity.this, getString(R.string.comprobar_conexion));
                            } else {
                                Utils.crearAlertaError(OrdenPagoActivity.this, error.getMessage());
                            }
                        }
                    }
                }
            });
        }else{
            Toast.makeText(OrdenPagoActivity.this, getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }
    //-----------------------------------------------------------------------------------------------
}
