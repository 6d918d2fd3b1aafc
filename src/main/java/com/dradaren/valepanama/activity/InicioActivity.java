/*
 * Home screen whose buttons lead to payment orders, the catalogue, notifications, ticket scanning
 * and a summary, with a popup menu for logout, password change and profile. Scanning and the
 * summary need an open register (caja). If preferences hold an open flag and a session id,
 * postListSesion asks the server whether that session is still active; otherwise, or when no
 * records come back, identCaja asks for a register name and postAbrirCaja opens it. After either
 * succeeds, dondeVoy routes by the tipo code to the scanner, the summary or a confirmation
 * message. State passes between steps through CPreferencias, and one shared progress dialog covers
 * each request.
 */
package com.dradaren.valepanama.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.dradaren.valepanama.R;
import com.dradaren.valepanama.activity.catalogo.OpcionesCatalogoActivity;
import com.dradaren.valepanama.activity.login.RestablecerContraseniaActivity;
import com.dradaren.valepanama.activity.orden_pago.OrdenPagoActivity;
import com.dradaren.valepanama.activity.orden_pago.ResumenValeActivity;
import com.dradaren.valepanama.activity.scanvalepanama.EscanearValePanamaActivity;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.ProductoScan;
import com.dradaren.valepanama.response.AbrirCajaResponseDradaren;
import com.dradaren.valepanama.response.ListSesionesResponse2;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import dmax.dialog.SpotsDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InicioActivity extends AppCompatActivity {

    @InjectView(R.id.menu_izq)
    CircularImageView menu_izq;
    @InjectView(R.id.todo)
    RelativeLayout todo;
    /**
     * Preference store named MisPreferencias.NOMBREPREFERENCIAS; every request reads the token,
     * merchant id, terminal id or session id from here, and postAbrirCaja writes the open flag and
     * ids back.
     */
    CPreferencias cp;
    /**
     * Progress dialog shared by the three request methods: shown before a call and dismissed in
     * its callbacks. Builders named dialog inside those callbacks are locals that shadow this
     * field only within their block.
     */
    AlertDialog dialog;
    ProductoScan productoScanSeleccionado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);

        // Must follow setContentView, because the injector looks the views up in the inflated
        // layout and throws when a required one is missing.
        ButterKnife.inject(this);

        cp = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);
        dialog = new SpotsDialog(this);

        obtenerBundle();

        // Log.d throws on a null message, hence the check; the value is only logged here.
        if (cp.getString(MisPreferencias.POST_SESSION_ID) != null) {
            Log.d("InicioActivity", cp.getString(MisPreferencias.POST_SESSION_ID));
        }

    }


    /**
     * Reads the launch extras: when tipo_notificacion parses to Enumerados.NOTIFICACION_PROMO, the
     * message extra is shown in an error-style alert, and every other type is ignored.
     */
    private void obtenerBundle() {
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            String tipo_notificacion = bundle.getString("tipo_notificacion");
            String mensaje = bundle.getString("message");

            // Null and empty strings are excluded first because parseInt throws on either.
            if (tipo_notificacion != null && !tipo_notificacion.equalsIgnoreCase("")) {
                if (Integer.parseInt(tipo_notificacion) == Enumerados.NOTIFICACION_PROMO){
                    Utils.crearAlertaError(this, mensaje);
                }
            }

        }
    }


    @OnClick(R.id.orden_pago)
    public void pulsar_orden_pago() {
        startActivity(new Intent(this, OrdenPagoActivity.class));
    }


    /**
     * Goes straight to the register-name prompt with NO_ABRIR, so after a successful open dondeVoy
     * only shows the caja_abierta message and starts no other screen.
     */
    @OnClick(R.id.caja)
    public void pulsar_caja() {

           identCaja(Enumerados.NO_ABRIR);
    }


    @OnClick(R.id.promo)
    public void pulsar_promo() {
        startActivity(new Intent(this, OpcionesCatalogoActivity.class));
    }

    @OnClick(R.id.escenar_vale)
    public void pulsar_escanear() {
        showRadioButtonDialog();
    }


    /**
     * The summary needs an open register: with the open flag set and a session id stored, the
     * server is asked whether that session is still active; otherwise the user is asked for a
     * register name first.
     */
    @OnClick(R.id.resumen)
    public void pulsar_resumen() {

        if (cp.getBoolean(MisPreferencias.CAJA_ABIERTA) && cp.getString(MisPreferencias.POST_SESSION_ID) != null) {

            // When comprobarConexion returns false, this branch does nothing further.
            if (Utils.comprobarConexion(InicioActivity.this))
                postListSesion(Enumerados.ABRIR_CAJA_RESUMEN);

        } else {
            desea_acaja(Enumerados.ABRIR_CAJA_RESUMEN);
        }
    }

    @OnClick(R.id.superior)
    public void pulsar_notificaciones() {
        startActivity(new Intent(this, NotificacionActivity.class));
    }


    @OnClick(R.id.menu_izq)
    public void pulsar_menu_izq() {

        final PopupMenu popup = new PopupMenu(this, menu_izq);
        // Reflection reaches PopupMenu's private mPopup helper and calls setForceShowIcon(true) so
        // menu items show their icons; if the field or method is absent on the running platform,
        // the exception is printed and the menu opens without icons.
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_main, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // Items are told apart by comparing their titles with string resources, not by
                // item id, so the titles in menu_main must equal these strings exactly.
                if (item.getTitle().equals(getString(R.string.cerrar_sesion))) {
                    salir();
                }
                if (item.getTitle().equals(getString(R.string.cambiar_contrasenia))) {
                    Intent intent = new Intent(InicioActivity.this, RestablecerContraseniaActivity.class);
                    intent.putExtra("tipo", Enumerados.TIPO_CHANGE_PASSWORD_INICIO);
                    startActivity(intent);
                }
                if (item.getTitle().equals(getString(R.string.perfil_usuario))) {
                    Intent intent = new Intent(InicioActivity.this, PerfilActivity.class);
                    // Started for a result with request code REQUEST_PERFIL.
                    startActivityForResult(intent, Enumerados.REQUEST_PERFIL);
                }
                // Returns true for every item, marking the click handled even when no title
                // matched.
                return true;
            }
        });
        popup.show();

    }


    //muestra un alert y sale del back
    private void salir() {

        // Only the positive button calls the server logout; the negative button just lets the
        // dialog close.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.aviso));
        dialog.setMessage(getString(R.string.desea_cerrar_sesion));
        dialog.setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                postLogOut();

            }
        });

        dialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        dialog.show();
    }


    /**
     * Passes tipo through unchanged to the register-name prompt.
     */
    private void desea_acaja(final int tipo) {

        identCaja(tipo);
    }

    /**
     * Local logout: removes every stored preference (token, open flag, session and terminal ids),
     * then starts MainActivity and finishes this screen so Back cannot return to it.
     */
    private void log_out() {

        cp.eliminarPrefALL();
        Intent in = new Intent(this, MainActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        finish();
    }


    /**
     * Asks the server to end the session for the stored access token. Only a status of "true"
     * leads to log_out and the wiping of local data; any other status shows the server's message
     * and leaves the user signed in.
     */
    private void postLogOut() {
        if (Utils.comprobarConexion(this)) {

            // The dialog is shown only while the activity is alive, since showing a window for a
            // finishing activity can fail.
            if (!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }

            RestClientDradaren.createService(DradarenApiService.class, "https://api.vouchers.example").postLogOut(
                    cp.getString(MisPreferencias.ACCESS_TOKEN),

                    new Callback<BaseResponseDradaren>() {
                        @Override
                        public void success(BaseResponseDradaren respuesta, Response response) {
                            try {

                                if (!isFinishing()) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                }

                                // status arrives as a string and is compared case-insensitively
                                // with "true", so "TRUE" also counts as success.
                                if (respuesta.isStatus().equalsIgnoreCase("true")) {
                                    log_out();
                                } else {
                                    if (!isFinishing()) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(InicioActivity.this);
                                        dialog.setTitle(getString(R.string.aviso));
                                        dialog.setMessage(respuesta.getMessage());
                                        dialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {

                                            }
                                        });

                                        dialog.show();
                                    }
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // When the activity is finishing, nothing happens here, not even the
                            // dismiss.
                            if (!isFinishing()) {

                                if (dialog != null)
                                    dialog.dismiss();

                                // Without a response body, a NETWORK error kind shows the
                                // connectivity message and any other kind shows the error text;
                                // with a body, the API's own error payload is passed to
                                // crearMensajeErrorApi.
                                if (error.getResponse() == null || error.getResponse().getBody() == null) {
                                    if (error != null && error.getKind() != null && error.getKind().name() != null)
                                        if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                            Utils.mostrarMensaje(InicioActivity.this, getString(R.string.comprobar_conexion));
                                        } else {
                                            Utils.crearAlertaError(InicioActivity.this, error.getMessage());
                                        }
                                } else {
                                    Utils.crearMensajeErrorApi(InicioActivity.this, error.getResponse().getBody());
                                }
                            }
                        }

                    });
        } else {
            Toast.makeText(this, getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }



    //servicios
    private void postAbrirCaja(final int tipo, final String caja) {
        // Opens the named register for the stored merchant. On success the open flag is set, the
        // session and terminal ids are stored when the response carries a session id, and dondeVoy
        // continues to where tipo leads.
        if (Utils.comprobarConexion(this)) {

            if (!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }

            // Retrofit 1 delivers these callbacks on the main thread, so the UI calls inside them
            // need no thread switch. The name is lowercased both here and when stored, so "Caja1"
            // and "caja1" address the same register.
            RestClientDradaren.createService(DradarenApiService.class, "https://api.vouchers.example").postAbrirCaja(
                    cp.getString(MisPreferencias.MERCHANT_ID),
                    caja.toLowerCase(),
                    cp.getString(MisPreferencias.ACCESS_TOKEN),

                    new Callback<AbrirCajaResponseDradaren>() {
                        @Override
                        public void success(AbrirCajaResponseDradaren respuesta, Response response) {
                            try {

                                if (!isFinishing()) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                }

                                if (respuesta.isStatus().equalsIgnoreCase("true")) {


                                    // Set even when no session id comes back; pulsar_resumen and
                                    // the scan dialog also require POST_SESSION_ID, so in that
                                    // case they prompt for a register name again.
                                    cp.setBoolean(MisPreferencias.CAJA_ABIERTA, true);

                                    if (respuesta.getData() != null && respuesta.getData().getDataPotSession() != null
                                            && respuesta.getData().getDataPotSession().getPosSessionID() != null) {
                                        cp.setString(MisPreferencias.POST_SESSION_ID, respuesta.getData().getDataPotSession().getPosSessionID());
                                        cp.setString(MisPreferencias.TERMINAL__ID, caja.toLowerCase());
                                    }

                                    dondeVoy(tipo);
                                } else {
                                    if (!isFinishing()) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(InicioActivity.this);
                                        dialog.setTitle(getString(R.string.aviso));
                                        dialog.setMessage(respuesta.getMessage());
                                        dialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {

                                            }
                                        });

                                        dialog.show();
                                    }
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (!isFinishing()) {

                                if (dialog != null)
                                    dialog.dismiss();

                                if (error.getResponse() == null || error.getResponse().getBody() == null) {
                                    if (error != null && error.getKind() != null && error.getKind().name() != null)
                                        if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                            Utils.mostrarMensaje(InicioActivity.this, getString(R.string.comprobar_conexion));
                                        } else {
                                            Utils.crearAlertaError(InicioActivity.this, error.getMessage());
                                        }
                                } else {
                                    Utils.crearMensajeErrorApi(InicioActivity.this, error.getResponse().getBody());
                                }
                            }
                        }

                    });
        } else {
            Toast.makeText(this, getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs once a register is known to be open. The two scan codes start the scanner with tipo as
     * an extra, ABRIR_CAJA_RESUMEN starts the summary for the stored session with cerrarCaja set
     * to true, and NO_ABRIR only confirms that the register is open.
     */
    private void dondeVoy(final int tipo) {


        if (tipo == Enumerados.ABRIR_CAJA_ESCANEAR_TEST || tipo == Enumerados.ABRIR_CAJA_ESCANEAR_PAGAR) {

            Intent intent = new Intent(this, EscanearValePanamaActivity.class);
            intent.putExtra("tipo", tipo);
            startActivity(intent);

        } else if (tipo == Enumerados.ABRIR_CAJA_RESUMEN) {


            // With no stored session id, the summary is skipped without a message.
            if (cp.getString(MisPreferencias.POST_SESSION_ID) != null) {

                Intent intent = new Intent(this, ResumenValeActivity.class);
                intent.putExtra("posSessionID", cp.getString(MisPreferencias.POST_SESSION_ID));
                intent.putExtra("cerrarCaja", true);
                startActivity(intent);


            }
        }

        // A separate if rather than an else-if; a tipo that matches none of the three checks does
        // nothing.
        if (tipo == Enumerados.NO_ABRIR) {
            Utils.mostrarMensaje(this, getString(R.string.caja_abierta));
        }

    }


    /**
     * Prompts for a register name in the edit1 field of dialog_caja and reuses tipo for whatever
     * follows the open.
     */
    private void identCaja(final int tipo) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        final View dialoglayout = inflater.inflate(R.layout.dialog_caja, null);
        alert.setView(dialoglayout);
        final EditText edt = ((EditText) dialoglayout.findViewById(R.id.edit1));

        alert.setTitle(getString(R.string.caja));
        alert.setMessage(getString(R.string.indique_nombre_caja));

        alert.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Counts the raw text: "ab" (2) is rejected, "Caja" (4) is sent and later stored
                // as "caja", and three spaces also pass.
                if (edt.getText().toString().length() < 3) {
                    Utils.mostrarMensaje(InicioActivity.this, getString(R.string.debe_tres_caracteres));

                } else
                {
                    postAbrirCaja(tipo, edt.getText().toString());
                }

            }
        });

        alert.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });

        // AlertDialog closes itself after either button, so a rejected name means reopening the
        // prompt from the start.
        alert.create().show();

    }


    /**
     * Offers test and charge modes as radio buttons built at runtime inside radio_group of
     * dialog_layout. Checking one closes the dialog and continues with the matching scan code.
     */
    private void showRadioButtonDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);

        List<String> stringList = new ArrayList<String>();
        stringList.add(getString(R.string.testear_tickets));
        stringList.add(getString(R.string.cobrar_tickets));


        RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.radio_group);

        for (int i = 0; i < stringList.size(); i++) {
            // No explicit ids are set; RadioGroup gives each added button a generated id, and the
            // listener below finds the checked button by comparing those ids.
            RadioButton rb = new RadioButton(this);
            rb.setText(stringList.get(i));
            rg.addView(rb);
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    RadioButton rb = (RadioButton) group.getChildAt(i);
                    if (rb.getId() == checkedId) {
                        // Decided by the button's label: testear_tickets maps to
                        // ABRIR_CAJA_ESCANEAR_TEST, and any other label maps to
                        // ABRIR_CAJA_ESCANEAR_PAGAR.
                        int tipo = rb.getText().toString().equalsIgnoreCase(getString(R.string.testear_tickets)) ? Enumerados.ABRIR_CAJA_ESCANEAR_TEST : Enumerados.ABRIR_CAJA_ESCANEAR_PAGAR;


                        // Same open-register check as pulsar_resumen; the dialog is dismissed in
                        // both branches before moving on.
                        if (cp.getBoolean(MisPreferencias.CAJA_ABIERTA) && cp.getString(MisPreferencias.POST_SESSION_ID) != null) {

                            dialog.dismiss();
                            if (Utils.comprobarConexion(InicioActivity.this))
                                postListSesion(tipo);


                        } else {
                            dialog.dismiss();
                            desea_acaja(tipo);
                        }


                    }
                }
            }
        });

        dialog.show();
    }


    /**
     * Asks the server for the sessions matching the stored terminal id, merchant id and session
     * id, sending the token with the fixed "A" and "" arguments as given. The outcome decides
     * whether dondeVoy continues with tipo or the user must open a register through identCaja.
     */
    private void postListSesion(final int tipo) {
        if (Utils.comprobarConexion(this)) {

            if (!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }

            RestClientDradaren.createService(DradarenApiService.class, "https://api.vouchers.example").postListSesiones2(
                    "A",
                    cp.getString(MisPreferencias.TERMINAL__ID),
                    cp.getString(MisPreferencias.ACCESS_TOKEN),
                    cp.getString(MisPreferencias.MERCHANT_ID),
                    cp.getString(MisPreferencias.POST_SESSION_ID),
                    "",

                    new Callback<ListSesionesResponse2>() {
                        @Override
                        public void success(ListSesionesResponse2 respuesta, Response response) {
                            try {

                                if (!isFinishing()) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                }

                                if (respuesta.isStatus().equalsIgnoreCase("true")) {


                                    // Only a records list that holds a session counts as active.
                                    if (respuesta.getData() != null && respuesta.getData().getData() != null
                                            && respuesta.getData().getData().getRecords() != null
                                            && !respuesta.getData().getData().getRecords().isEmpty()) {

                                        dondeVoy(tipo);

                                    } else {
                                        // Stored CAJA_ABIERTA stays true here; a successful open
                                        // through identCaja replaces the session id only when its
                                        // response carries one.
                                        identCaja(tipo);
                                    }

                                } else {
                                    if (!isFinishing()) {
                                        // This local builder shadows the shared progress dialog
                                        // field only inside this block.
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(InicioActivity.this);
                                        dialog.setTitle(getString(R.string.aviso));
                                        dialog.setMessage(respuesta.getMessage());
                                        dialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {

                                            }
                                        });

                                        dialog.show();
                                    }
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            if (!isFinishing()) {

                                if (dialog != null)
                                    dialog.dismiss();

                                // Same error reporting as the logout and register-open requests:
                                // connectivity message, error text or the API's error body.
                                if (error.getResponse() == null || error.getResponse().getBody() == null) {
                                    if (error != null && error.getKind() != null && error.getKind().name() != null)
                                        if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                            Utils.mostrarMensaje(InicioActivity.this, getString(R.string.comprobar_conexion));
                                        } else {
                                            Utils.crearAlertaError(InicioActivity.this, error.getMessage());
                                        }
                                } else {
                                    Utils.crearMensajeErrorApi(InicioActivity.this, error.getResponse().getBody());
                                }
                            }
                        }

                    });
        } else {
            Toast.makeText(this, getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }


}
