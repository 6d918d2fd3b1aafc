/*
 * Screen for creating a catalogue product: the user types a name and a price, picks a category and
 * a tax from spinners filled by two server calls at start, attaches a photo from the gallery or
 * camera, and posts all of it with the stored token. The spinner listeners copy the chosen item's
 * id into categoria_id and impuesto_id, and comprobarEnvio checks these together with TieneFoto
 * before postNewProducto runs. A dialog can create a new tax on the server and append it to the
 * tax spinner. Each request's success path hands over to Utils.irPrincipal when the server answers
 * with the token error code.
 */
package com.dradaren.valepanama.activity.catalogo;

import android.Manifest;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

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
import com.dradaren.valepanama.response.CategoriaResponse;
import com.dradaren.valepanama.response.CrearImpuestoResponse;
import com.dradaren.valepanama.response.ImpuestoResponse;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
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
 * Fields are shared between the UI listeners and the Retrofit callbacks, which run back on this
 * activity and check isFinishing before touching views or dialogs.
 */
public class CrearProducto extends AppCompatActivity {

    ProgressBar progress_impuesto;
    ProgressBar progress_categoria;
    ImageView avatar;
    EditText precio;
    EditText nombre;
    Spinner impuesto;
    Spinner categoria;
    /**
     * Last text written by ponerDecimalesImpuesto into the tax dialog's percentage field. Both
     * text watchers compare incoming text with it, and ponerDecimalesImpuesto writes it back when
     * a new value would be too long.
     */
    String current = "";
    /**
     * Last formatted price text; esCambioPrecio uses it to put the cursor at the end and to
     * compute cantidadPrecio.
     */
    String currentPrecio = "";
    RelativeLayout todo;
    ArrayAdapter<String> dataImpuesto;
    /**
     * Items are kept in the same order as the tax spinner's labels, so spinner position i maps to
     * arrayImpuestos.get(i).
     */
    ArrayList<Impuesto> arrayImpuestos;
    /**
     * Stays empty until a tax is selected, and an empty value stops comprobarEnvio.
     */
    String impuesto_id = "";
    /**
     * Kept in the same order as the category spinner's labels, so a spinner position indexes this
     * list directly.
     */
    ArrayList<Categoria> arrayCategorias;
    String categoria_id = "";
    /**
     * Numeric values parsed from the formatted percentage and price text. A parse failure leaves
     * the previous value in place.
     */
    double cantidadImpuesto = 0.0;
    double cantidadPrecio = 0.0;
    CPreferencias cp;
    AlertDialog dialog;
    /**
     * Kept in a field so the create-tax success callback and the cancel button can dismiss the
     * same dialog.
     */
    Dialog dialogBuilder;
    /**
     * Last picked photo. crearFoto writes it to a JPEG file for upload.
     */
    Bitmap bt;
    /**
     * tipo holds one of these three codes to remember which picker is waiting on permissions.
     * Codes 1 and 2 also serve as permission request codes for the snackbar retries.
     */
    int REQUEST_WRITE_EXTORAGE = 2;
    int REQUEST_CAMERA = 1;
    int REQUEST_WRITE_EXTORAGE_CAMARA = 3;
    int  tipo;
    TraerFoto traerFoto;
    /**
     * Set to true only in onActivityResult, when a non-null bitmap is shown; comprobarEnvio
     * requires it.
     */
    boolean TieneFoto = false;

    /**
     * Views must be injected before escuchadores adds the watcher to precio, and declararVariables
     * must run before the requests read the token from cp. With no connection neither list is
     * loaded, so both ids stay empty and comprobarEnvio blocks any submission.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crear_producto);
        ButterKnife.inject( this );
        declararVariables();
        escuchadores();
        if(Utils.comprobarConexion(this)){
            getImpuestos();
            getCategorias();
        }
    }

    /**
     * The watcher passes itself to esCambioPrecio so that method can detach it while it rewrites
     * the text.
     */
    private void escuchadores() {
        precio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                esCambioPrecio(s, this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Closes the screen without sending anything.
     */
    public void pulsar_relative (){
        finish();
    }

    /**
     * position indexes arrayCategorias in the same order crearCategoria built the spinner labels.
     */
    public void escuchador_categoria (final Spinner spinner , final int position) {
        if (arrayCategorias != null) {
            categoria_id = arrayCategorias.get(position).getCategory_id();
        }
    }

    public void escuchador_impuesto (final Spinner spinner , final int position) {
        if (arrayCategorias != null) {
            impuesto_id = arrayImpuestos.get(position).getId();
        }
    }

    /**
     * Nothing is sent unless every check in comprobarEnvio passes.
     */
    public void pulsar_siguiente () {
        if(comprobarEnvio()){
            postNewProducto();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error appears at a
     * time. Name and price show inline field errors; category, tax and photo use
     * Utils.mostrarMensaje. A price of "0.00" counts as filled.
     */
    private boolean comprobarEnvio() {
        if(nombre.getText().toString().equalsIgnoreCase("")){
            nombre.setError(getString(R.string.usuario_vacio));
            return false;
        }else if(precio.getText().toString().equalsIgnoreCase("")) {
            precio.setError(getString(R.string.precio_vacio));
            return false;
        }else if(categoria_id == null || categoria_id.equalsIgnoreCase("")) {
            Utils.mostrarMensaje(this, getString(R.string.categoria_vacio));
            return false;
        }else if(impuesto_id == null || impuesto_id.equalsIgnoreCase("")) {
            Utils.mostrarMensaje(this, getString(R.string.impuesto_vacio));
            return false;
        }else if(!TieneFoto) {
            Utils.mostrarMensaje(this, getString(R.string.foto_vacio));
            return false;
        }else{
            return true;
        }
    }

    public void pulsar_crear_impuesto (){
        crearNuevoImpuesto();
    }

    public void pulsar_avatar(){
        openBottomSheet();
    }

    /**
     * Creates the lists that the spinner listeners index, the preferences that every request reads
     * the token from, the progress dialog, and the photo helper.
     */
    private void declararVariables() {
        arrayImpuestos = new ArrayList<>();
        arrayCategorias = new ArrayList<>();
        cp = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);
        dialog = new SpotsDialog(this);
        traerFoto = new TraerFoto(this);
    }

    /**
     * Shows the tax spinner's progress bar, then requests the tax list with the stored token. On
     * success the bar is hidden and crearImpuestos fills the spinner. Any exception inside the
     * success handler is caught and only printed.
     */
    private void getImpuestos() {
        if(!isFinishing()) {
            progress_impuesto.setVisibility(View.VISIBLE);
        }
        RestClientDradaren.createService(DradarenApiService.class, "https://api.tienda.example").getImpuestos(
                cp.getString(MisPreferencias.TOKEN),
                new Callback<ImpuestoResponse>() {
                    @Override
                    public void success(final ImpuestoResponse response, final Response response2) {
                        try {
                            if(!isFinishing()){
                                progress_impuesto.setVisibility(View.GONE);
                            }
                            if(response.isStatus().equalsIgnoreCase("true")) {
                                crearImpuestos(response);
                            }else {
                                if(response.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)) {
                                    Utils.irPrincipal(CrearProducto.this);
                                }else{
                                    if(!isFinishing()) {
                                        Utils.crearAlertaError(CrearProducto.this, response.getMessage());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        if(!isFinishing()) {
                            if(!isFinishing()){
                                progress_impuesto.setVisibility(View.GONE);
                            }
                            // An HTTP error with a body goes to Utils.crearMensajeErrorApi.
                            // Without a body, a NETWORK error kind shows the connection message,
                            // and any other kind shows the error's own message.
                            if (error.getResponse() != null && error.getResponse().getBody() != null) {
                                Utils.crearMensajeErrorApi(CrearProducto.this, error.getResponse().getBody());
                            } else if (error != null && error.getKind() != null && error.getKind().name() != null) {
                                if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                    Utils.mostrarMensaje(CrearProducto.this, getString(R.string.comprobar_conexion));
                                } else {
                                    Utils.crearAlertaError(CrearProducto.this, error.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Appends each tax to arrayImpuestos and builds a label from its name and percentage in the
     * same loop, so indexes match; a name N with percentage 7 becomes "N 7%". A null tax list
     * leaves the spinner unchanged.
     */
    private void crearImpuestos(final ImpuestoResponse response) {
        if(!isFinishing()){
            if(response.isStatus().equalsIgnoreCase("true")){
                if(response.getImpuesto()!=null){
                    List<String> data = new ArrayList<>();
                    for (Impuesto item : response.getImpuesto()) {
                        arrayImpuestos.add(item);
                        data.add(item.getNombre()+" "+ item.getPorcetanje() + "%");
                    }
                    dataImpuesto = new ArrayAdapter<String>(this,R.layout.spinner_item,data);
                    impuesto.setAdapter(dataImpuesto);
                }
            }else{
                if(!isFinishing()) {
                    if (response.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)) {
                        Utils.irPrincipal(CrearProducto.this);
                    } else {
                        Utils.crearAlertaError(CrearProducto.this, response.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Same flow as getImpuestos, but for categories, using progress_categoria and crearCategoria.
     */
    private void getCategorias() {
        if(!isFinishing()) {
            progress_categoria.setVisibility(View.VISIBLE);
        }
        RestClientDradaren.createService(DradarenApiService.class, "https://api.tienda.example").getCategorias(
                cp.getString(MisPreferencias.TOKEN),
                new Callback<CategoriaResponse>() {
                    @Override
                    public void success(final CategoriaResponse response, final Response response2) {
                        try {
                            if(!isFinishing()){
                                progress_categoria.setVisibility(View.GONE);
                            }
                            if(response.isStatus().equalsIgnoreCase("true")) {
                                crearCategoria(response);
                            }else {
                                if(response.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)) {
                                    Utils.irPrincipal(CrearProducto.this);
                                }else{
                                    if(!isFinishing()) {
                                        Utils.crearAlertaError(CrearProducto.this, response.getMessage());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        if(!isFinishing()) {
                            if(!isFinishing()){
                                progress_categoria.setVisibility(View.GONE);
                            }
                            if (error.getResponse() != null && error.getResponse().getBody() != null) {
                                Utils.crearMensajeErrorApi(CrearProducto.this, error.getResponse().getBody());
                            } else if (error != null && error.getKind() != null && error.getKind().name() != null) {
                                if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                    Utils.mostrarMensaje(CrearProducto.this, getString(R.string.comprobar_conexion));
                                } else {
                                    Utils.crearAlertaError(CrearProducto.this, error.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Only the category titles are shown. The Categoria objects go into arrayCategorias in the
     * same order, so a spinner position maps back to its category_id.
     */
    private void crearCategoria(final CategoriaResponse response) {
        if(!isFinishing()){
            if(response.isStatus().equalsIgnoreCase("true")){
                if(response.getCategorias()!=null){
                    List<String> data = new ArrayList<>();
                    for (Categoria item : response.getCategorias()) {
                        arrayCategorias.add(item);
                        data.add(item.getTitle());
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_item,data);
                    categoria.setAdapter(adapter);
                }
            }else{
                if(!isFinishing()) {
                    if (response.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)) {
                        Utils.irPrincipal(CrearProducto.this);
                    } else {
                        Utils.crearAlertaError(CrearProducto.this, response.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Shows a cancelable dialog docked at the bottom at full width. The gallery and camera icons
     * store the picker choice in tipo, run verifyPermission, and close the sheet.
     */
    public void openBottomSheet() {
        final View view = getLayoutInflater().inflate(R.layout.botton_sheet,null);
        ImageView gallery = (ImageView) view.findViewById(R.id.gallery);
        ImageView camara = (ImageView) view.findViewById(R.id.camara);
        ImageView delete  = (ImageView) view.findViewById(R.id.delete);

        final Dialog mBottomSheetDialog = new Dialog (this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (view);
        mBottomSheetDialog.setCancelable (true);
        mBottomSheetDialog.getWindow  ().setLayout (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show ();
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipo = REQUEST_WRITE_EXTORAGE;
                verifyPermission();
                mBottomSheetDialog.dismiss();
            }
        });

        camara.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                tipo = REQUEST_CAMERA;
                verifyPermission();
                mBottomSheetDialog.dismiss();
            }
        } );

    }

    /**
     * From API 23 on, the gallery needs storage permission, and the camera needs camera permission
     * and then storage permission. For the camera, tipo moves from REQUEST_CAMERA to
     * REQUEST_WRITE_EXTORAGE_CAMARA, and the method calls itself to run the storage check before
     * lanzarCamara. Below API 23 no check is made: REQUEST_WRITE_EXTORAGE opens the gallery and
     * any other tipo opens the camera.
     */
    private void verifyPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(tipo == REQUEST_WRITE_EXTORAGE) {
                int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermission2();
                    return;
                }else{
                    traerFoto.lanzarGaleria();
                }
            }
            if(tipo == REQUEST_CAMERA) {
                int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                    // tipo keeps this value afterwards; the next tap in the bottom sheet sets it
                    // again.
                    tipo = REQUEST_WRITE_EXTORAGE_CAMARA;
                    verifyPermission();
                    return;
                }else{
                    requestPermission();
                    return;
                }
            }
            if(tipo == REQUEST_WRITE_EXTORAGE_CAMARA) {
                int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermission2();
                    return;
                }else{
                    traerFoto.lanzarCamara();
                }
            }
        }else{
            if(tipo == REQUEST_WRITE_EXTORAGE) {
                traerFoto.lanzarGaleria();
            }else {
                traerFoto.lanzarCamara();
            }
        }
    }

    /**
     * If the user has denied the camera before, a snackbar with a retry action is shown instead of
     * prompting at once; otherwise the prompt uses request code 0.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,Manifest.permission.CAMERA)) {
            showSnackBar();
        } else {
            // Camera permission has not been granted yet. Request it directly.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    private void showSnackBar(){
        Snackbar.make( todo, R.string.permission_camera_storage,
                Snackbar.LENGTH_LONG )
                .setAction( R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        // This retry uses request code REQUEST_CAMERA (1), which
                        // onRequestPermissionsResult handles as it does 0.
                        ActivityCompat.requestPermissions( CrearProducto.this, new String[] { Manifest.permission.CAMERA },
                                REQUEST_CAMERA );
                    }
                } ).show();

    }

    /**
     * Same as requestPermission, but for storage, with showSnackBar2 as the rationale path.
     */
    private void requestPermission2() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showSnackBar2();
        } else {
            // Storage permission has not been granted yet. Request it directly.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * Retries the storage request with code REQUEST_WRITE_EXTORAGE (2), which
     * onRequestPermissionsResult handles like 0.
     */
    private void showSnackBar2(){
        Snackbar.make( todo, R.string.permission_camera_storage,
                Snackbar.LENGTH_LONG )
                .setAction( R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        ActivityCompat.requestPermissions( CrearProducto.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                REQUEST_WRITE_EXTORAGE );
                    }
                } ).show();

    }

    /**
     * Request code 0 and the snackbars' 1 and 2 are handled alike, and tipo decides the next
     * step. A camera grant moves on to the storage check, and a storage grant launches the waiting
     * picker. A denial shows the rationale snackbar again for gallery or camera.
     */
    @Override
    public void onRequestPermissionsResult( int requestCode, String [] permissions, int [] grantResults ) {
        // Any other request code is ignored.
        switch ( requestCode ) {
            case 0:
            case 1: // REQUEST_CAMERA and REQUEST_WRITE_EXTORAGE, from the snackbars
            case 2:
            {
                // grantResults is empty when the request is interrupted, which counts as a denial
                // here. Only index 0 is read because every request asks for a single permission.
                if ( grantResults.length > 0
                        && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) {
                    if(tipo == REQUEST_WRITE_EXTORAGE){
                        traerFoto.lanzarGaleria();
                    }else if(tipo == REQUEST_CAMERA){
                        // The storage check then either launches the camera or requests storage
                        // with code 0, which comes back here with tipo
                        // REQUEST_WRITE_EXTORAGE_CAMARA.
                        tipo = REQUEST_WRITE_EXTORAGE_CAMARA;
                        verifyPermission();
                    }else if(tipo == REQUEST_WRITE_EXTORAGE_CAMARA) {
                        traerFoto.lanzarCamara();
                    }
                }else{
                    // A storage denial while tipo is REQUEST_WRITE_EXTORAGE_CAMARA matches neither
                    // branch and shows nothing.
                    if(tipo == REQUEST_WRITE_EXTORAGE){
                        showSnackBar2();
                    }else if(tipo == REQUEST_CAMERA){
                        showSnackBar();
                    }
                }
            }
        }
    }

    /**
     * Asks for garbage collection before a new bitmap is decoded. Only the GALLERY and CAMERA
     * codes are handled. A photo counts only when TraerFoto returns a non-null bitmap, which
     * becomes bt, is shown in avatar, and sets TieneFoto.
     */
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        System.gc();
        switch ( requestCode ) {
            case Enumerados.GALLERY:
                if ( resultCode == Activity.RESULT_OK ) {
                    bt = traerFoto.foto_galeria( this, data );
                    if(bt != null){
                        avatar.setImageBitmap( bt );
                        TieneFoto = true;
                    }
                }
                break;
            case Enumerados.CAMERA:
                if ( resultCode == Activity.RESULT_OK ) {
                    bt = traerFoto.foto_camara();
                    if(bt !=null) {
                        avatar.setImageBitmap( bt );
                        TieneFoto = true;
                    }
                }
                break;
        }
    }

    /**
     * Builds the tax dialog on the UI thread. Its percentage field is reformatted on each edit by
     * esCambioPorcentaje. The dialog stays open after aceptar until a successful server reply
     * dismisses it, and cancelar closes it.
     */
    public void crearNuevoImpuesto(){
        if(!isFinishing()) {
            runOnUiThread( new Runnable() {

                                        @Override
                                        public void run() {
                                            dialogBuilder = new Dialog (CrearProducto.this);
                                            getLayoutInflater();
                                            dialogBuilder.setContentView(R.layout.crear_impuesto_dialog);
                                            final EditText porcentaje= (EditText) dialogBuilder.findViewById(R.id.porcentaje);
                                            final EditText nombre= (EditText) dialogBuilder.findViewById(R.id.nombre);
                                            Button aceptar = (Button) dialogBuilder.findViewById(R.id.aceptar);
                                            Button cancelar = (Button) dialogBuilder.findViewById(R.id.cancelar);
                                            porcentaje.addTextChangedListener(new TextWatcher() {
                                                @Override
                                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                                }

                                                @Override
                                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                    // The watcher passes itself so esCambioPorcentaje
                                                    // can detach it while rewriting the field.
                                                    esCambioPorcentaje(s, porcentaje, this);
                                                }

                                                @Override
                                                public void afterTextChanged(Editable s) {

                                                }
                                            });
                                            dialogBuilder.setTitle(getString(R.string.crear_categoria));
                                            cancelar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if(dialogBuilder!=null) {
                                                        dialogBuilder.dismiss();
                                                    }
                                                }
                                            });
                                            aceptar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // If either field is empty or there is no
                                                    // connection, nothing is posted and the dialog stays
                                                    // open.
                                                    if(comprobarCampos(nombre, porcentaje)){
                                                        if(Utils.comprobarConexion(CrearProducto.this)) {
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
     * The price is typed as cents: every digit shifts the value left. For example, "12.34" plus a
     * typed 5 becomes "12.345", which is cleaned to "12345", divided by 100 to 123.45, and shown
     * as "123.45". Deleting a digit from "12.34" gives "12.3", then "123", then 1.23, shown as
     * "1.23".
     */
    public void esCambioPrecio(CharSequence s, TextWatcher textWatcher){
        if(!s.toString().equals(current)){
            // The watcher is removed while the text is rewritten, so the setText in
            // ponerDecimalesPrecio does not call this method again. It is added back afterwards.
            precio.removeTextChangedListener(textWatcher);
            // Strips currency symbols, separators and spaces before parsing. Empty input, for
            // example after deleting every character, counts as 0, as deleting digit by digit
            // ends at "0.00".
            String cleanString = s.toString().replaceAll("[$,CLP/.,€,B./., Unid.:]", "");
            cleanString = cleanString.replaceAll("\\s", "");
            Double parsed = cleanString.isEmpty() ? 0.0 : Double.parseDouble(cleanString);
            // Dividing by 100 restores the two decimals that were lost when the '.' was stripped.
            ponerDecimalesPrecio(parsed/100);
            // Moves the cursor to the end of the rewritten text so the next digit is appended.
            precio.setSelection(currentPrecio.length());
            precio.addTextChangedListener(textWatcher);
            try{
                // Parses the formatted price with '.' as the decimal separator; "123.45" gives
                // cantidadPrecio 123.45.
                DecimalFormat df = new DecimalFormat("#.#");
                DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
                symbols.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(symbols);
                cantidadPrecio = Double.parseDouble(String.valueOf(df.parse( currentPrecio )));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * "#0.00" always gives at least one integer digit and exactly two decimals, so 0.05 shows as
     * "0.05" and 1234.5 as "1234.50". The text is read back from the field so currentPrecio
     * matches what the field actually holds.
     */
    private void ponerDecimalesPrecio(double pDouble){
        // The output always has '.' as its decimal separator, whatever the device's locale, since
        // this text is the price sent to the server.
        DecimalFormat formatter = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.ROOT));
        currentPrecio = formatter.format(pDouble);
        precio.setText(currentPrecio);
        currentPrecio = precio.getText().toString();
    }

    /**
     * Same cents-style entry as esCambioPrecio, applied to the dialog's percentage field, with
     * current as the last accepted text.
     */
    private void esCambioPorcentaje(CharSequence s,final EditText pEditText, TextWatcher textWatcher){
        if(!s.toString().equals(current)){
            pEditText.removeTextChangedListener(textWatcher);
            String cleanString = s.toString().replaceAll("[$,CLP/.,€,B./., Unid.:]", "");
            cleanString = cleanString.replaceAll("\\s", "");
            Double parsed = cleanString.isEmpty() ? 0.0 : Double.parseDouble(cleanString);
            ponerDecimalesImpuesto(parsed/100 , pEditText);
            // Puts the cursor at the end of current, which is whichever text
            // ponerDecimalesImpuesto kept.
            pEditText.setSelection((current).length());
            pEditText.addTextChangedListener(textWatcher);
            try{
                DecimalFormat df = new DecimalFormat("#.#");
                DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
                symbols.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(symbols);
                // cantidadImpuesto is parsed from current, so a rejected value leaves the previous
                // percentage.
                cantidadImpuesto = Double.parseDouble(String.valueOf(df.parse( current )));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Caps the percentage at five characters: "99.99" is accepted, but typing another digit after
     * "12.34" gives 123.45, which formats to "123.45" (six characters), so "12.34" is written
     * back.
     */
    protected void ponerDecimalesImpuesto(double pDouble,EditText pEditText){
        DecimalFormat formatter = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.ROOT));
        String formateado = formatter.format(pDouble);
        // Values longer than five characters keep the previous text
        if(formateado.length()<=5){
            pEditText.setText(formateado);
        }else {
            pEditText.setText(current);
        }
        // current is re-read from the field after either branch, so it always holds the text now
        // shown.
        current = pEditText.getText().toString();
    }

    /**
     * Sends the name and the formatted percentage text with the token, and shows the progress
     * dialog while the request runs.
     */
    private void postCrearImpuesto(final String pNombre,final String pPorcentaje) {
        if(!isFinishing()){
            dialog.show();
            dialog.setMessage(getString(R.string.cargando));
        }
        RestClientDradaren.createService(DradarenApiService.class, "https://api.tienda.example").postCrearImpuesto(
                pNombre,
                pPorcentaje,
                cp.getString(MisPreferencias.TOKEN),
                new Callback<CrearImpuestoResponse>() {
                    @Override
                    public void success(final CrearImpuestoResponse response, final Response response2) {
                        try {
                            if(!isFinishing() && dialog!=null) {
                                dialog.dismiss();
                            }
                            if(response.isStatus().equalsIgnoreCase("true")) {
                                // The tax dialog closes only when the server returns a tax id;
                                // otherwise it stays open with the typed values.
                                if(response.getImpuesto()!=null && response.getImpuesto().getImpuesto_id()!=null){
                                    if(dialogBuilder!=null){
                                        dialogBuilder.dismiss();
                                    }
                                    // The new tax is built locally from the typed values plus the
                                    // server id, not fetched again. It is appended last, and the
                                    // labels are rebuilt from the whole list, so earlier taxes
                                    // keep their spinner positions.
                                    Impuesto vImpuesto = new Impuesto();
                                    vImpuesto.setId(response.getImpuesto().getImpuesto_id());
                                    vImpuesto.setNombre(pNombre);
                                    vImpuesto.setPorcetanje(pPorcentaje);

                                    arrayImpuestos.add(vImpuesto);
                                    List<String> data = new ArrayList<>();
                                    for (Impuesto item : arrayImpuestos) {
                                        data.add(item.getNombre()+" "+ item.getPorcetanje() + "%");
                                    }
                                    dataImpuesto = new ArrayAdapter<String>(CrearProducto.this,R.layout.spinner_item,data);
                                    impuesto.setAdapter(dataImpuesto);
                                }
                            }else {
                                if(response.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)) {
                                    Utils.irPrincipal(CrearProducto.this);
                                }else{
                                    if(!isFinishing()) {
                                        Utils.crearAlertaError(CrearProducto.this, response.getMessage());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        if(!isFinishing()) {
                            if(!isFinishing()){
                                // Also hides the tax spinner's progress bar along with the
                                // progress dialog.
                                progress_impuesto.setVisibility(View.GONE);
                                if (dialog != null) dialog.dismiss();
                            }
                            if (error.getResponse() != null && error.getResponse().getBody() != null) {
                                Utils.crearMensajeErrorApi(CrearProducto.this, error.getResponse().getBody());
                            } else if (error != null && error.getKind() != null && error.getKind().name() != null) {
                                if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                    Utils.mostrarMensaje(CrearProducto.this, getString(R.string.comprobar_conexion));
                                } else {
                                    Utils.crearAlertaError(CrearProducto.this, error.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Both fields must be non-empty. Once anything has been typed, the percentage field holds at
     * least "0.00", so only an untouched field fails.
     */
    private boolean comprobarCampos(final EditText nombre, final EditText porcentaje) {
        if(!nombre.getText().toString().equalsIgnoreCase("") && !porcentaje.getText().toString().equalsIgnoreCase("")){
            return true;
        }else{
            Utils.mostrarMensaje(this, getString(R.string.campos_vacios));
            return false;
        }
    }

    /**
     * crearFoto writes the JPEG on the calling thread before the request starts. The price is sent
     * as the formatted text, with the token, category id, name and tax id.
     */
    private void postNewProducto() {
        if(!isFinishing()){
            dialog.show();
            dialog.setMessage(getString(R.string.cargando));
        }
        TypedFile foto = crearFoto();
        RestClientDradaren.createService(DradarenApiService.class, "https://api.tienda.example").postNuevoProducto(
                cp.getString(MisPreferencias.TOKEN),
                categoria_id,
                precio.getText().toString(),
                nombre.getText().toString(),
                impuesto_id,
                foto,
                new Callback<BaseResponseDradaren>() {
                    @Override
                    public void success(final BaseResponseDradaren dradaren, final Response response2) {
                        try {
                            if(!isFinishing() && dialog!=null) {
                                dialog.dismiss();
                            }
                            if(dradaren.isStatus().equalsIgnoreCase("true")) {
                                // On success the server's message is shown, and the screen closes
                                // only when the user taps accept.
                                final AlertDialog.Builder builder = new AlertDialog.Builder(CrearProducto.this);
                                builder.setTitle( getString( R.string.aviso ) );
                                builder.setMessage( dradaren.getMessage() );
                                builder.setPositiveButton( getString( R.string.aceptar ), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick( DialogInterface dialog, int which ) {
                                        finish();
                                    }
                                } );
                                builder.show();
                            }else {
                                if(dradaren.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)) {
                                    Utils.irPrincipal(CrearProducto.this);
                                }else{
                                    if(!isFinishing()) {
                                        Utils.crearAlertaError(CrearProducto.this, dradaren.getMessage());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        if(!isFinishing()) {
                            if(!isFinishing() && dialog!=null) {
                                dialog.dismiss();
                            }
                            if (error.getResponse() != null && error.getResponse().getBody() != null) {
                                Utils.crearMensajeErrorApi(CrearProducto.this, error.getResponse().getBody());
                            } else if (error != null && error.getKind() != null && error.getKind().name() != null) {
                                if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                                    Utils.mostrarMensaje(CrearProducto.this, getString(R.string.comprobar_conexion));
                                } else {Log.d("Mensaje",String.valueOf(error.getResponse()));
                                    Utils.crearAlertaError(CrearProducto.this, error.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Writes bt as a JPEG at quality 100 to a fixed file in the app's files directory, overwriting
     * it on each call. Returns null when bt is null or writing throws.
     */
    private TypedFile crearFoto(){
        TypedFile typedFile = null;
        try{
            if(bt != null) {
                File f = new File(getFilesDir(), "device1.jpg");
                OutputStream os = new FileOutputStream(f);
                bt.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();

                // The file is wrapped with the MIME type "multipart/form-data" for upload.
                typedFile = new TypedFile("multipart/form-data", f);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return typedFile;
    }
}
