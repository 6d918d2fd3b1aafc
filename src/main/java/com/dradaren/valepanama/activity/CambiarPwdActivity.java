/*
 * Changes the user's password. The two entered passwords are checked locally; then, if the device
 * is online, the change is sent to the API with the stored current password and access token while
 * a progress dialog is shown. On a successful reply the stored password is replaced with the new
 * one and a confirmation dialog closes the screen; server refusals and request failures are
 * reported in dialogs or messages.
 */
package com.dradaren.valepanama.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import dmax.dialog.SpotsDialog;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CambiarPwdActivity extends AppCompatActivity {

    @InjectView(R.id.contrasenia_nueva)
    EditText contrasenia_nueva;

    @InjectView(R.id.repita_contrasenia_nueva)
    EditText repita_contrasenia_nueva;

    /**
     * Progress dialog, created in onCreate and shown only while the change request is pending.
     */
    AlertDialog dialog;

    /**
     * Preferences holding the current password and the access token sent with the request; the
     * password is updated after a successful change.
     */
    CPreferencias cp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambiar_pwd);
        // The layout must be set first, since inject looks up the fields in the content view.
        ButterKnife.inject(this);
        cp = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);
        dialog = new SpotsDialog(this);
    }


    @OnClick(R.id.relative)
    public void pulsar_relative() {
        finish();
    }

    @OnClick(R.id.siguiente)
    public void pulsar_siguiente() {
        // The request is sent only after every local check passes.
        if (comprobacionFinal()) {
            postCambiarPwd();
        }
    }

    /**
     * Runs its checks in order and stops at the first failure, putting the error on the field
     * concerned; the empty check comes first so an empty field gets the "required" message rather
     * than the minimum-length one. Example: "abc1234" has 7 characters and fails, while
     * "password1" and "password2" pass both length checks but fail the final match check, which is
     * shown as a message because it concerns both fields.
     */
    public boolean comprobacionFinal() {
        if (contrasenia_nueva.getText().toString().equals("")) {
            contrasenia_nueva.setError(getString(R.string.contrasenia_nueva_obli));
            return false;
        }

        if (contrasenia_nueva.length() < 8) {
            contrasenia_nueva.setError(getString(R.string.minimo_password));
            return false;
        }

        if (repita_contrasenia_nueva.getText().toString().equals("")) {
            repita_contrasenia_nueva.setError(getString(R.string.repita_contrasenia_nueva_obli));
            return false;
        }

        if (repita_contrasenia_nueva.length() < 8) {
            repita_contrasenia_nueva.setError(getString(R.string.minimo_password));
            return false;
        }

        if (!contrasenia_nueva.getText().toString().equals(repita_contrasenia_nueva.getText().toString())) {
            Utils.mostrarMensaje(this, getString(R.string.contrasenias_iguales));
            return false;
        }

        return true;
    }

    private void postCambiarPwd() {
        if (Utils.comprobarConexion(this)) {
            // Showing a dialog on a finishing activity can fail with a window token error, so the
            // progress dialog is shown only while the activity is alive.
            if (!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }
            DradarenApiService methodService = RestClientDradaren.createService(DradarenApiService.class, "https://api.app.example");
            // Sends the stored password, the new password and the stored access token.
            methodService.postChangePassword(cp.getString(MisPreferencias.CONTRASENIA), contrasenia_nueva.getText().toString(), cp.getString(MisPreferencias.ACCESS_TOKEN), new retrofit.Callback<BaseResponseDradaren>() {
                @Override
                public void success(BaseResponseDradaren respuesta, retrofit.client.Response response) {
                    try {
                        if (!isFinishing()) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                        // The status arrives as a string and only "true", in any case, counts as
                        // success; any other value shows the server's message instead.
                        if (respuesta.isStatus().equalsIgnoreCase("true")) {
                           // Keeps the stored password in step with the server, since it is sent
                           // as the current password on the next change.
                           cp.setString(MisPreferencias.CONTRASENIA,contrasenia_nueva.getText().toString());
                            if (!isFinishing()) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(CambiarPwdActivity.this);
                                alertDialog.setTitle(getString(R.string.cambiar_contrasenia));
                                alertDialog.setMessage(getString(R.string.contrasenia_cambiada_ok));
                                alertDialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                                alertDialog.show();
                            }
                        } else {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(CambiarPwdActivity.this);
                            alertDialog.setTitle(getString(R.string.aviso));
                            alertDialog.setMessage(respuesta.getMessage());
                            alertDialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply, such as a null response or
                        // status, is printed and ignored, leaving the screen open.
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError e) {
                    if (!isFinishing()) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Failures are reported by case: an HTTP error with a body goes to
                        // crearMensajeErrorApi, a network error shows the connection message, and
                        // any other kind shows an alert with the exception message.
                        if (e.getResponse() != null && e.getResponse().getBody() != null) {
                            Utils.crearMensajeErrorApi(CambiarPwdActivity.this, e.getResponse().getBody());
                        } else {
                            if (e != null) {
                                if (e.getKind() != null && e.getKind().name() != null) {
                                    if (e.getKind().name().equalsIgnoreCase("NETWORK")) {
                                        Utils.mostrarMensaje(CambiarPwdActivity.this, getString(R.string.comprobar_conexion));
                                    } else {
                                        Utils.crearAlertaError(CambiarPwdActivity.this, e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // When offline, nothing is sent and only a short toast is shown.
            Toast.makeText(this, getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }


    }


}
