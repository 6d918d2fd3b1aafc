/*
 * Lets a signed-in user change their password: the screen takes the old password and the new one
 * twice, checks them locally, then posts the change to the API with the stored access token.
 * onCreate must finish before any handler runs, since it binds the views and builds the
 * preferences wrapper and loading dialog that the handlers use. On success the new password is
 * saved in preferences and a confirmation dialog closes the screen, first clearing the login flag
 * and opening the main screen when the caller passed the login type. Failures show an API,
 * connection or generic error.
 */
package com.dradaren.valepanama.activity.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.activity.MainActivity;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import dmax.dialog.SpotsDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RestablecerContraseniaActivity extends AppCompatActivity {
    // VARIABLES GLOBALES
    CPreferencias cp;
    /**
     * Loading dialog shown while the API call runs and dismissed in both callbacks.
     */
    AlertDialog dialog;
    /**
     * Caller's mode, read from the "tipo" extra; it stays 0 when the intent carries no extras.
     */
    int tipo = 0;

    // VARIABLES XML
    EditText contrasenia_antigua;
    EditText contrasenia_nueva;
    EditText repita_contrasenia_nueva;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restablecer_contrasenia);
        // Must follow setContentView, because the injector looks the views up in the inflated
        // layout and throws on a missing one.
        ButterKnife.inject(this);

        this.cp = new CPreferencias(RestablecerContraseniaActivity.this, MisPreferencias.NOMBREPREFERENCIAS);
        // DECLARAMOS EL DILOG
        dialog = new SpotsDialog(this);

        // RECOGER EXTRA
        if(getIntent().getExtras() != null){
            // getInt returns 0 when extras exist but hold no "tipo" key.
            this.tipo = getIntent().getExtras().getInt("tipo");
        }
    }

    // INIT SECTION XML -----------------------------------------------------------------------------
    public void pulsar_siguiente(){
        // The request is sent only when every local check passes.
        if(comprobacionFinal()){
            postCambiarPwd();
        }
    }

    /**
     * Checks stop at the first failure, so one problem is reported at a time. matches("") is true
     * only for empty text, so spaces alone count as input. Because the repeat must be at least 8
     * characters and must equal the new password, the new password is held to the same minimum: a
     * 7-character password typed into both fields fails at the length check.
     */
    private boolean comprobacionFinal() {
        if(contrasenia_antigua.getText().toString().matches("")){
            contrasenia_antigua.setError(getString(R.string.contrasenia_antigua_obli));
            return false;
        }else if(contrasenia_nueva.getText().toString().matches("")){
            contrasenia_nueva.setError(getString(R.string.contrasenia_nueva_obli));
            return false;
        }else if(repita_contrasenia_nueva.length() < 8){
            repita_contrasenia_nueva.setError(getString(R.string.minimo_password));
            return false;
        }else if(repita_contrasenia_nueva.getText().toString().matches("")){
            repita_contrasenia_nueva.setError(getString(R.string.repita_contrasenia_nueva_obli));
            return false;
        }else if(!contrasenia_nueva.getText().toString().equals(repita_contrasenia_nueva.getText().toString())){
            Utils.mostrarMensaje(RestablecerContraseniaActivity.this, getString(R.string.contrasenias_iguales));
            return false;
        }
        return true;
    }

    public void pulsar_atras(){
        finish();
    }
    //-----------------------------------------------------------------------------------------------

    // INIT SECTION SERVICES ------------------------------------------------------------------------
    private void postCambiarPwd()
    {
        // Without a connection no request is made and a short toast is shown instead.
        if(Utils.comprobarConexion(RestablecerContraseniaActivity.this)) {

            // isFinishing is checked before each dialog call so no dialog is shown on a screen
            // that is closing.
            if(!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }

            // REALIZAMOS LA LLAMADA AL SERVICIO RETROFIT
            DradarenApiService service = RestClientDradaren.createService(DradarenApiService.class, "https://api.example");
            // The callback can run after the user has left, which is why its dialog steps check
            // isFinishing again.
            service.postChangePassword(contrasenia_antigua.getText().toString(), contrasenia_nueva.getText().toString(), cp.getString(MisPreferencias.ACCESS_TOKEN), new Callback<BaseResponseDradaren>() {
                @Override
                public void success(BaseResponseDradaren respuesta, Response response) {
                    // Any exception while handling the reply, such as a null respuesta, is caught
                    // and only printed, leaving the user without a message.
                    try {
                        if(!isFinishing() && dialog != null) {
                            dialog.dismiss();
                        }

                        // Status arrives as text; only "true", in any case, counts as success, and
                        // every other value goes to the warning branch.
                        if(respuesta.isStatus().equalsIgnoreCase("true")){
                            // The stored password changes only after the server reports success.
                            cp.setString(MisPreferencias.CONTRASENIA, contrasenia_nueva.getText().toString());

                            if(!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(RestablecerContraseniaActivity.this);
                                builder.setTitle(getString(R.string.cambiar_contrasenia));
                                builder.setMessage(getString(R.string.contrasenia_cambiada_ok));
                                builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // When opened from the login flow, the login flag is
                                        // cleared and the main screen started before this one
                                        // closes; from anywhere else the screen just closes.
                                        if(tipo == Enumerados.TIPO_CHANGE_PASSWORD_LOGIN){
                                            cp.setBoolean(MisPreferencias.LOGIN, false);
                                            Intent intent = new Intent(RestablecerContraseniaActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }else {
                                            finish();
                                        }
                                    }
                                });
                                builder.show();
                            }
                        }else{
                            AlertDialog.Builder builder = new AlertDialog.Builder(RestablecerContraseniaActivity.this);
                            builder.setTitle(getString(R.string.aviso));
                            // The server's own message is shown unchanged, and the button only
                            // closes the dialog.
                            builder.setMessage(respuesta.getMessage());
                            builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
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
                        // an API error; only without one is the error kind checked.
                        if(error.getResponse() != null && error.getResponse().getBody() != null){
                            Utils.crearMensajeErrorApi(RestablecerContraseniaActivity.this, error.getResponse().getBody());
                        }else if(error != null && error.getKind() != null && error.getKind().name() != null) {
                            // The NETWORK kind gets the connection message; any other kind shows
                            // the error's own text in an alert.
                            if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                Utils.mostrarMensaje(RestablecerContraseniaActivity.this, getString(R.string.comprobar_conexion));
                            } else {
                                Utils.crearAlertaError(RestablecerContraseniaActivity.this, error.getMessage());
                            }
                        }
                    }
                }
            });
        }else{
            Toast.makeText(RestablecerContraseniaActivity.this, getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }
    //-----------------------------------------------------------------------------------------------
}
