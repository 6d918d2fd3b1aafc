/*
 * Catalogue menu screen. Its buttons open promotion-type selection, product creation or the
 * catalogue in edit mode, or show a dialog to create a category. Creating a category reads a name
 * from the dialog and posts it with the saved token. On success it closes the dialog and shows a
 * confirmation; on a token error it goes to the main screen; otherwise it shows the server's
 * message. When the promotion flow returns RESULT_OK for REQUEST_PROMO, this screen passes
 * RESULT_OK up to its own caller and closes.
 */
package com.dradaren.valepanama.activity.catalogo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.activity.promos.TipoPromocion;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.response.CrearCategoriaResponse;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import dmax.dialog.SpotsDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OpcionesCatalogoActivity extends AppCompatActivity {
    CPreferencias cp;
    AlertDialog dialog;
    /**
     * Create-category dialog. It is kept in a field so the request's success callback can close
     * it.
     */
    Dialog dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opciones_catalogo);

        ButterKnife.inject(this);
        cp = new CPreferencias(OpcionesCatalogoActivity.this, MisPreferencias.NOMBREPREFERENCIAS);
        dialog = new SpotsDialog(OpcionesCatalogoActivity.this);
    }

    public void pulsar_promo() {
        Intent i = new Intent(this, TipoPromocion.class);
        // Started for a result so onActivityResult can close this screen when the promotion flow
        // returns RESULT_OK.
        startActivityForResult(i, Enumerados.REQUEST_PROMO);
    }

    public void pulsar_relative() {
        finish();
    }

    public void crear_categoria() {
        crearNuevaCategoria();
    }

    public void crear_producto() {
        Intent i = new Intent(this, CrearProducto.class);
        startActivity(i);
    }

    /**
     * Sends a mode but no carro extra, so CatalogoActivity builds a new cart.
     */
    public void editar_producto() {
        Intent i = new Intent(this, CatalogoActivity.class);
        i.putExtra("tipo_catalogo", Enumerados.TIPO_CATALOGO_EDITAR);
        startActivity(i);
    }

    public void crearNuevaCategoria(){
        // No dialog is built if the activity is finishing.
        if(!isFinishing()){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialogBuilder = new Dialog(OpcionesCatalogoActivity.this);
                    getLayoutInflater();

                    // The content must be set before the dialog's findViewById calls, or the three
                    // views come back null.
                    dialogBuilder.setContentView(R.layout.crear_categoria_dialog);

                    final EditText nombre = (EditText) dialogBuilder.findViewById(R.id.nombre);

                    Button aceptar = (Button) dialogBuilder.findViewById(R.id.aceptar);
                    Button cancelar = (Button) dialogBuilder.findViewById(R.id.cancelar);

                    dialogBuilder.setTitle(getString(R.string.crear_categoria));

                    cancelar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialogBuilder!=null) dialogBuilder.dismiss();
                        }
                    });

                    aceptar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only an exactly empty name is rejected. A name of one space passes,
                            // because " " does not equal "".
                            if(nombre.getText().toString().equalsIgnoreCase("")) Utils.mostrarMensaje(OpcionesCatalogoActivity.this, getString(R.string.campos_vacios));
                            else{
                                // The dialog stays open during the request. With no connection
                                // nothing is sent and the dialog stays open.
                                if (Utils.comprobarConexion(OpcionesCatalogoActivity.this)) postCrearCategoria(nombre.getText().toString());
                            }
                        }
                    });

                    dialogBuilder.show();
                }
            });
        }

    }

    private void postCrearCategoria(String nombreCategoria){
        if(!isFinishing()){
            dialog.show();
            dialog.setMessage(getString(R.string.cargando));
        }

        DradarenApiService apiService = RestClientDradaren.createService(DradarenApiService.class, "https://api.tienda.example");
        // The name is sent as typed, along with the stored token. The reply arrives on the main
        // thread.
        apiService.postNuevaCategoria(nombreCategoria, cp.getString(MisPreferencias.TOKEN), new Callback<CrearCategoriaResponse>() {
            @Override
            public void success(CrearCategoriaResponse categoriaResponse, Response response) {
                // Any exception while reading the reply is printed instead of being thrown out of
                // the callback.
                try {
                    if (!isFinishing()) {
                        if (dialog != null) dialog.dismiss();
                    }

                    // The create dialog is closed only on success, so after an error the user can
                    // edit the name and send again.
                    if (categoriaResponse.isStatus().equalsIgnoreCase("true")) {
                        if (!isFinishing()) {
                            if (dialogBuilder != null) dialogBuilder.dismiss();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(OpcionesCatalogoActivity.this);
                        builder.setTitle(getString(R.string.crear_categoria));
                        builder.setMessage(getString(R.string.categoria_ok));
                        // The OK button only closes the alert.
                        builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        builder.show();
                    } else {
                        // A token error goes to the main screen even while finishing. Other errors
                        // are shown only while the activity is alive.
                        if (categoriaResponse.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN))
                            Utils.irPrincipal(OpcionesCatalogoActivity.this);
                        else
                            if (!isFinishing())
                                Utils.crearAlertaError(OpcionesCatalogoActivity.this, categoriaResponse.getMessage());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(!isFinishing()){
                    if(dialog!=null) dialog.dismiss();

                    // A server error body takes priority for the message. Otherwise a NETWORK kind
                    // gets the connection message and any other kind gets the raw error message.
                    if(error.getResponse()!=null && error.getResponse().getBody()!=null)Utils.crearMensajeErrorApi(OpcionesCatalogoActivity.this, error.getResponse().getBody());
                    else{
                        if(error!=null && error.getKind()!=null && error.getKind().name()!=null){
                            if(error.getKind().name().equalsIgnoreCase("NETWORK"))Utils.mostrarMensaje(OpcionesCatalogoActivity.this, getString(R.string.comprobar_conexion));
                            else Utils.crearAlertaError(OpcionesCatalogoActivity.this, error.getMessage());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result from TipoPromocion, such as a cancel, leaves this screen open.
        if(resultCode==RESULT_OK&&requestCode==Enumerados.REQUEST_PROMO){
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
