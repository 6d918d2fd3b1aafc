/*
 * Shows cash-register totals fetched from the API. onCreate binds the two text views and opens the
 * preference store. Only when a connection exists does it post the session id, access token and
 * merchant id read from preferences. A successful "true" response writes the total amount and
 * transaction count into the views, while a false status or a failed call shows a message instead.
 * When offline, nothing is requested and no message appears, so the views keep their layout text.
 */
package com.dradaren.valepanama.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.response.TotalCajaResponseDradaren;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import dmax.dialog.SpotsDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResumenTotalCaja extends AppCompatActivity {

    /**
     * Preference store read for the session id, token and merchant id sent with the request.
     */
    CPreferencias cp;
    /**
     * Progress dialog shown during the request and dismissed in both callbacks.
     */
    AlertDialog dialog;

    // Views are bound by ResumenTotalCaja$$ViewInjector
    TextView totalVolume;
    TextView transCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_resumen_total_caja);

        ButterKnife.inject(this);

        // Both the store and the dialog must exist before postTotalCaja, which uses them at once.
        cp = new CPreferencias(ResumenTotalCaja.this, MisPreferencias.NOMBREPREFERENCIAS);
        dialog = new SpotsDialog(ResumenTotalCaja.this);

        // There is no offline branch: without a connection the screen stays as laid out, with no
        // notice.
        if(Utils.comprobarConexion(ResumenTotalCaja.this)) {
            postTotalCaja();
        }
    }

    private void postTotalCaja(){
        if (!isFinishing()) {
            dialog.show();
            dialog.setMessage(getString(R.string.cargando));
        }

        DradarenApiService restInterface = RestClientDradaren.createService(DradarenApiService.class, "https://api-server.example");

        restInterface.postTotalCaja(cp.getString(MisPreferencias.POST_SESSION_ID),
                cp.getString(MisPreferencias.ACCESS_TOKEN),
                cp.getString(MisPreferencias.MERCHANT_ID),
                new Callback<TotalCajaResponseDradaren>() {

                    @Override
                    public void success(TotalCajaResponseDradaren dradaren, Response response) {
                        try {
                            if (!isFinishing()) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                            if (dradaren.isStatus().equalsIgnoreCase("true")) {

                                // Each level is null-checked and each view is set on its own, so a
                                // response with an amount but no count updates only totalVolume.
                                if(dradaren.getDataTotalCaja()!=null && dradaren.getDataTotalCaja().getTotalCaja()!=null) {

                                    if (dradaren.getDataTotalCaja().getTotalCaja().getTotalAmount() != null) {
                                        // The value is passed to setText unchanged, with no
                                        // formatting.
                                        totalVolume.setText(dradaren.getDataTotalCaja().getTotalCaja().getTotalAmount());
                                    }

                                    if (dradaren.getDataTotalCaja().getTotalCaja().getTotalCount() != null) {
                                        transCount.setText(dradaren.getDataTotalCaja().getTotalCaja().getTotalCount());
                                    }
                                }

                            } else {
                                // A false status shows the server's message, and the totals keep
                                // whatever they held.
                                if(!isFinishing()) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ResumenTotalCaja.this);
                                    builder.setTitle(getString(R.string.aviso));
                                    builder.setMessage(dradaren.getMessage());
                                    builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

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
                        // Once the activity is finishing, the whole handler is skipped, dismissal
                        // included.
                        if (!isFinishing()) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // When a body is present, Utils.crearMensajeErrorApi handles it.
                            // Otherwise a NETWORK kind shows the connection message and other
                            // kinds show an alert with the error message.
                            if (error.getResponse() != null && error.getResponse().getBody() != null) {
                                Utils.crearMensajeErrorApi(ResumenTotalCaja.this, error.getResponse().getBody());
                            } else {
                                if (error != null && error.getKind() != null) {
                                    if (error.getKind().name() != null) {
                                        if (error.getKind().name().equalsIgnoreCase("NETWORK"))
                                            Utils.mostrarMensaje(ResumenTotalCaja.this, getString(R.string.comprobar_conexion));
                                        else
                                            Utils.crearAlertaError(ResumenTotalCaja.this, error.getMessage());
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The relative control and the volver control both just close the screen.
     */
    public void pulsar_relative() {
        finish();
    }

    public void pulsar_volver() {
        finish();
    }
}
