/*
 * Runs a camera barcode scanner that collects ticket barcodes and looks up coupon QR codes, then
 * calls a REST service to pay the collected tickets or to close the cash register. Scan results
 * reach one shared callback, which uses the llamar flag to handle one code at a time. CODE_128
 * texts are added to arrayIds, an 18-character QR code triggers getDatosCupon, and the remaining
 * formats show an error dialog. Validating asks for confirmation, builds a JSON array from
 * arrayIds and calls postPayTicket; the results screen's RESULT_OK then clears the list. The
 * scanner starts once the camera permission is held.
 */
package com.dradaren.valepanama.activity.scanvalepanama;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.dradaren.valepanama.R;
import com.dradaren.valepanama.activity.DatosCuponActivity;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.Cupon;
import com.dradaren.valepanama.response.CerrarrCajaResponseDradaren;
import com.dradaren.valepanama.response.CuponResponse;
import com.dradaren.valepanama.response.TicketValePanamaResponse;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EscanearValePanamaActivity extends Activity {
    private static final String TAG = EscanearValePanamaActivity.class.getSimpleName();
    private DecoratedBarcodeView barcodeView;
    private BeepManager beepManager;
    private String lastText;
    @InjectView(R.id.todo)
    RelativeLayout todo;
    int REQUEST_CAMERA = 1;
    /**
     * Preference store holding the session values (access token, merchant, terminal, session id)
     * that the pay and close calls read each time they run.
     */
    CPreferencias cp;
    @InjectView(R.id.titulo)
    TextView titulo;
    /**
     * Progress dialog shown while a service call runs and dismissed in its success or failure
     * callback.
     */
    AlertDialog dialog;
    /**
     * Texts of the CODE_128 tickets scanned so far, in scan order and without case-insensitive
     * duplicates. It is sent as the payment batch and emptied when the results screen returns
     * RESULT_OK.
     */
    ArrayList<String> arrayIds;
    /**
     * Mode chosen by the caller; it picks the title, is sent with the payment and is forwarded to
     * the results screen.
     */
    int tipo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.escanear_vale_panama_activity);
        ButterKnife.inject(this);
        cp = new CPreferencias(EscanearValePanamaActivity.this, MisPreferencias.NOMBREPREFERENCIAS);
        dialog = new SpotsDialog(EscanearValePanamaActivity.this);
        arrayIds = new ArrayList<>();
        // The launching intent must carry extras with a tipo int; with no extras getExtras()
        // returns null and this line throws.
        tipo = getIntent().getExtras().getInt("tipo");
        // ABRIR_CAJA_ESCANEAR_TEST selects the test title; any other tipo gets the payment title.
        if (tipo == Enumerados.ABRIR_CAJA_ESCANEAR_TEST) {
            titulo.setText(getString(R.string.titulo_test));
        } else {
            titulo.setText(getString(R.string.titulo_pagar));
        }
        // Must be looked up before verifyPermission, because abrirScan may run straight away and
        // configures this view.
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        verifyPermission();
        cp.getString(MisPreferencias.ACCESS_TOKEN);
        cp.getString(MisPreferencias.MERCHANT_ID);
        cp.getString(MisPreferencias.POST_SESSION_ID);
        cp.getString(MisPreferencias.TERMINAL__ID);
    }

    @OnClick({R.id.relative})
    public void pulsar_relative() {
        finish();
    }

    @OnClick({R.id.validar_ticket})
    public void pulsar_validez() {
        // With nothing to send, a message is shown and no confirmation opens.
        if (arrayIds.size() == 0) {
            Utils.mostrarMensaje(EscanearValePanamaActivity.this, getString(R.string.no_vales));
        } else {
            String mensaje;
            // Singular or plural wording by count; with 3 ids the text is se_enviaran, then " 3 ",
            // then vales.
            if (arrayIds.size() == 1) {
                mensaje = getString(R.string.se_enviara) + " " + String.valueOf(arrayIds.size()) + " " + getString(R.string.vale);
            } else {
                mensaje = getString(R.string.se_enviaran) + " " + String.valueOf(arrayIds.size()) + " " + getString(R.string.vales);
            }

            // Skipped while finishing, so no dialog is attached to an activity that is going away.
            if (!isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EscanearValePanamaActivity.this);
                builder.setTitle(getString(R.string.aviso));
                builder.setMessage(mensaje);

                builder.setPositiveButton(getString(R.string.enviar_vales), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Confirming sends the whole current batch; the negative button keeps the
                        // list so scanning can go on.
                        crearLlamadaTickets();
                    }
                });
                builder.setNegativeButton(getString(R.string.seguir_escaneando), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                builder.show();
            }
        }
    }

    /***********************************************************************************
     * Enviamos los vales escaneados como un array JSON de ids
     **********************************************************************************/
    private void crearLlamadaTickets() {
        try {
            JSONObject jObj;
            JSONArray jsonArray = new JSONArray();
            // Each id becomes an object of its own, so ids X and Y give [{"id":"X"},{"id":"Y"}].
            for (String idTemporal : arrayIds) {
                jObj = new JSONObject();
                jObj.put("id", idTemporal);
                jsonArray.put(jObj);
            }
            // Without a connection nothing is sent and no message is shown here; postPayTicket
            // checks the connection again before calling.
            if (Utils.comprobarConexion(EscanearValePanamaActivity.this)) {
                postPayTicket((jsonArray.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.relative})
    public void pulsar_escanear() {
        finish();
    }

    @OnClick({R.id.cerrar_caja})
    public void cerrar_caja() {
        alertaCerrarCaja();
    }

    private void alertaCerrarCaja() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EscanearValePanamaActivity.this);
        builder.setTitle(getString(R.string.aviso));
        builder.setMessage(getString(R.string.desea_cerrar_caja));

        builder.setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Closing is attempted only when both a session id and an access token are stored;
                // otherwise the yes button does nothing.
                if (cp.getString(MisPreferencias.POST_SESSION_ID) != null && cp.getString(MisPreferencias.ACCESS_TOKEN) != null) {
                    postCerrarCaja();
                }

            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    /**
     * Shared by decodeContinuous and triggerScan. Decoded frames keep arriving while the camera
     * runs, so llamar gates handling: it is cleared as soon as a recognised format is handled and
     * set again by whichever branch finishes with the code.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (llamar && result != null) {
                if (result.getBarcodeFormat() != null && result.getBarcodeFormat().name() != null) {
                    llamar = false;
                    if (result.getBarcodeFormat().name().equalsIgnoreCase("QR_CODE")) {
                        // A coupon lookup never starts while tickets are waiting; the QR code is
                        // skipped with a red notice and scanning reopens at once.
                        if (arrayIds.size() > 0) {
                            Snackbar snackbar = Snackbar.make(todo, R.string.codigo_omitido, Snackbar.LENGTH_SHORT);
                            snackbar.getView().setBackgroundColor(ContextCompat.getColor(EscanearValePanamaActivity.this, R.color.rojo));
                            snackbar.show();
                            llamar = true;
                        } else {
                            String cod = result.getText();

                            // Only 18-character texts are coupon codes: indices 9 to 12 give the
                            // 4-character store id and 13 to 17 the 5-character coupon code, and
                            // the first nine characters are not used.
                            if (cod.length() == 18) {
                                String idTienda = cod.substring(9, 13);
                                String codigoCupon = cod.substring(13, 18);

                                if (idTienda != null && codigoCupon != null) {
                                    // llamar stays false during the lookup; it is set again by the
                                    // no-connection branch, by the error dialog's button, or by
                                    // onResume after the coupon screen closes.
                                    getDatosCupon(idTienda, codigoCupon);
                                }
                            } else {
                                // llamar stays false until the dialog's button is pressed, so a
                                // code held in front of the camera opens one dialog only.
                                if (!isFinishing()) {
                                    crearDialogEscanear(getString(R.string.qr_no_valido));
                                }
                            }
                        }
                    } else if (result.getBarcodeFormat().name().equalsIgnoreCase("CODE_128")) {
                        // The green notice appears for every ticket scan, including a repeat that
                        // is not added again.
                        Snackbar snackbar = Snackbar.make(todo, R.string.ticket_escaneado, Snackbar.LENGTH_SHORT);
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(EscanearValePanamaActivity.this, R.color.verde));
                        snackbar.show();

                        boolean existe = false;

                        // The case-insensitive search keeps arrayIds free of duplicates; for
                        // example ab12 is not added when AB12 is already held.
                        for (String idTemp : arrayIds) {
                            if (idTemp.equalsIgnoreCase(result.getText())) {
                                existe = true;
                                break;
                            }
                        }
                        if (!existe) {
                            arrayIds.add(result.getText());
                        }

                        // Decoded frames during the next 2000 ms are ignored, so a barcode left in
                        // view is not handled again right away.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                llamar = true;
                            }
                        }, 2000L);
                    } else {
                        // The remaining formats (CODABAR, EAN_13, EAN_8) show an error dialog that
                        // closes itself after one second, and llamar is set again at once, so no
                        // button press is needed to continue.
                        if (!isFinishing()) {
                            crearDialogEscanear(getString(R.string.codigo_erroneo), true);
                        }
                        llamar = true;
                    }
                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };


    private void abrirScan() {
        // Only these five formats are decoded; the callback branches on CODE_128 and QR_CODE and
        // treats the other three as wrong codes.
        Collection<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.CODABAR, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.CODE_128, BarcodeFormat.QR_CODE);
        barcodeView.setStatusText("");
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        // Continuous decoding calls the callback for each decoded frame until paused, which is why
        // the callback needs the llamar gate.
        barcodeView.decodeContinuous(callback);

        beepManager = new BeepManager(this);
    }

    private void verifyPermission() {
        // Below API 23 the camera permission is granted at install time, so the scanner opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
            } else {
                abrirScan();
            }
        } else {
            abrirScan();
        }
    }

    /************************************************************************************************************
     * Pedimos los permisos
     ************************************************************************************************************/
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        // When Android reports that a rationale should be shown, the request waits for the
        // snackbar's action; otherwise it is made at once with code 0.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            showSnackBar();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    private void showSnackBar() {
        Snackbar.make(todo, R.string.permission_camera_storage, Snackbar.LENGTH_LONG).setAction(R.string.settings, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This request uses REQUEST_CAMERA (1), handled with 0 in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(EscanearValePanamaActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 0:
            case 1: // REQUEST_CAMERA, from the snackbar
                // Only the first result is checked, as a single permission is requested; on denial
                // abrirScan is not called and the camera does not start decoding.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    abrirScan();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens scanning each time the activity comes back to the front, including after the
        // coupon or results screen closes, which releases a gate left false by a lookup.
        llamar = true;
        // The camera follows the activity lifecycle: resumed here and paused in onPause.
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    public void triggerScan(View view) {
        // Decodes a single code through the same callback, so the llamar gate applies here too.
        barcodeView.decodeSingle(callback);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys the barcode view handles are consumed; the rest go to the normal activity handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Scan gate read and written by the callback, the dialogs and onResume; true means the next
     * decoded code is handled.
     */
    boolean llamar = true;

    /***********************************************************************************
     * Servicio postCerrarCaja
     **********************************************************************************/
    private void postCerrarCaja() {
        if (Utils.comprobarConexion(EscanearValePanamaActivity.this)) {
            if (!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }
            // Argument order is session id, access token, merchant id, terminal id; postPayTicket
            // passes merchant id before access token, so each call must match its own service
            // method.
            RestClientDradaren.createService(DradarenApiService.class, "https://api.vales.example").postCerrarCaja(cp.getString(MisPreferencias.POST_SESSION_ID), cp.getString(MisPreferencias.ACCESS_TOKEN), cp.getString(MisPreferencias.MERCHANT_ID), cp.getString(MisPreferencias.TERMINAL__ID), new Callback<CerrarrCajaResponseDradaren>() {
                @Override
                public void success(final CerrarrCajaResponseDradaren cerrarCajaResponse, Response response) {
                    try {
                        if (!isFinishing() && dialog != null) {
                            dialog.dismiss();
                        }
                        // status is compared as the text true, ignoring case; any other value is
                        // treated as a refusal and shown with the server's message.
                        if (cerrarCajaResponse.isStatus().equalsIgnoreCase("true")) {
                            // The register is marked closed and the session id set to null before
                            // the dialog, so the state is stored even if accept is never pressed.
                            cp.setBoolean(MisPreferencias.CAJA_ABIERTA, false);
                            cp.setString(MisPreferencias.POST_SESSION_ID, null);

                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(EscanearValePanamaActivity.this);
                                builder.setTitle(getString(R.string.caja));
                                // The closing total from the response is appended straight after
                                // the caja_cerrada text.
                                builder.setMessage(getString(R.string.caja_cerrada)+ cerrarCajaResponse.getData().getDataCerrarCaja().getTotalAmount());

                                builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Accepting leaves the screen after a successful close.
                                        finish();
                                    }
                                });
                                builder.show();
                            }
                        } else {
                            if (!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(EscanearValePanamaActivity.this);
                                builder.setTitle(getString(R.string.aviso));
                                builder.setMessage(cerrarCajaResponse.getMessage());

                                builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                                builder.show();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the response is printed and swallowed; the
                        // progress dialog has already been dismissed by then.
                        e.printStackTrace();
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    if (!isFinishing()) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // An error body goes to the shared API error formatter; without one, a
                        // NETWORK failure asks the user to check the connection and other kinds
                        // show the error's message.
                        if (error.getResponse() != null && error.getResponse().getBody() != null) {
                            Utils.crearMensajeErrorApi(EscanearValePanamaActivity.this, error.getResponse().getBody());
                        } else if (error != null && error.getKind() != null && error.getKind().name() != null) {
                            if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                Utils.mostrarMensaje(EscanearValePanamaActivity.this, getString(R.string.comprobar_conexion));
                            } else {
                                Utils.crearAlertaError(EscanearValePanamaActivity.this, error.getMessage());
                            }
                        }
                    }
                }
            });
        } else {
            Toast.makeText(EscanearValePanamaActivity.this, getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }

    /***********************************************************************************
     * Servicio postPayTicket
     **********************************************************************************/
    private void postPayTicket(String idTicket) {
        if (Utils.comprobarConexion(EscanearValePanamaActivity.this)) {
            if (!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }

            // Sends the JSON id array as one argument and tipo as its decimal text.
            RestClientDradaren.createService(DradarenApiService.class, "https://api.vales.example").postPayTicket(cp.getString(MisPreferencias.POST_SESSION_ID), cp.getString(MisPreferencias.MERCHANT_ID), cp.getString(MisPreferencias.ACCESS_TOKEN), cp.getString(MisPreferencias.TERMINAL__ID), idTicket, String.valueOf(tipo), new Callback<TicketValePanamaResponse>() {
                @Override
                public void success(TicketValePanamaResponse ticketsResponse, Response response) {
                    try {
                        if (!isFinishing() && dialog != null) {
                            dialog.dismiss();
                        }
                        if (ticketsResponse.isStatus().equalsIgnoreCase("true")) {
                            // The results screen opens only when the nested tickets list is
                            // present; otherwise the server's message is shown in the scan dialog.
                            if (ticketsResponse.getData() != null && ticketsResponse.getData().getData() != null && ticketsResponse.getData().getData().getTickets() != null) {
                                // Nothing is started when an activity with the
                                // ResultadoOkScanActivity class name is on top; otherwise the
                                // tickets are serialised with Gson and passed as a string extra.
                                if (!estoyResultado("com.dradaren.valepanama.activity.scanvalepanama.ResultadoOkScanActivity")) {
                                    Gson gson = new Gson();

                                    String ticketJson = gson.toJson(ticketsResponse.getData().getData().getTickets());
                                    Intent i = new Intent(EscanearValePanamaActivity.this, ResultadosScanActivity.class);
                                    i.putExtra("tickets", ticketJson);
                                    i.putExtra("tipo", tipo);

                                    // Started for a result so onActivityResult can clear the sent
                                    // batch.
                                    startActivityForResult(i, Enumerados.REQUEST_VALES_ESCANEADOS);
                                }
                            } else {
                                if (!isFinishing()) {
                                    crearDialogEscanear(ticketsResponse.getMessage());
                                }
                            }
                        } else {
                            //Status false: informamos del error
                            if (!isFinishing()) {
                                crearDialogEscanear(ticketsResponse.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (!isFinishing()) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (!isFinishing()) {
                            // Any transport or HTTP failure shows the same generic server-error
                            // text, and the id list is kept so the batch can be sent again.
                            crearDialogEscanear(getString(R.string.error_servidor));
                        }
                    }
                }
            });
        } else {
            Toast.makeText(EscanearValePanamaActivity.this, getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a response's message in a plain alert, reopening scanning before the alert is built.
     */
    private void errorResponse(TicketValePanamaResponse ticketsResponse) {
        if (!isFinishing()) {
            llamar = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(EscanearValePanamaActivity.this);
            builder.setTitle(getString(R.string.aviso));
            builder.setMessage(ticketsResponse.getMessage());

            builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        }
    }

    /***********************************************************************************
     * Servicio getDatosCupon
     **********************************************************************************/
    private void getDatosCupon(final String idTienda, final String codigoCupon) {
        if (Utils.comprobarConexion(EscanearValePanamaActivity.this)) {
            if (!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }
            // The coupon lookup sends only the store id and coupon code taken from the QR text; no
            // session values are passed.
            RestClientDradaren.createService(DradarenApiService.class, "https://api.vales.example").getDatosCupon(idTienda, codigoCupon, new Callback<CuponResponse>() {
                @Override
                public void success(CuponResponse cuponResponse, Response response) {
                    try {
                        if (!isFinishing() && dialog != null) {
                            dialog.dismiss();
                        }
                        if (cuponResponse.isStatus().equalsIgnoreCase("true")) {
                            // The coupon list is nested: the first element of the first inner list
                            // is used, and an empty outer or inner list counts as a wrong code.
                            if (cuponResponse.getCupones() != null && cuponResponse.getCupones().size() > 0 && cuponResponse.getCupones().get(0).size() > 0) {
                                Cupon cupon = cuponResponse.getCupones().get(0).get(0);
                                // The store id comes from the QR text, not from the response, and
                                // travels with the coupon to DatosCuponActivity.
                                cupon.setIdTienda(idTienda);
                                Intent i = new Intent(EscanearValePanamaActivity.this, DatosCuponActivity.class);
                                i.putExtra("cupon", cupon);
                                startActivity(i);
                            } else {
                                if (!isFinishing()) {
                                    crearDialogEscanear(getString(R.string.codigo_erroneo));
                                }
                            }

                        } else {
                            //Status false: informamos del error
                            if (!isFinishing()) {
                                crearDialogEscanear(cuponResponse.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (!isFinishing()) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (!isFinishing()) {
                            crearDialogEscanear(getString(R.string.error_servidor));
                        }
                    }
                }
            });
        } else {
            // No request goes out, so scanning is reopened here; the request paths reopen it later
            // through the dialog button or onResume.
            llamar = true;
            Toast.makeText(EscanearValePanamaActivity.this, getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }

    public void crearDialogEscanear(String mensaje) {
        crearDialogEscanear(mensaje, false);
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so its button, which sets llamar, is
     * the way out; with cerrar it also dismisses itself after 1000 ms without touching llamar.
     */
    public void crearDialogEscanear(String mensaje, boolean cerrar) {
        final Dialog dialogBuilder = new Dialog(EscanearValePanamaActivity.this);
        getLayoutInflater();
        dialogBuilder.setContentView(R.layout.dialog_escanear);
        dialogBuilder.setCancelable(false);

        Button aceptar = (Button) dialogBuilder.findViewById(R.id.aceptar);
        TextView textView2 = (TextView) dialogBuilder.findViewById(R.id.textView2);
        textView2.setText(mensaje);

        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llamar = true;
                dialogBuilder.dismiss();
            }
        });

        dialogBuilder.show();
        if (cerrar) {
            final android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogBuilder.dismiss();
                }
            }, 1000);
        }
    }

    /**
     * Returns true only when the top activity of the foreground task has exactly the given class
     * name; if the task query throws it returns false, so the caller goes ahead and opens the
     * results screen.
     */
    public boolean estoyResultado(String nombreActivity) {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        // The first in the list of RunningTasks is always the foreground task.
        List<RunningTaskInfo> taskList;

        try {
            taskList = am.getRunningTasks(1);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        RunningTaskInfo foregroundTaskInfo = taskList.get(0);
        String topActivity = foregroundTaskInfo.topActivity.getClassName();

        if (topActivity.equals(nombreActivity)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the results screen returns RESULT_OK the sent ids are removed, so the next
        // validation starts from an empty batch; other result codes keep them.
        if (resultCode == RESULT_OK && requestCode == Enumerados.REQUEST_VALES_ESCANEADOS) {
            if (arrayIds != null) {
                arrayIds.clear();
            }
        }
    }
}
