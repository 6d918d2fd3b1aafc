/*
 * Requests a password-recovery email: pulsar_siguiente rejects an empty address, then
 * postRecoveryPwd posts it to the backend asynchronously behind a progress dialog. A true status
 * opens a confirmation alert whose button closes the screen. A false status shows the server's
 * message and keeps the screen open for another try. Network and server errors are reported the
 * same way as on the login screen, and pulsar_atras simply closes the screen.
 */
package com.dradaren.valepanama.activity.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import dmax.dialog.SpotsDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecuperarContraseniaActivity extends AppCompatActivity {
    EditText email;
    CPreferencias cp;
    AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar_contrasenia);
        ButterKnife.inject(this);
        cp = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);
        dialog = new SpotsDialog(this);
    }

    public void pulsar_siguiente() {
        // matches("") is true only for an empty string, so a value made of spaces is still sent.
        if(email.getText().toString().matches("")) {
            email.setError(getString(R.string.email_vacio));
        }else{
            postRecoveryPwd(email.getText().toString());
        }
    }

    public void pulsar_atras() {
        finish();
    }

    /**
     * Only the alert's button finishes the activity; dismissing the alert another way, such as
     * with Back, leaves the screen open.
     */
    private void enviarEmail() {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.restaurar_cotrasenia));
            builder.setMessage(getString(R.string.enviado_campos));
            builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.show();
        }
    }

    private void postRecoveryPwd(final String email) {
        // Offline, no request is sent and the field keeps its text, so the user can retry after
        // the toast.
        if (Utils.comprobarConexion(this)) {

            // Skipping show on a finishing activity avoids attaching a window to a screen that is
            // going away.
            if (!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }

            DradarenApiService api = RestClientDradaren.createService(DradarenApiService.class, "https://api.backend.example");
            // Only the address is sent. The callback runs once: success for a parsed reply,
            // failure for network, HTTP or conversion errors.
            api.postPasswordRecovery(email, new Callback<BaseResponseDradaren>() {
                @Override
                public void success(BaseResponseDradaren response, Response response2) {
                    try {
                        // The spinner is dismissed before either outcome's alert is shown.
                        if (!isFinishing()) {
                            if (dialog != null) dialog.dismiss();
                        }

                        // Example: status "True" matches and calls enviarEmail, while "false" or
                        // any other text goes to the server-message alert. A null status throws
                        // into the catch, and no alert appears.
                        if (response.isStatus().equalsIgnoreCase("true")) {
                            enviarEmail();
                        } else {
                            if(!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(RecuperarContraseniaActivity.this);
                                builder.setTitle(getString(R.string.aviso));
                                builder.setMessage(response.getMessage());
                                // The empty listener only gives the alert a button that closes it.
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
                    if (!isFinishing()) {
                        if (dialog != null) dialog.dismiss();

                        // An error carrying a body goes to Utils.crearMensajeErrorApi. With no
                        // body, NETWORK errors get the connection hint and other kinds show the
                        // error's message.
                        if (error.getResponse() != null && error.getResponse().getBody() != null) {
                            Utils.crearMensajeErrorApi(RecuperarContraseniaActivity.this, error.getResponse().getBody());
                        } else {
                            if (error != null) {
                                if (error.getKind() != null) {
                                    if (error.getKind().name() != null) {
                                        if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                            Utils.mostrarMensaje(RecuperarContraseniaActivity.this, getString(R.string.comprobar_conexion));
                                        } else {
                                            Utils.crearAlertaError(RecuperarContraseniaActivity.this, error.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }else{
            Toast.makeText(this, getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }

}
