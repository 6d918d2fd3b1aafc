/*
 * Lets the user edit an existing product's name, price, category, tax and photo and send the
 * result to the server. onCreate binds the views, installs the price formatter, fills the form
 * from the Producto passed in the intent and, when online, loads taxes and categories into two
 * spinners whose positions index arrayImpuestos and arrayCategorias to set impuesto_id and
 * categoria_id. A tax can be created from a dialog and is appended to that same list. A photo is
 * chosen through a permission flow driven by the tipo field, held in bt and written to a JPEG when
 * saving. After a successful save the activity finishes with a "cambios" extra for its caller.
 */
package com.dradaren.valepanama.activity.catalogo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.dradaren.valepanama.R;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.TraerFoto;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.Categoria;
import com.dradaren.valepanama.modelos.Impuesto;
import com.dradaren.valepanama.modelos.Producto;
import com.dradaren.valepanama.response.CategoriaResponse;
import com.dradaren.valepanama.response.CrearImpuestoResponse;
import com.dradaren.valepanama.response.ImpuestoResponse;
import com.dradaren.valepanama.response.ProductoEditarResponse;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import dmax.dialog.SpotsDialog;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * The view fields are package-private so the view injector in the same package can assign them
 * during ButterKnife.inject.
 */
public class EditarProducto extends AppCompatActivity {

    //DECLARACION DE VISTAS
    ImageView avatar;
    /**
     * Shown while the tax list request runs and hidden when it answers; progress_categoria plays
     * the same role for categories.
     */
    ProgressBar progress_impuesto;
    ProgressBar progress_categoria;
    EditText precio;
    EditText nombre;
    /**
     * Each spinner position matches the index of the same entry in arrayImpuestos, because the
     * adapter labels are built from that list in order.
     */
    Spinner impuesto;
    Spinner categoria;
    RelativeLayout todo;


    //VARIABLES
    AlertDialog dialog;
    /**
     * Launches the gallery or the camera and decodes the returned image into a Bitmap for
     * onActivityResult.
     */
    TraerFoto traerFoto;
    /**
     * Holds the last formatted percentage shown in the tax dialog; as a field it outlives the
     * dialog, so the next dialog starts comparing against it.
     */
    String current = "";
    /**
     * Rebuilt from scratch whenever the tax list changes, both after loading and after creating a
     * tax.
     */
    ArrayAdapter<String> dataImpuesto;
    /**
     * Kept as a field so postCrearImpuesto can close the tax form once the server confirms the new
     * tax.
     */
    Dialog dialogBuilder;
    Producto producto;
    /**
     * Entries are appended in response order and never removed, which keeps spinner positions and
     * list indexes aligned.
     */
    ArrayList<Categoria> arrayCategorias;
    ArrayList<Impuesto> arrayImpuestos;
    /**
     * The price text as last written by ponerDecimalesPrecio; esCambioPrecio uses it for the
     * cursor position and for cantidadPrecio.
     */
    String  currentPrecio = "";
    /**
     * Both stay empty until a spinner selection sets them, and comprobarEnvio refuses to save
     * while either is empty.
     */
    String impuesto_id = "", categoria_id = "";
    /**
     * Last picked photo. It stays null until the user chooses one, and then crearFoto sends no
     * file.
     */
    Bitmap bt;
    /**
     * Numeric forms of the formatted percentage and price, parsed after each edit in
     * esCambioPorcentaje and esCambioPrecio.
     */
    double cantidadImpuesto = 0;
    double cantidadPrecio = 0;
    /**
     * These request codes are also the values stored in tipo: 2 for gallery, 1 for camera, and 3
     * for the storage check that comes after the camera permission.
     */
    int REQUEST_WRITE_EXTORAGE = 2;
    int REQUEST_CAMERA = 1;
    int REQUEST_WRITE_EXTORAGE_CAMARA = 3;
    /**
     * Records which photo source the user chose; verifyPermission and onRequestPermissionsResult
     * decide the next step from it rather than from the request code.
     */
    int tipo;
    /**
     * True once the form has an image the server can keep: an existing product image URL or a
     * newly picked bitmap.
     */
    boolean TieneFoto = false;
    /**
     * Set only after a successful save, so the back and close paths report changes to the caller.
     */
    boolean cambios = false;
    /**
     * Preferences store read for the session token that every request sends.
     */
    CPreferencias cp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_producto);
        //INICIALIZAR LA CLASE BUTTER KNIFE
        ButterKnife.inject(this);
        // Must come after ButterKnife.inject, because escuchadores attaches to precio and the
        // later calls use the spinners and progress bars.
        declararVariables();
        // Registered before rellenarDatos, so the price text written there also passes through the
        // two-decimal formatting of the watcher.
        escuchadores();
        //SI LLEGA UN PRODUCTO SE RELLENAN SUS DATOS
        if (getIntent().getExtras() != null){
            // The product arrives as a Serializable under the key "producto"; without it the form
            // starts empty and pulsar_siguiente never posts.
            Bundle bundle = getIntent().getExtras();
            if (bundle.getSerializable("producto") != null){
                producto = (Producto) bundle.getSerializable("producto");
                if (producto != null){
                    rellenarDatos();
                }
            }
        }
        // Without a connection the spinners get no entries, the ids stay empty, and comprobarEnvio
        // blocks saving.
        if (Utils.comprobarConexion(EditarProducto.this)) {
            // The two requests run independently, and each callback fills only its own spinner, so
            // they may finish in either order.
            getImpuestos();
            getCategorias();
        }

    }

    /**
     * FUNCION PARA RELLENAR LOS DATOS DE LA VISTA
     */
    private void rellenarDatos() {
        if (producto.getTitle() != null){
            nombre.setText(producto.getTitle());
        }
        if (producto.getPrice() != null){
            // The stored price string is parsed and rounded half-up to two places before Utils
            // writes it; the text it sets then reaches esCambioPrecio through the watcher.
            Utils.poner_total_abajo_cero(EditarProducto.this, Utils.round(Double.parseDouble(producto.getPrice()), 2, BigDecimal.ROUND_HALF_UP),precio);
        }
        // Only the first multimedia entry is used for the preview.
        if (producto.getMultimedia() != null && producto.getMultimedia().size() > 0){
            if (producto.getMultimedia().get(0).getImagen() != null){
                String url = producto.getMultimedia().get(0).getImagen();
                Picasso.with(EditarProducto.this)
                        .load(url)
                        .error(R.mipmap.logo_vale)
                        .into(avatar);
                // Set whenever a URL exists, even if Picasso falls back to the logo on a failed
                // load, so the product can be saved without choosing a new photo.
                TieneFoto = true;
            } else {
                // No URL leaves TieneFoto false, so the user has to pick a photo before
                // comprobarEnvio lets the save go through.
                Picasso.with(EditarProducto.this)
                        .load(R.mipmap.logo_vale)
                        .into(avatar);

            }
        } else {
            Picasso.with(EditarProducto.this)
                    .load(R.mipmap.logo_vale).into(avatar);
        }
    }

    /**
     * FUNCION PARA INICIALIZAR LAS VARIABLES
     */
    private void declararVariables() {
        // Must run before the network calls, because their callbacks append to these lists and
        // read the token from cp.
        arrayImpuestos = new ArrayList<>();
        arrayCategorias = new ArrayList<>();
        cp = new CPreferencias(EditarProducto.this, MisPreferencias.NOMBREPREFERENCIAS);
        // Loading dialog shown while the create-tax and edit-product requests run.
        dialog = new SpotsDialog(EditarProducto.this);
        traerFoto = new TraerFoto(EditarProducto.this);
    }

    /**
     * ESCUCHADOR PARA DAR FORMATO AL PRECIO MIENTRAS SE ESCRIBE
     */
    private void escuchadores() {
        // The watcher passes itself to esCambioPrecio so that method can detach it around its own
        // setText and attach it again.
        precio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                esCambioPrecio(charSequence,this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }



    //region FUNCIONES NAVEGACION ACTIVIDAD

    /**
     * FUNCION PARA SALIR DE LA ACTIVIDAD
     */
    public void pulsar_relative() {
        Intent intent = new Intent();
        // The extra is added only after a successful save, while the result code is RESULT_OK
        // either way, so callers must check "cambios" to know whether anything changed.
        if (cambios){
            intent.putExtra("cambios","true");
        }
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * FUNCION PARA CONTROLAR EL BOTON DE ATRAS
     */
    @Override
    public void onBackPressed() {
        // Mirrors pulsar_relative; super is not called, and finish closes the screen with the
        // result set just above.
        Intent intent = new Intent();
        if (cambios){
            intent.putExtra("cambios","true");
        }
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * FUNCION PARA CAPTURAR VALORES DEL SPINNER DE CATEGORIA
     */
    public void escuchador_categoria(Spinner spinner,int pos) {
        if (arrayCategorias != null) {
            // The position indexes arrayCategorias directly, which relies on the category adapter
            // being built from this list in the same order.
            categoria_id = arrayCategorias.get(pos).getCategory_id();
        }
    }

    /**
     * FUNCION PARA CAPTURAR VALORES DEL SPINNER DEL IMPUESTO
     */
    public void escuchador_impuesto(Spinner spinner,int pos) {
        if (arrayCategorias != null) {
            // The position indexes arrayImpuestos; after a tax is created the adapter is rebuilt
            // from the whole list, so positions still match.
            impuesto_id = arrayImpuestos.get(pos).getId();
        }
    }

    /**
     * FUNCION PARA GUARDAR LOS CAMBIOS DEL PRODUCTO
     */
    public void pulsar_siguiente() {
        // Validation runs first so missing fields are reported; a product without an id then
        // silently skips the request.
        if (comprobarEnvio()){
            if (producto != null && producto.getProduct_id() != null) {
                postEditarProducto();
            }
        }
    }

    /**
     * FUNCION PARA COMPROBAR SI SE PUEDE ENVIAR EL PRODUCTO
     * @return true | false
     */
    private boolean comprobarEnvio() {
        // Checks run in a fixed order and only the first failure is reported. For example, a
        // filled name with an empty price marks precio and returns false without looking at
        // category, tax or photo.
        if (!nombre.getText().toString().equalsIgnoreCase("")){
            if (!precio.getText().toString().equalsIgnoreCase("")){
                if (categoria_id != null && !categoria_id.equalsIgnoreCase("")){
                    if (impuesto_id != null && !impuesto_id.equalsIgnoreCase("")){
                        // Reached only when all four fields are set; the photo can come from the
                        // existing product image or from a picked bitmap.
                        if (TieneFoto) {
                            return true;
                        } else {
                            Utils.mostrarMensaje(EditarProducto.this,getString(R.string.foto_vacio));
                        }
                    } else {
                        Utils.mostrarMensaje(EditarProducto.this,getString(R.string.impuesto_vacio));
                    }
                } else {
                    Utils.mostrarMensaje(EditarProducto.this,getString(R.string.categoria_vacio));
                }
            } else {
                // Name and price problems are shown as errors on their own fields; the spinner and
                // photo problems use a message instead.
                precio.setError(getString(R.string.precio_vacio));
            }
        } else {
            nombre.setError(getString(R.string.usuario_vacio));
        }
        return false;
    }

    /**
     * FUNCION PARA CREAR UN NUEVO IMPUESTO
     */
    public void pulsar_crear_impuesto() {
        crearNuevoImpuesto();
    }

    /**
     * FUNCION PARA ELEGIR LA FOTO DEL PRODUCTO
     */
    public void pulsar_avatar() {
        openBottomSheet();
    }

    /**
     * FUNCION PARA OBTENER TODOS LOS IMPUESTOS
     */
    private void getImpuestos() {
        // Progress bars and dialogs are only touched while the activity is not finishing, and
        // every callback below repeats this check.
        if (!isFinishing()) {
            progress_impuesto.setVisibility(View.VISIBLE);
        }
        DradarenApiService service = RestClientDradaren.createService(DradarenApiService.class, "https://api.tienda.example");
        // The session token from preferences authenticates the request, and the answer arrives
        // later through the callback.
        service.getImpuestos(cp.getString(MisPreferencias.TOKEN), new Callback<ImpuestoResponse>() {
            @Override
            public void success(ImpuestoResponse response, Response response2) {
                try {
                    if (!isFinishing()) {
                        progress_impuesto.setVisibility(View.GONE);
                    }
                    // The status is compared as the string "true"; any other value is treated as
                    // an error answer.
                    if (response.isStatus().equalsIgnoreCase("true")) {
                        crearImpuestos(response);
                    } else {
                        // A token error code sends the user back through Utils.irPrincipal instead
                        // of showing the message.
                        if (response.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)) {
                            Utils.irPrincipal(EditarProducto.this);
                        } else {
                            if (!isFinishing()) {
                                Utils.crearAlertaError(EditarProducto.this, response.getMessage());
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    if (!isFinishing()) {
                        progress_impuesto.setVisibility(View.GONE);
                    }
                    // An error with a body is shown as the API's own message; otherwise a NETWORK
                    // kind gets the connection hint, and anything else shows the raw error
                    // message.
                    if (error.getResponse() != null && error.getResponse().getBody() != null) {
                        Utils.crearMensajeErrorApi(EditarProducto.this, error.getResponse().getBody());
                    } else if (error != null && error.getKind() != null && error.getKind().name() != null) {
                        if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                            Utils.mostrarMensaje(EditarProducto.this, getString(R.string.comprobar_conexion));
                        } else {
                            Utils.crearAlertaError(EditarProducto.this, error.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * FUNCION PARA LLENAR LA LISTA DE IMPUESTOS
     */
    private void crearImpuestos(ImpuestoResponse reponse) {
        if (!isFinishing()) {
            if (reponse.isStatus().equalsIgnoreCase("true")) {
                if (reponse.getImpuesto() != null) {
                    List<String> impuesto_nombre_spineer = new ArrayList<>();
                    for (Impuesto impuestoe : reponse.getImpuesto()) {
                        // Appended without clearing, so the list grows in step with the labels
                        // built in this loop.
                        arrayImpuestos.add(impuestoe);
                        // Label is the name, a space, the percentage and a percent sign; a name
                        // "A" with percentage "7.00" shows as "A 7.00%".
                        impuesto_nombre_spineer.add(impuestoe.getNombre()+" " +impuestoe.getPorcetanje()+"%");
                    }
                    dataImpuesto = new ArrayAdapter<>(EditarProducto.this, R.layout.spinner_item,impuesto_nombre_spineer);
                    impuesto.setAdapter(dataImpuesto);
                    if (dataImpuesto != null){
                        // Selects the product's current tax once the spinner has entries to
                        // select.
                        buscarImpuesto();
                    }
                }
            } else {
                if (reponse.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)) {
                    Utils.irPrincipal(EditarProducto.this);
                } else {
                    Utils.crearAlertaError(EditarProducto.this, reponse.getMessage());
                }
            }
        }
    }

    /**
     * FUNCION PARA BUSCAR EL IMPUESTO DEL PRODUCTO EN LA LISTA Y SELECCIONARLO EN EL SPINNER
     */
    private void buscarImpuesto() {
        // Needs a loaded product with a tax id; otherwise the spinner keeps its default first
        // entry.
        if (producto != null && producto.getImpuestos_id() != null) {
            Log.d("TAG", "***********************************Tamaño array:  " + arrayImpuestos.size());
            for (int i = 0 ; i < arrayImpuestos.size() ; i++){
                Impuesto impuestoN = arrayImpuestos.get(i);
                // Ids are compared ignoring case, and the loop stops at the first match.
                if (producto.getImpuestos_id().equalsIgnoreCase(impuestoN.getId())){
                    impuesto.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * FUNCION PARA BUSCAR LA CATEGORIA DEL PRODUCTO EN LA LISTA Y SELECCIONARLA EN EL SPINNER
     */
    private void buscarCategoria() {
        if (producto != null && producto.getCategory_id() != null) {
            // There is no break here, so when several categories match, the last matching index is
            // the one left selected.
            for (int i = 0 ; i < arrayCategorias.size() ; i++){
                Categoria categoriaN = arrayCategorias.get(i);
                if (producto.getCategory_id().equalsIgnoreCase(categoriaN.getCategory_id())){
                    categoria.setSelection(i);
                }
            }
        }
    }


    /**
     * FUNCION PARA OBTENER TODAS LAS CATEGORIAS
     */
    private void getCategorias() {
        if (!isFinishing()) {
            progress_categoria.setVisibility(View.VISIBLE);
        }
        DradarenApiService service = RestClientDradaren.createService(DradarenApiService.class, "https://api.tienda.example");
        // Same request and error handling as getImpuestos, with categories and progress_categoria
        // instead of taxes.
        service.getCategorias(cp.getString(MisPreferencias.TOKEN), new Callback<CategoriaResponse>() {
            @Override
            public void success(CategoriaResponse response, Response response2) {
                try {
                    if (!isFinishing()) {
                        progress_categoria.setVisibility(View.GONE);
                    }
                    if (response.isStatus().equalsIgnoreCase("true")) {
                        crearCategoria(response);
                    } else {
                        if (response.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)) {
                            Utils.irPrincipal(EditarProducto.this);
                        } else {
                            if (!isFinishing()) {
                                Utils.crearAlertaError(EditarProducto.this, response.getMessage());
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    if (!isFinishing()) {
                        progress_categoria.setVisibility(View.GONE);
                    }
                    if (error.getResponse() != null && error.getResponse().getBody() != null) {
                        Utils.crearMensajeErrorApi(EditarProducto.this, error.getResponse().getBody());
                    } else if (error != null && error.getKind() != null && error.getKind().name() != null) {
                        if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                            Utils.mostrarMensaje(EditarProducto.this, getString(R.string.comprobar_conexion));
                        } else {
                            Utils.crearAlertaError(EditarProducto.this, error.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * FUNCION PARA LLENAR LA LISTA DE CATEGORIAS
     */
    private void crearCategoria(CategoriaResponse reponse) {
        if (!isFinishing()) {
            if (reponse.isStatus().equalsIgnoreCase("true")) {
                if (reponse.getCategorias() != null) {
                    List<String> categoria_nombre_spinner = new ArrayList<>();
                    for (Categoria categoriae : reponse.getCategorias()) {
                        // Appended in response order so escuchador_categoria can index this list
                        // by spinner position.
                        arrayCategorias.add(categoriae);
                        categoria_nombre_spinner.add(categoriae.getTitle());
                    }
                    ArrayAdapter<String> dataCategoria = new ArrayAdapter<>(EditarProducto.this, R.layout.spinner_item, categoria_nombre_spinner);
                    categoria.setAdapter(dataCategoria);
                    // Runs after setAdapter so setSelection has entries to move to.
                    buscarCategoria();
                }
            } else {
                if (reponse.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)) {
                    Utils.irPrincipal(EditarProducto.this);
                } else {
                    Utils.crearAlertaError(EditarProducto.this, reponse.getMessage());
                }
            }
        }
    }

    /**
     * FUNCION PARA LLAMAR AL DIALOG QUE SE ENCARGA DE CREAR EL IMPUESTO DESDE LA INTERFAZ
     */
    public void crearNuevoImpuesto() {
        if (!isFinishing()) {
            // Builds and shows the dialog on the UI thread, which the view calls below require.
            runOnUiThread(new Runnable() {
                public void run() {
                    // A new dialog is created each time, replacing the reference that
                    // postCrearImpuesto later dismisses.
                    dialogBuilder = new Dialog(EditarProducto.this);
                    getLayoutInflater();
                    dialogBuilder.setContentView(R.layout.crear_impuesto_dialog);
                    final EditText porcentaje = (EditText) dialogBuilder.findViewById(R.id.porcentaje);
                    // This local nombre is the dialog's name input and hides the product name
                    // field for the rest of this block.
                    final EditText nombre = (EditText) dialogBuilder.findViewById(R.id.nombre);
                    Button aceptar = (Button) dialogBuilder.findViewById(R.id.aceptar);
                    Button cancelar = (Button) dialogBuilder.findViewById(R.id.cancelar);
                    // The percentage is reformatted on each keystroke by esCambioPorcentaje, which
                    // keeps it to at most five characters.
                    porcentaje.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            esCambioPorcentaje(charSequence,porcentaje,this);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    dialogBuilder.setTitle(getString(R.string.crear_categoria));
                    cancelar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogBuilder != null) {
                                dialogBuilder.dismiss();
                            }
                        }
                    });
                    aceptar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the form only when both inputs are non-empty and a connection
                            // exists; otherwise the dialog stays open.
                            if (comprobarCampos(nombre, porcentaje)) {
                                if (Utils.comprobarConexion(EditarProducto.this)) {
                                    postCrearImpuesto(nombre.getText().toString(), porcentaje.getText().toString());
                                }
                            }
                        }
                    });
                    dialogBuilder.show();
                }
            });
        }
    }

    /**
     * FUNCION PARA DAR FORMATO CON DOS DECIMALES AL PRECIO
     */
    public void esCambioPrecio(CharSequence s, TextWatcher textWatcher) {
        if (!s.toString().equals(current)) {
            // Removing the watcher first keeps the setText inside ponerDecimalesPrecio from firing
            // this method again.
            precio.removeTextChangedListener(textWatcher);
            // Every digit typed is treated as cents: strip symbols and separators, then divide by
            // 100. For example "12.345" becomes "12345", which gives 123.45. Deleting the last
            // character of "0.00" leaves "0.0", which becomes "00" and then 0.00. An empty string
            // counts as 0 the same way.
            String cleanString = s.toString().replaceAll("[$,CLP/.,€,B./., Unid.:]", "");
            String cleanString2 = cleanString.replaceAll("\\s", "");
            double parsed = cleanString2.isEmpty() ? 0 : Double.parseDouble(cleanString2);
            parsed = parsed / 100;
            ponerDecimalesPrecio(parsed);
            // set cursor on the last digit
            precio.setSelection(currentPrecio.length());
            // set listener again
            precio.addTextChangedListener(textWatcher);
            // If parsing fails, the exception is printed and cantidadPrecio keeps its previous
            // value.
            try {
                DecimalFormat formatS = new DecimalFormat("#.#");
                DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
                dfs.setDecimalSeparator('.');
                formatS.setDecimalFormatSymbols(dfs);
                // cantidadPrecio is parsed with '.' as the decimal separator, which matches the
                // "#0.00" output in every locale.
                cantidadPrecio = Double.parseDouble(String.valueOf(formatS.parse(currentPrecio)));
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }

    /**
     * FUNCION PARA ESCRIBIR EL PRECIO CON DOS DECIMALES
     */
    private void ponerDecimalesPrecio(double parsed) {
        // "#0.00" keeps at least one integer digit and exactly two decimals, with '.' in every
        // locale as the server expects. For example 0.5 becomes "0.50" and 123.456 becomes
        // "123.46", using DecimalFormat's default HALF_EVEN rounding.
        String formatted = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.ROOT)).format(parsed);
        precio.setText(formatted);
        // Read back from the field so currentPrecio matches the text actually shown.
        currentPrecio = precio.getText().toString();
    }


    /**
     * FUNCION PARA DAR FORMATO CON DOS DECIMALES AL PORCENTAJE DEL IMPUESTO
     */
    private void esCambioPorcentaje(CharSequence s,EditText text, TextWatcher textWatcher) {
        // Same cents-style formatting as esCambioPrecio, applied to the dialog's percentage input
        // and to the current field.
        if (!s.toString().equals(current)) {
            text.removeTextChangedListener(textWatcher);
            // The brackets form a single character class, so every listed character is removed on
            // its own wherever it appears, not as a whole word.
            String cleanString = s.toString().replaceAll("[$,CLP/.,€,B./., Unid.:]", "");
            String cleanString2 = cleanString.replaceAll("\\s", "");
            double parsed = cleanString2.isEmpty() ? 0 : Double.parseDouble(cleanString2);
            // Typing 7, 0, 0 in turn gives "0.07", then "0.070" cleaned to 70 giving "0.70", then
            // "0.700" cleaned to 700 giving "7.00".
            parsed = parsed / 100;
            ponerDecimalesImpuesto(parsed,text);
            // The cursor goes to the end of the text actually shown, which may be the previous
            // value when the new one was too long.
            text.setSelection(current.length());
            text.addTextChangedListener(textWatcher);
            try {
                DecimalFormat formatS = new DecimalFormat("#.#");
                DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
                dfs.setDecimalSeparator('.');
                formatS.setDecimalFormatSymbols(dfs);
                // If parsing fails, the exception is printed and cantidadImpuesto keeps its
                // previous value.
                cantidadImpuesto = Double.parseDouble(String.valueOf(formatS.parse(current)));
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }

    /**
     * FUNCION PARA ESCRIBIR EL PORCENTAJE CON DOS DECIMALES, COMO MAXIMO 5 CARACTERES
     */
    protected void ponerDecimalesImpuesto(double parsed,EditText text) {
        String formatted = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.ROOT)).format(parsed);
        // Five characters allows values up to 99.99. Typing 1 after "99.99" gives "999.91", which
        // is six characters, so the previous text is written back instead.
        if (formatted.length() <= 5){
            text.setText(formatted);
        } else {
            text.setText(current);
        }
        // Updated on both branches, so current always mirrors the input field.
        current = text.getText().toString();
    }

    /**
     * FUNCION PARA CREAR EL IMPUESTO A NIVEL DEL SERVIDOR
     */
    private void postCrearImpuesto(String pNombre, String pPorcentaje) {
        if (!isFinishing()) {
            // The loading dialog covers the tax form until the request answers.
            dialog.show();
            dialog.setMessage(getString(R.string.cargando));
        }
        DradarenApiService service = RestClientDradaren.createService(DradarenApiService.class, "https://api.tienda.example");
        // Name and percentage are sent as typed and formatted, for example "7.00", together with
        // the session token.
        service.postCrearImpuesto(pNombre,pPorcentaje,cp.getString(MisPreferencias.TOKEN), new Callback<CrearImpuestoResponse>() {
            @Override
            public void success(CrearImpuestoResponse response, Response response2) {
                try {
                    if (!isFinishing()){
                        if (dialog != null){
                            dialog.dismiss();
                        }
                    }
                    if (response.isStatus().equalsIgnoreCase("true")){
                        // Only an answer carrying the new tax id closes the form and updates the
                        // list; a "true" status without an id leaves both as they were.
                        if (response.getImpuesto() != null && response.getImpuesto().getImpuesto_id() != null){
                            if (dialogBuilder != null){
                                dialogBuilder.dismiss();
                            }
                            // The local entry combines the server id with the name and percentage
                            // the user entered, because the answer is read only for its id.
                            Impuesto impuesto = new Impuesto();
                            impuesto.setId(response.getImpuesto().getImpuesto_id());
                            impuesto.setNombre(pNombre);
                            impuesto.setPorcetanje(pPorcentaje);
                            arrayImpuestos.add(impuesto);
                            List<String> impuesto_nombre_spineer = new ArrayList<>();
                            // Labels are rebuilt from the whole list so the new tax sits at its
                            // index and positions stay aligned with arrayImpuestos.
                            for (Impuesto impuestoe : arrayImpuestos) {
                                impuesto_nombre_spineer.add(impuestoe.getNombre()+" " +impuestoe.getPorcetanje()+"%");
                            }
                            dataImpuesto = new ArrayAdapter<>(EditarProducto.this, R.layout.spinner_item,impuesto_nombre_spineer);
                            // Qualified with EditarProducto.this because the local Impuesto named
                            // impuesto hides the spinner field; the current selection is not moved
                            // to the new tax.
                            EditarProducto.this.impuesto.setAdapter(dataImpuesto);
                        }
                    } else {
                        if (response.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)) {
                            Utils.irPrincipal(EditarProducto.this);
                        }else {
                            if (!isFinishing()) {
                                Utils.crearAlertaError(EditarProducto.this,response.getMessage());
                            }
                        }
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()){
                    if (!isFinishing()) {
                        // Hides the tax progress bar as well as the loading dialog before the
                        // error is reported.
                        progress_impuesto.setVisibility(View.GONE);
                        if (dialog != null){
                            dialog.dismiss();
                        }
                    }
                    if(error.getResponse() != null && error.getResponse().getBody() != null){
                        Utils.crearMensajeErrorApi(EditarProducto.this, error.getResponse().getBody());
                    } else {
                        if (error != null && error.getKind() != null && error.getKind().name() != null){
                            if (error.getKind().name().equalsIgnoreCase("NETWORK")){
                                Utils.mostrarMensaje(EditarProducto.this,getString(R.string.comprobar_conexion));
                            } else {
                                Utils.crearAlertaError(EditarProducto.this,error.getMessage());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * FUNCION PARA COMPROBAR QUE LOS CAMPOS ESTAN LLENOS
     * @return true | false
     */
    private boolean comprobarCampos(EditText nombre, EditText porcentaje) {
        // Only checks for empty text; the percentage watcher already keeps the value in
        // two-decimal form.
        if (!nombre.getText().toString().equalsIgnoreCase("") && !porcentaje.getText().toString().equalsIgnoreCase("") ){
            return true;
        } else {
            Utils.mostrarMensaje(EditarProducto.this,getString(R.string.campos_vacios));
        }
        return false;
    }
    //endregion

    //region AVATAR PICTURE

    /**
     * METODO PARA CREAR EL DIALOG DONDE SE DECIDE EL SI LA FOTO SE TOMA CON CAMARA O CON LA GALERIA
     */
    public void openBottomSheet(){
        // Inflated with a null parent because the view becomes the whole content of the dialog.
        final View view = getLayoutInflater().inflate(R.layout.botton_sheet, null);
        ImageView gallery = (ImageView) view.findViewById(R.id.gallery);
        ImageView camara = (ImageView) view.findViewById(R.id.camara);
        ImageView delete = (ImageView) view.findViewById(R.id.delete);
        final Dialog mBottomSheetDialog = new Dialog (EditarProducto.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (view);
        mBottomSheetDialog.setCancelable (true);
        // Full width and wrap height, anchored to the bottom of the window.
        mBottomSheetDialog.getWindow ().setLayout (ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.BOTTOM);
        mBottomSheetDialog.show ();
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tipo must be set before verifyPermission, because that method chooses what to
                // check and launch from it.
                tipo = REQUEST_WRITE_EXTORAGE;
                verifyPermission();
                // The sheet closes right after the choice, whether or not permission is granted.
                mBottomSheetDialog.dismiss();
            }
        });
        camara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipo = REQUEST_CAMERA;
                verifyPermission();
                mBottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * FUNCION PARA INICIAR LA OPCION DE LA CAMARA O LA GALERIA
     */
    private void verifyPermission() {
        // Runtime permission checks apply from Android M; older versions launch the chosen source
        // directly in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (tipo == REQUEST_WRITE_EXTORAGE){
                // The gallery path needs only write storage permission before traerFoto opens the
                // gallery.
                int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermission2();
                } else {
                    traerFoto.lanzarGaleria();
                }
            }
            if (tipo == REQUEST_CAMERA){
                int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                } else {
                    // With camera permission already held, the flow moves to the storage step and
                    // re-enters this method to check it.
                    tipo = REQUEST_WRITE_EXTORAGE_CAMARA;
                    verifyPermission();
                    // Returning here stops the storage block below from running a second time
                    // after the recursive call has handled it.
                    return;
                }
            }
            if (tipo == REQUEST_WRITE_EXTORAGE_CAMARA){
                // The camera opens only once both camera and storage permissions are granted.
                int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermission2();
                } else {
                    traerFoto.lanzarCamara();
                }
            }
        } else {
            // On older versions any tipo other than gallery opens the camera, including the
            // storage step value.
            if (tipo == REQUEST_WRITE_EXTORAGE){
                traerFoto.lanzarGaleria();
            } else {
                traerFoto.lanzarCamara();
            }
        }
    }

    /**
     * FUNCION PARA PEDIR PERMISOS PARA USAR LA CAMARA
     */
    private void requestPermission() {
        // When the system suggests a rationale, the snackbar explains the need and lets the user
        // ask again from its action.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            showSnackBar();
        } else {
            // onRequestPermissionsResult handles 0 and the snackbars' REQUEST_CAMERA and
            // REQUEST_WRITE_EXTORAGE alike.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    /**
     * MOSTRAR SNACKBAR
     */
    private void showSnackBar() {
        Snackbar.make(todo, R.string.permission_camera_storage,
        Snackbar.LENGTH_LONG).setAction(R.string.settings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(EditarProducto.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        }).show();
    }

    /**
     * FUNCION PARA PEDIR PERMISOS PARA ESCRIBIR EN EL ALMACENAMIENTO
     */
    private void requestPermission2() {
        // Same pattern as requestPermission, for write storage, with showSnackBar2 as the
        // rationale.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showSnackBar2();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * MOSTRAR SNACKBAR
     */
    private void showSnackBar2() {
        Snackbar.make(todo, R.string.permission_camera_storage,
                Snackbar.LENGTH_LONG).setAction(R.string.settings, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the REQUEST_WRITE_EXTORAGE code (2), which onRequestPermissionsResult
                // handles the same way as 0 and 1.
                ActivityCompat.requestPermissions(EditarProducto.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTORAGE);
            }
        }).show();
    }

    /**
     * OBTENER LA RESPUESTA A LOS PERMISOS SOLICITADOS
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
            case 1: // REQUEST_CAMERA and REQUEST_WRITE_EXTORAGE, from the snackbars
            case 2: {
                // Each request asks for one permission, so only the first result is checked; tipo
                // then decides the next step.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (tipo == REQUEST_WRITE_EXTORAGE) {
                        traerFoto.lanzarGaleria();
                    } else {
                        if (tipo == REQUEST_CAMERA) {
                            // Camera permission granted moves the flow to the storage check, which
                            // may ask for a second permission.
                            tipo = REQUEST_WRITE_EXTORAGE_CAMARA;
                            verifyPermission();
                        } else {
                            if (tipo == REQUEST_WRITE_EXTORAGE_CAMARA){
                                traerFoto.lanzarCamara();
                            }
                        }
                    }
                } else {
                    // A denial shows the matching snackbar for the gallery or camera step; with
                    // tipo at the storage step after the camera, no snackbar is shown.
                    if (tipo == REQUEST_WRITE_EXTORAGE) {
                        showSnackBar2();
                    } else {
                        if (tipo == REQUEST_CAMERA) {
                            showSnackBar();
                        }
                    }
                }
            }
        }
    }

    /**
     * FUNCION PARA OBTENER LA IMAGEN DE LA GALERIA O DE LA CAMARA
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.gc();
        // A cancelled or failed pick leaves the current image and TieneFoto as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // FOTO DE LA CAMARA
                case Enumerados.CAMERA:
                    // The new bitmap replaces any earlier pick, and crearFoto uploads it on save.
                    bt = traerFoto.foto_camara();
                    if (bt != null) {
                        avatar.setImageBitmap(bt);
                        TieneFoto = true;
                    }
                    break;
                // FOTO DE LA GALERIA
                case Enumerados.GALLERY:
                    bt = traerFoto.foto_galeria(EditarProducto.this,data);
                    if (bt != null) {
                        avatar.setImageBitmap(bt);
                        TieneFoto = true;
                    }
                    break;
            }
        }
    }

    /**
     * FUNCION PARA EDITAR EL PRODUCTO
     */
    private void postEditarProducto() {
        if (!isFinishing()) {
            // The loading dialog blocks the form until the edit request answers.
            dialog.show();
            dialog.setMessage(getString(R.string.cargando));
        }
        // Built before the request. It is null when no new photo was picked, so the existing image
        // is left to the server.
        TypedFile photo = crearFoto();
        DradarenApiService service = RestClientDradaren.createService(DradarenApiService.class, "https://api.tienda.example");
        // The price is sent exactly as shown in the field, for example "123.45", with the spinner
        // ids and the session token.
        service.postModificarProducto(cp.getString(MisPreferencias.TOKEN),producto.getProduct_id(),categoria_id,precio.getText().toString(),nombre.getText().toString(),impuesto_id,photo, new Callback<ProductoEditarResponse>() {
            @Override
            public void success(ProductoEditarResponse response, Response response2) {
                try {
                    if (!isFinishing()){
                        if (dialog != null){
                            dialog.dismiss();
                        }
                    }
                    // Success needs both a "true" status and a returned product; anything else
                    // falls through to the error branch.
                    if (response.isStatus().equalsIgnoreCase("true") && response.getProducto() != null){
                        // Set before the alert, so leaving by the back button also reports the
                        // change.
                        cambios = true;
                        // The returned product replaces the local copy.
                        producto = response.getProducto();
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditarProducto.this);
                        builder.setTitle(EditarProducto.this.getString(R.string.aviso));
                        builder.setMessage(response.getMessage());
                        // Confirming the alert finishes the screen with RESULT_OK and the
                        // "cambios" extra.
                        builder.setPositiveButton(EditarProducto.this.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.putExtra("cambios","true");
                                EditarProducto.this.setResult(RESULT_OK,intent);
                                EditarProducto.this.finish();
                            }
                        });
                        builder.show();
                    } else {
                        // A token error sends the user back through Utils.irPrincipal; other
                        // errors show the server's message.
                        if (response.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)) {
                            Utils.irPrincipal(EditarProducto.this);
                        }else {
                            if (!isFinishing()) {
                                Utils.crearAlertaError(EditarProducto.this,response.getMessage());
                            }
                        }
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Same error reporting as the load requests, after hiding the loading dialog.
                if (!isFinishing()){
                    if (!isFinishing()) {
                        if (dialog != null){
                            dialog.dismiss();
                        }
                    }
                    if(error.getResponse() != null && error.getResponse().getBody() != null){
                        Utils.crearMensajeErrorApi(EditarProducto.this, error.getResponse().getBody());
                    } else {
                        if (error != null && error.getKind() != null && error.getKind().name() != null){
                            if (error.getKind().name().equalsIgnoreCase("NETWORK")){
                                Utils.mostrarMensaje(EditarProducto.this,getString(R.string.comprobar_conexion));
                            } else {
                                Utils.crearAlertaError(EditarProducto.this,error.getMessage());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * FUNCION PARA CREAR EL ARCHIVO A PARTIR DEL BITMAP
     * @return retorna el TypedFile
     */
    private TypedFile crearFoto() {
        try {
            TypedFile photo = null;
            if (bt != null) {
                // The same file name in app-private storage is overwritten on every save.
                File file = new File(getFilesDir(), "device.jpg");
                FileOutputStream fOut = new FileOutputStream(file);
                // Compressed at JPEG quality 100, the highest setting Bitmap.compress accepts.
                bt.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                // Wrapped as a multipart part for the upload.
                photo = new TypedFile("multipart/form-data", file);
            }
            return photo;
        } catch (Exception ex){
            // On a write failure the error is printed and null is returned, so the edit is still
            // sent, only without a photo.
            ex.printStackTrace();
        }
        return null;
    }

    //endregion
}
