/*
 * Validates a sign-up form and then registers the user with two server requests in a row,
 * finishing the activity after the second. The register button calls pulsar_siguiente, which runs
 * comprobacionFinal and calls postRegistro only when every check passes. On a successful reply,
 * postRegistro sets the activity result and shows an alert whose button calls
 * postRegistroSmallshi. That second request closes the activity once it gets a reply. One progress
 * dialog is shared by both requests: it is shown before each request and dismissed in the
 * callbacks. A separate path reads country dial codes from a bundled JSON asset and offers them in
 * a searchable full-screen list, storing the choice in countryCode and prefijoSeleccionado.
 */
package com.dradaren.valepanama.activity.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.dradaren.valepanama.R;
import com.dradaren.valepanama.adapter.AdapterPais;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.Pais;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import dmax.dialog.SpotsDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrarActivity extends AppCompatActivity {
    /**
     * These views are filled in by RegistrarActivity$$ViewInjector. They are null until
     * ButterKnife.inject runs in onCreate.
     */
    EditText email, codigo_afiliado, contrasenia, contrasenia_nueva, telefono, cedula, nombre, user_token;
    /**
     * This progress dialog is created in onCreate and reused by both registration requests.
     */
    AlertDialog dialog;
    /**
     * Holds the country code in upper case together with its dial code, starting from these
     * defaults. leerJson and a selection in the country list dialog overwrite them.
     */
    String countryCode = "PA";
    String prefijoSeleccionado = "+507";
    /**
     * Holds the full country list built by leerJson. While it is null, crearDialogPais sets no
     * adapter and no filter.
     */
    ArrayList<Pais> paises;
    AdapterPais adapter;
    /**
     * Holds the countries currently shown in the dialog's list. Item clicks index into it, so it
     * must stay the list that the current adapter was built from.
     */
    ArrayList<Pais> tempList;
    CountryCodePicker prefijo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order of these steps matters. Injection looks views up in this layout, and the
        // picker link below needs both prefijo and telefono already injected.
        setContentView(R.layout.activity_registrar);
        ButterKnife.inject(this);
        dialog = new SpotsDialog(this);
        // Links the country picker to the phone field. comprobacionFinal later asks the picker
        // whether the number is valid.
        prefijo.registerPhoneNumberTextView(telefono);
    }

    /**
     * Prefijo del telefono desde cual pais esta
     */
    private void anadir_telefono() {
        getApplicationContext();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        countryCode = tm.getSimCountryIso();
        countryCode = countryCode.toUpperCase();
        leerJson(countryCode);
        if (countryCode.equalsIgnoreCase("")) {
            countryCode = "PA";
        }
    }

    /**
     * Nothing is sent unless every check in comprobacionFinal passes. On failure, this general
     * message is shown on top of the field error or message that the check produced.
     */
    public void pulsar_siguiente() {
        if (comprobacionFinal()) {
            postRegistro();
        } else {
            Utils.mostrarMensaje(RegistrarActivity.this,
                    this.getString(R.string.revise_campos));
        }
    }

    /**
     * Without a connection, only a toast is shown and no request is made. Otherwise the progress
     * dialog is shown, the keyboard is hidden, and the request is sent asynchronously with the
     * callback below handling the reply.
     */
    private void postRegistro() {
        if (Utils.comprobarConexion(RegistrarActivity.this)) {
            // Dialog calls are skipped once the activity is finishing, since its window may
            // already be gone. The same guard wraps every dialog call in this class.
            if (!this.isFinishing()) {
                dialog.show();
                dialog.setMessage(RegistrarActivity.this.getString(R.string.cargando));
            }
            Utils.ocultarTeclado(RegistrarActivity.this);
            DradarenApiService dradarenApiService = RestClientDradaren.createService(DradarenApiService.class, "https://api-registro.example");
            // The phone number is built from the picker's code plus the typed digits with hyphens
            // removed. For example, picker code 507 and field text 6123-4567 give "+507 61234567".
            dradarenApiService.postRegistro(codigo_afiliado.getText().toString(), user_token.getText().toString(), email.getText().toString(),
                    contrasenia.getText().toString(), nombre.getText().toString(), cedula.getText().toString(),
                    "+" + prefijo.getSelectedCountryCode() + " " + telefono.getText().toString().replace("-", ""),
                    new Callback<BaseResponseDradaren>() {
                        @Override
                        public void success(BaseResponseDradaren object, Response response) {
                            // Any exception raised while handling the reply, such as a null body
                            // or status, is printed and swallowed. The user then sees no alert.
                            try {
                                if (!RegistrarActivity.this.isFinishing()) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                                // The status arrives as a string, and only a case-insensitive
                                // "true" counts as success. Any other value shows the server's
                                // message in an error alert, and the activity stays open.
                                if (object.isStatus().equalsIgnoreCase("true")) {
                                    // LoginActivity logs the new user in with these on RESULT_OK.
                                    setResult(RESULT_OK, new Intent().putExtra("correo", email.getText().toString())
                                            .putExtra("pin", contrasenia.getText().toString()));
                                    if (!RegistrarActivity.this.isFinishing()) {
                                        // The follow-up request starts only when the user accepts
                                        // this alert. The result set above reaches the caller once
                                        // postRegistroSmallshi finishes the activity.
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(RegistrarActivity.this);
                                        alertDialog.setTitle(RegistrarActivity.this.getString(R.string.aviso));
                                        alertDialog.setMessage(RegistrarActivity.this.getString(R.string.usuario_registrado));
                                        alertDialog.setPositiveButton(RegistrarActivity.this.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                postRegistroSmallshi();
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                } else {
                                    if (!RegistrarActivity.this.isFinishing()) {
                                        Utils.crearAlertaError(RegistrarActivity.this, object.getMessage());
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Failure handling is skipped when the activity is finishing.
                            if (!RegistrarActivity.this.isFinishing()) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // A failure that carries a response body is reported from that
                                // body. Otherwise a NETWORK kind gets the connection message, and
                                // any other kind gets an alert with the error's message.
                                if (error.getResponse() != null && error.getResponse().getBody() != null) {
                                    Utils.crearMensajeErrorApi(RegistrarActivity.this, error.getResponse().getBody());
                                } else if (error != null && error.getKind() != null && error.getKind().name() != null) {

                                    if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                        Utils.mostrarMensaje(RegistrarActivity.this, RegistrarActivity.this.getString(R.string.comprobar_conexion));
                                    } else {
                                        Utils.crearAlertaError(RegistrarActivity.this, error.getMessage());
                                    }
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(this, RegistrarActivity.this.getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the second registration call, using the two Enumerados constants and the same form
     * values. Unlike postRegistro, it sends the phone text exactly as typed, with no dial code and
     * with hyphens kept.
     */
    private void postRegistroSmallshi() {
        if (Utils.comprobarConexion(RegistrarActivity.this)) {
            if (!this.isFinishing()) {
                dialog.show();
                dialog.setMessage(RegistrarActivity.this.getString(R.string.cargando));
            }
            Utils.ocultarTeclado(RegistrarActivity.this);
            DradarenApiService dradarenApiService = RestClientDradaren.createService(DradarenApiService.class, "https://api-registro.example");
            dradarenApiService.postRegistroSmallshi(Enumerados.PATROCINADOR_ID, Enumerados.TIPO_REGISTRO, email.getText().toString(),
                    contrasenia.getText().toString(), nombre.getText().toString(), cedula.getText().toString(), telefono.getText().toString(),
                    new Callback<BaseResponseDradaren>() {
                        @Override
                        public void success(BaseResponseDradaren object, Response response) {
                            try {
                                if (!RegistrarActivity.this.isFinishing()) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                                // Both outcomes end the activity: directly on success, or once the
                                // user accepts the server's message. Either way the caller
                                // receives the RESULT_OK and extras set in postRegistro.
                                if (object.isStatus().equalsIgnoreCase("true")) {
                                    RegistrarActivity.this.finish();
                                } else {
                                    if (!RegistrarActivity.this.isFinishing()) {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(RegistrarActivity.this);
                                        alertDialog.setTitle(RegistrarActivity.this.getString(R.string.aviso));
                                        alertDialog.setMessage(object.getMessage());
                                        alertDialog.setPositiveButton(RegistrarActivity.this.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                RegistrarActivity.this.finish();
                                            }
                                        });
                                        alertDialog.show();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed request here does not finish the activity. The user stays
                            // on the form after the error is shown, with the result from the first
                            // call already set.
                            if (!RegistrarActivity.this.isFinishing()) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (error.getResponse() != null && error.getResponse().getBody() != null) {
                                    Utils.crearMensajeErrorApi(RegistrarActivity.this, error.getResponse().getBody());
                                } else if (error != null && error.getKind() != null && error.getKind().name() != null) {
                                    if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                        Utils.mostrarMensaje(RegistrarActivity.this, RegistrarActivity.this.getString(R.string.comprobar_conexion));
                                    } else {
                                        Utils.crearAlertaError(RegistrarActivity.this, error.getMessage());
                                    }
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(this, RegistrarActivity.this.getString(R.string.comprobar_conexion), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one problem is
     * flagged per attempt and the order decides which. For example, an empty affiliate code
     * together with a malformed email flags only the code field.
     */
    public boolean comprobacionFinal() {
        if (codigo_afiliado.getText().toString().equalsIgnoreCase("")) {
            codigo_afiliado.setError(getString(R.string.codigo_identificador));
            return false;
        }
        if (email.getText().toString().equalsIgnoreCase("")) {
            email.setError(RegistrarActivity.this.getString(R.string.email_vacio));
            return false;
        }

        // The format check runs only after the empty check, so an empty email gets the empty-field
        // message rather than the format message.
        if (!Utils.checkEmail(email.getText().toString())) {
            email.setError(RegistrarActivity.this.getString(R.string.formato_email));
            return false;
        }

        if (contrasenia.getText().toString().equals("")) {
            contrasenia.setError(RegistrarActivity.this.getString(R.string.contrasenas_obligatoria));
            return false;
        }
        if (contrasenia_nueva.getText().toString().equals("")) {
            contrasenia_nueva.setError(getString(R.string.repita_contrasenia_nueva_obli));
            return false;
        }

        // This check comes after both emptiness checks. EditText.length() counts characters, so a
        // 7-character password fails here while an 8-character one passes.
        if (contrasenia.length() < 8) {
            contrasenia.setError(getString(R.string.minimo_password));
            return false;
        }

        if (nombre.getText().toString().equals("")) {
            nombre.setError(RegistrarActivity.this.getString(R.string.nombre_obligatorio));
            return false;
        }

        if (user_token.getText().toString().equals("")) {
            user_token.setError(RegistrarActivity.this.getString(R.string.token_obligatorio));
            return false;
        }

        if (cedula.getText().toString().equals("")) {
            cedula.setError(RegistrarActivity.this.getString(R.string.cedula_obligatorio));
            return false;
        }

        // The picker's validity check runs before the empty-phone check. The phone field error
        // below is reached only when the picker accepts the number.
        if (!prefijo.isValid()) {
            Utils.mostrarMensaje(RegistrarActivity.this,
                    this.getString(R.string.numero_invalido));
            return false;
        }

        if (telefono.getText().toString().equals("")) {
            telefono.setError(RegistrarActivity.this.getString(R.string.telefono_obligatorio));
            return false;
        }

        // Passwords are compared exactly, case included. A mismatch is reported on the repeat
        // field only after every other check has passed.
        if (!contrasenia.getText().toString().equals(contrasenia_nueva.getText().toString())) {
            contrasenia_nueva.setError(RegistrarActivity.this.getString(R.string.contrasenias_iguales_registro));
            return false;
        }
        return true;
    }

    /**
     * Conseguir prefijos internacionales
     *
     * @param countryCode Pais que detecto el telefono
     */
    private void leerJson(String countryCode) {
        // Rebuilds the list from scratch on each call. Each entry needs code, dial_code and name.
        // A missing key throws JSONException, which ends the loop while keeping the entries read
        // so far.
        paises = new ArrayList<>();
        try {
            JSONArray jsonArray = loadJSONFromAsset();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject paisJson = jsonArray.getJSONObject(i);
                Pais pais = new Pais();
                pais.setCode(paisJson.getString("code"));
                pais.setDial_code(paisJson.getString("dial_code"));
                pais.setName(paisJson.getString("name"));
                paises.add(pais);
                // Matching ignores case, so an upper-cased country code still matches a lower-case
                // entry. If several entries match, the last one's dial code wins.
                if (paisJson.getString("code").equalsIgnoreCase(countryCode)) {
                    prefijoSeleccionado = paisJson.getString("dial_code");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole prefix asset into a buffer sized by available(), decodes it as UTF-8 and
     * parses it as a JSON array. An IOException is printed and returns null. A JSONException from
     * parsing is passed on to the caller.
     */
    public JSONArray loadJSONFromAsset() throws JSONException {
        String json = null;

        try {
            InputStream is = this.getAssets().open("JSONPrefijos.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            return new JSONArray(json);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a full-screen, searchable list of the countries in paises. Choosing one stores its
     * codes and closes the dialog. Cancel closes it with no change.
     */
    protected void crearDialogPais() {
        //Primero creamos la instancia del dialog
        final Dialog dialog_tipo = new Dialog(RegistrarActivity.this);
        //Le sacamos el título
        dialog_tipo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //inflamos el layout en la vista correspondiente
        dialog_tipo.setContentView(R.layout.dialog_pais);
        //Hacemos el tipo de layout
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes so that only width and height change. The new
        // attributes are applied after the dialog is shown.
        lp.copyFrom(dialog_tipo.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog_tipo.show();
        dialog_tipo.getWindow().setAttributes(lp);

        final ListView lista = dialog_tipo.findViewById(R.id.lista);
        Button cancelar = dialog_tipo.findViewById(R.id.cancelar);
        final EditText filtro = dialog_tipo.findViewById(R.id.inputSearch);
        tempList = new ArrayList<>();
        if (paises != null) {
            // Until the user types, tempList is the same list object as paises, so click positions
            // map straight onto the full list.
            tempList = paises;
            adapter = new AdapterPais(paises, RegistrarActivity.this);
            lista.setAdapter(adapter);
            filtro.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Each keystroke rebuilds the filtered list and a new adapter, keeping
                    // tempList and the shown rows in step. Matching is a case-insensitive
                    // substring of the name, so typing "NAM" keeps an entry named "Vietnam".
                    tempList = new ArrayList<>();
                    for (Pais d : paises) {
                        if (d.getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            tempList.add(d);
                        }
                    }
                    adapter = new AdapterPais(tempList, RegistrarActivity.this);
                    lista.setAdapter(adapter);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tipo.dismiss();
            }
        });

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the filtered list currently on screen, not paises.
                Pais pais = tempList.get(i);
                prefijoSeleccionado = pais.getDial_code();
                // The code is upper-cased to match the form that countryCode keeps elsewhere.
                countryCode = pais.getCode().toUpperCase();
                dialog_tipo.dismiss();
            }
        });
        dialog_tipo.show();
    }
}
