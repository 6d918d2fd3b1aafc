/*
 * Lets the user edit a profile of name, phone and cedula, plus an optional email, and send it to
 * the API. onCreate binds the views, opens the preference store and fills the fields from saved
 * values. The siguiente button runs the required-field check and then the request. The progress
 * dialog is shared by postChangeInfo and its callbacks, which dismiss it. On a "true" status the
 * sent values are written back to preferences, so the next visit shows them, and a dialog closes
 * the screen when accepted.
 */
package com.dradaren.valepanama.activity;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PerfilActivity extends AppCompatActivity {

    /**
     * Preference store opened in onCreate; it supplies the saved profile values and the access
     * token, and receives the new values after a successful save.
     */
    CPreferencias cp;
    /**
     * Progress dialog shown while the request runs and dismissed in both callbacks.
     */
    AlertDialog dialog;

    // Views are bound by PerfilActivity$$ViewInjector
    EditText email;
    EditText cedula;
    EditText telefono;
    EditText nombre;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_perfil);

        // Binding has to come before rellenarDatos, which writes into the fields and would
        // otherwise hit null references.
        ButterKnife.inject(this);

        dialog = new SpotsDialog(this);

        cp = new CPreferencias(PerfilActivity.this, MisPreferencias.NOMBREPREFERENCIAS);
        dialog = new SpotsDialog(PerfilActivity.this);

        rellenarDatos();
    }


    /**
     * Bound to the relative view by the injector; it leaves the screen without sending or saving
     * anything.
     */
    public void pulsar_relative() {
        finish();
    }

    /**
     * Nothing is sent unless all three required fields pass.
     */
    public void pulsar_siguiente() {
        if(comprobacionFinal()) {
            postChangeInfo();
        }
    }


    /**
     * Checks name, then phone, then cedula, and returns at the first empty one, so only one field
     * gets an error at a time. With name "Ana" and phone and cedula empty, only telefono is
     * marked. A value made of spaces is not empty and passes, and email is never checked.
     */
    public boolean comprobacionFinal(){

        if(nombre.getText().toString().equals("")){
            nombre.setError(getString(R.string.nombre_obligatorio));
            return false;
        }

        if(telefono.getText().toString().equals("")){
            telefono.setError(getString(R.string.telefono_obligatorio));
            return false;
        }

        if(cedula.getText().toString().equals("")){
            cedula.setError(getString(R.string.cedula_obligatorio));
            return false;
        }

        return true;

    }

    /**
     * Each saved value is copied only when present, so a missing key leaves that field as the
     * layout sets it; email is not restored here.
     */
    private void rellenarDatos(){
        if(cp.getString(MisPreferencias.TELEFONO)!=null) {
            telefono.setText(cp.getString(MisPreferencias.TELEFONO));
        }

        if(cp.getString(MisPreferencias.CEDULA)!=null) {
            cedula.setText(cp.getString(MisPreferencias.CEDULA));
        }

        if(cp.getString(MisPreferencias.NOMBRE)!=null) {
            nombre.setText(cp.getString(MisPreferencias.NOMBRE));
        }
    }

    private void postChangeInfo(){

        // Without a connection only a toast is shown, and neither the dialog nor the request
        // starts.
        if(Utils.comprobarConexion(PerfilActivity.this)) {
            JSONArray jsonArray = new JSONArray();
            // Stays empty when the email field is empty; otherwise it becomes JSON array text
            // holding one object with action "add" and the typed email.
            String emails = "";


            // Showing is skipped once the activity is finishing, since showing a window for a
            // finishing activity can throw.
            if (!isFinishing()) {
                dialog.show();
                dialog.setMessage(getString(R.string.cargando));
            }

            if(!email.getText().toString().equalsIgnoreCase("")){
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "add");
                    jsonObject.put("email",email.getText().toString());
                    jsonArray.put(jsonObject);
                    emails = jsonArray.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            DradarenApiService restInterface = RestClientDradaren.createService(DradarenApiService.class, "https://api-server.example");

            // The values are read from the fields once, so those saved on success are the ones sent
            // even if the user edits a field while the request is in flight.
            final String nombreEnviado = nombre.getText().toString();
            final String telefonoEnviado = telefono.getText().toString();
            final String cedulaEnviada = cedula.getText().toString();
            restInterface.postChangeInfo(nombreEnviado,
                    cp.getString(MisPreferencias.ACCESS_TOKEN),
                    telefonoEnviado,
                    cedulaEnviada,
                    emails,
                    new Callback<BaseResponseDradaren>() {

                        @Override
                        public void success(BaseResponseDradaren dradaren, Response response) {
                            try {
                                // The dialog is dismissed before the status is read, so it closes
                                // whatever the outcome.
                                if (!isFinishing()) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }

                                // Status is compared as text, ignoring case. Any exception in this
                                // handler is only printed, which leaves the dialog closed and
                                // shows no message.
                                if (dradaren.isStatus().equalsIgnoreCase("true")) {
                                    // Saves the values captured before the call, not the current
                                    // field text; email is not stored.
                                    cp.setString(MisPreferencias.TELEFONO,telefonoEnviado);
                                    cp.setString(MisPreferencias.CEDULA,cedulaEnviada);
                                    cp.setString(MisPreferencias.NOMBRE,nombreEnviado);

                                    if(!isFinishing()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(PerfilActivity.this);
                                        builder.setTitle(getString(R.string.perfil));
                                        builder.setMessage(getString(R.string.perfil_ok));
                                        builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Accepting the confirmation is the only way a
                                                // successful save closes the screen.
                                                finish();
                                            }
                                        });
                                        builder.show();
                                    }

                                } else {
                                    // A false status shows the server's message and keeps the
                                    // screen open, so the user can correct the fields and resend.
                                    if(!isFinishing()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(PerfilActivity.this);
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
                            // Nothing here runs once the activity is finishing, the dialog
                            // dismissal included.
                            if (!isFinishing()) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // A response with a body goes to Utils.crearMensajeErrorApi.
                                // Without one, a NETWORK kind shows the connection message and any
                                // other kind shows an alert with the error's message.
                                if (error.getResponse() != null && error.getResponse().getBody() != null) {
                                    Utils.crearMensajeErrorApi(PerfilActivity.this, error.getResponse().getBody());
                                } else {
                                    if (error != null && error.getKind() != null) {
                                        if (error.getKind().name() != null) {
                                            if (error.getKind().name().equalsIgnoreCase("NETWORK"))
                                                Utils.mostrarMensaje(PerfilActivity.this, getString(R.string.comprobar_conexion));
                                            else
                                                Utils.crearAlertaError(PerfilActivity.this, error.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
        else
        {
            Toast.makeText(PerfilActivity.this, getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }

}
