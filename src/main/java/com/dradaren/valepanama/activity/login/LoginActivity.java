/*
 * Handles sign-in: pulsar_login checks that both fields are filled, then postLogin sends the
 * credentials to the backend asynchronously while a progress dialog shows. On success the user
 * data is stored through CPreferencias. The user then goes to RestablecerContraseniaActivity when
 * the password is flagged expired, or otherwise to InicioActivity, which also closes this screen.
 * A successful return from RegistrarActivity feeds its correo and pin extras straight into
 * postLogin. dialog and cp are created in onCreate and must exist before any of these methods
 * runs.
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
import com.dradaren.valepanama.activity.InicioActivity;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.DataUser;
import com.dradaren.valepanama.response.LoginResponse;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import dmax.dialog.SpotsDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends AppCompatActivity {
    EditText email;
    EditText contrasenia;
    AlertDialog dialog;
    CPreferencias cp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);

        dialog = new SpotsDialog(this);
        cp = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);
    }

    public void pulsar_login() {
        if(comprobarCampos()) {
            postLogin(email.getText().toString(), contrasenia.getText().toString());
        }
    }
    /**
     * Checks email before contrasenia and returns at the first empty one, so only one error shows
     * at a time; input made only of spaces counts as filled.
     */
    private boolean comprobarCampos() {

        if(email.getText().toString().equalsIgnoreCase("")) {
            email.setError(getString(R.string.debe_mail));
            return false;
        }

        if(contrasenia.getText().toString().equalsIgnoreCase("")) {
            contrasenia.setError(getString(R.string.debe_contrasenia));
            return false;
        }
        return true;
    }

    public void pulsar_olvidar() {
        Intent intent = new Intent(LoginActivity.this, RecuperarContraseniaActivity.class);
        // Request code 0 is not handled in onActivityResult, so whatever
        // RecuperarContraseniaActivity returns is ignored.
        startActivityForResult(intent, 0);
    }

    public void pulsar_registrar() {
        Intent intent = new Intent(LoginActivity.this, RegistrarActivity.class);
        startActivityForResult(intent, Enumerados.REQUEST_REGISTRAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled results, and results for any other request code, fall through with no action;
        // on a registration result the pin is used as the password.
        if (resultCode== RESULT_OK) {
            if (requestCode == Enumerados.REQUEST_REGISTRAR) {
                Bundle extras = data.getExtras();
                postLogin(extras.getString("correo"), extras.getString("pin"));
            }
        }
    }

    private void postLogin(final String emailString, final String pwd) {
        // Without a connection no request is made, and only a short toast is shown.
        if(Utils.comprobarConexion(this)) {

            // Showing a dialog on an activity that is finishing can fail, so the spinner is shown
            // only while the screen is still live.
            if (!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }

            DradarenApiService api = RestClientDradaren.createService(DradarenApiService.class, "https://api.backend.example");
            // Besides the credentials, the call carries the ID_GOOGLE value read from cp along
            // with the fixed arguments. The callback then runs once, with either success or
            // failure.
            api.postLogin(emailString, pwd, "2", Enumerados.PRODUCCION, cp.getString(MisPreferencias.ID_GOOGLE), "0", "0", new Callback<LoginResponse>() {
                @Override
                public void success(LoginResponse response, Response response2) {
                    try {
                        if (!isFinishing()) {
                            if (dialog != null) dialog.dismiss();
                        }

                        // Status is a string compared case-insensitively with "true". Any other
                        // value shows the server's message instead, and a null status throws into
                        // the catch below.
                        if (response.isStatus().equalsIgnoreCase("true")) {
                            // Credentials and user data are saved before the next screen is
                            // chosen, whichever it turns out to be.
                            DataUser.guardarPreferencias(cp, emailString, pwd, response.getData());
                            // Example: isPasswordExpired "TRUE" opens the reset screen with
                            // TIPO_CHANGE_PASSWORD_LOGIN and leaves this screen open, while null
                            // or "false" goes on to lanzar.
                            if (response.getData().getIsPasswordExpired() != null && response.getData().getIsPasswordExpired().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(LoginActivity.this, RestablecerContraseniaActivity.class);
                                intent.putExtra("tipo", Enumerados.TIPO_CHANGE_PASSWORD_LOGIN);
                                startActivity(intent);
                            } else if (response.getData() != null) {
                                lanzar();
                            }
                        } else {
                            if(!isFinishing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                builder.setTitle(getString(R.string.aviso));
                                builder.setMessage(response.getMessage());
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

                        // An error carrying a response body is handed to
                        // Utils.crearMensajeErrorApi; otherwise the error's kind decides the
                        // message.
                        if (error.getResponse() != null && error.getResponse().getBody() != null) {
                            Utils.crearMensajeErrorApi(LoginActivity.this, error.getResponse().getBody());
                        } else {
                            if (error != null) {
                                if (error.getKind() != null) {
                                    if (error.getKind().name() != null) {
                                        // A NETWORK kind gets the connection hint. Any other kind,
                                        // such as a conversion error or an HTTP error without a
                                        // body, shows the raw error message.
                                        if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                            Utils.mostrarMensaje(LoginActivity.this, getString(R.string.comprobar_conexion));
                                        } else {
                                            Utils.crearAlertaError(LoginActivity.this, error.getMessage());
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

    /**
     * finish removes the login screen from the back stack, so Back from InicioActivity does not
     * return here.
     */
    private void lanzar() {
        Intent intent = new Intent(LoginActivity.this, InicioActivity.class);
        startActivity(intent);
        finish();
    }
}
