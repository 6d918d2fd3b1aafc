/*
 * Completes a discount promo passed in from a previous screen by collecting a start date, an end
 * date, a unit count and a 0–100 discount, then posting them with an optional photo and the
 * promo's restricted products. onCreate binds the views, configures them and reads the promo and
 * an image file name from the intent. openCalendario keeps the accepted dates in dateInicio and
 * dateFinal so that a start after the end is refused. A successful post opens PromoEnviada for a
 * result, and its OK result is passed back to this screen's caller before the screen closes.
 */
package com.dradaren.valepanama.activity.promos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Slidr;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.ProductoCupon;
import com.dradaren.valepanama.modelos.Promo;
import com.dradaren.valepanama.response.PromoResponse;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;
import com.stacktips.view.CalendarListener;
import com.stacktips.view.CustomCalendarView;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class DetallePromoDescuento extends AppCompatActivity{

    // Vistas enlazadas por DetallePromoDescuento$$ViewInjector
    TextView nombre_promo;
    /**
     * Not focusable (see declararVariables), so the text is set only from the calendar sheet, as
     * yyyy-MM-dd.
     */
    EditText fecha_inicio;
    EditText fecha_fin;
    EditText unidades_totales;
    Slidr slideure;

    // OTROS
    AlertDialog dialog;
    CPreferencias cp;
    /**
     * Accepted dates with the time of day removed, used only to refuse a start after the end or an
     * end before the start; null until a date is accepted.
     */
    Date dateInicio;
    Date dateFinal;

    // DATOS PROMO
    Promo promo;
    /**
     * Photo decoded from the file named by the image extra; null when the extra is absent or
     * unreadable, and then no file is uploaded.
     */
    Bitmap bt;
    /**
     * Last slider value, sent as text: String.valueOf(25f) gives "25.0". Stays 0 if the slider is
     * never moved.
     */
    float valorDescuento = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_descuento);
        // Views must be bound before declararVariables and escuchadores, which both dereference
        // them.
        ButterKnife.inject(this);

        declararVariables();
        escuchadores();

        if (getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            if (bundle.getSerializable("promo") != null){
                promo = (Promo) bundle.getSerializable("promo");
                if (promo != null && promo.getName() != null) {
                    nombre_promo.setText(promo.getName());
                }
            }
            
            // The extra is a file name in the app's private files directory; any open or decode
            // error leaves bt null instead of stopping the screen.
            if (getIntent().getStringExtra("image") != null){
                try {
                    FileInputStream fis = openFileInput(getIntent().getStringExtra("image"));
                    bt = BitmapFactory.decodeStream(fis);
                    fis.close();
                }catch (Exception ex){
                    ex.printStackTrace();
                    bt = null;
                }
            }
        }
    }

    private void escuchadores(){
        slideure.setListener(new Slidr.Listener() {
            @Override
            public void valueChanged(Slidr slidr, float val) {
                valorDescuento = val;
            }
        });
    }

    public void pulsar_inicio(){
        openCalendario(0);
    }

    public void pulsar_escanear(){
        finish();
    }

    /**
     * Validation runs first, and && short-circuits, so the connection check runs only when every
     * field is filled.
     */
    public void pulsar_siguiente(){
        if (comprobarPromo() && Utils.comprobarConexion(this)){
            postNewCupon();
        }
    }

    public void pulsar_fin(){
        openCalendario(1);
    }

    private void declararVariables(){
        cp  = new CPreferencias(DetallePromoDescuento.this, MisPreferencias.NOMBREPREFERENCIAS);
        dialog = new SpotsDialog(this);
        // Without focus the user cannot type into the date fields, so a date can be entered only
        // by picking it in openCalendario.
        fecha_inicio.setFocusable(false);
        fecha_inicio.setClickable(true);
        fecha_fin.setFocusable(false);
        fecha_fin.setClickable(true);
        // The slider spans 0 to 100 and starts at 0, matching valorDescuento's initial value.
        slideure.setCurrentValue(0);
        slideure.setMax(100);
    }

    /**
     * Checks run in order and stop at the first empty field: a missing date shows a message, and a
     * missing unit count marks the field with an error. Text made only of spaces counts as filled,
     * because nothing is trimmed.
     */
    private boolean comprobarPromo(){
        if (fecha_inicio.getText().toString().equalsIgnoreCase("")){
            Utils.mostrarMensaje(this,getString(R.string.fecha_inicio_vacio));
            return false;
        }else if (fecha_fin.getText().toString().equalsIgnoreCase("")){
            Utils.mostrarMensaje(this,getString(R.string.fecha_fin_vacio));
            return false;
        }else if (unidades_totales.getText().toString().equalsIgnoreCase("")){
            unidades_totales.setError(getString(R.string.unidades_vacio));
            return false;
        }

        return true;
    }

    /**
     * tipo 0 sets the start date and 1 sets the end date; with any other value a selection does
     * nothing. Each call inflates a new sheet, which closes only on an accepted date or on cancel.
     */
    public void openCalendario(final int tipo){
        View view = getLayoutInflater().inflate(R.layout.calendar_sheet, null);
        final CustomCalendarView calendarView = (CustomCalendarView)view.findViewById(R.id.calendar_view);

        //create bottom sheet dialog
        final Dialog mBottomSheetDialog = new Dialog (this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (view);
        mBottomSheetDialog.setCancelable (true);
        mBottomSheetDialog.getWindow ().setLayout (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.BOTTOM);
        mBottomSheetDialog.show ();
        Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setShowOverflowDate(false);
        calendarView.refreshCalendar(currentCalendar);
        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                try{
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    if (tipo == 0){
                        // The date is stored in dateInicio only once it is accepted.
                        Date elegida = simpleDateFormat.parse(simpleDateFormat.format(date));
                        // The format-then-parse round trip drops the time of day, so a start and
                        // an end on the same day compare equal. after() and before() are false for
                        // equal dates, so a same-day promo is accepted.
                        if (dateFinal != null){
                            if (elegida.after(dateFinal)){
                                // On refusal the sheet stays open so that another day can be
                                // picked, and neither the field nor dateInicio changes.
                                Utils.mostrarMensaje(DetallePromoDescuento.this,getString(R.string.inicio_no_fin));
                            }else{
                                if (!isFinishing() && mBottomSheetDialog != null){
                                    mBottomSheetDialog.dismiss();
                                }
                                fecha_inicio.setText(simpleDateFormat.format(date));
                                dateInicio = elegida;
                            }
                        }else{
                            if (!isFinishing() && mBottomSheetDialog != null){
                                mBottomSheetDialog.dismiss();
                            }
                            fecha_inicio.setText(simpleDateFormat.format(date));
                            dateInicio = elegida;
                        }
                    }

                    if (tipo == 1){
                        // Like the start date, the end is stored only once it is accepted.
                        Date elegida = simpleDateFormat.parse(simpleDateFormat.format(date));
                        if (dateInicio != null){
                            // Mirrors the start check: only an end strictly earlier than the
                            // accepted start is refused.
                            if (elegida.before(dateInicio)){
                                Utils.mostrarMensaje(DetallePromoDescuento.this,getString(R.string.fin_no_inicio));
                            }else{
                                if (!isFinishing() && mBottomSheetDialog != null){
                                    mBottomSheetDialog.dismiss();
                                }
                                fecha_fin.setText(simpleDateFormat.format(date));
                                dateFinal = elegida;
                            }
                        }else{
                            if (!isFinishing() && mBottomSheetDialog != null){
                                mBottomSheetDialog.dismiss();
                            }
                            fecha_fin.setText(simpleDateFormat.format(date));
                            dateFinal = elegida;
                        }
                    }
                }catch (Exception ex){
                    // A parse failure is only logged; the sheet stays open and no date is stored.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onMonthChanged(Date date) {
            }
        });
    }
    
    /**
     * Shows the progress dialog, writes the photo if there is one, then sends the request
     * asynchronously. Each callback dismisses the dialog unless the activity is finishing. The
     * unit count is sent as typed, since comprobarPromo checks only that it is non-empty.
     */
    private void postNewCupon(){
        if (!isFinishing()){
            dialog.show();
            dialog.setMessage(getString(R.string.cargando));
        }
        
        TypedFile typedFile = null;
        if (bt != null) {
            typedFile = crearFoto();
        }

        // Both tokens are read from preferences at send time, and the restricted products go as
        // the JSON string built by crear_json_productos.
        RestClientDradaren.createService(DradarenApiService.class, "https://api-servicio.example").postNewCupon(cp.getString(MisPreferencias.TOKEN), promo.getName(), promo.getDescription(),
                fecha_inicio.getText().toString(), fecha_fin.getText().toString(), unidades_totales.getText().toString(),
                "0", String.valueOf(valorDescuento),crear_json_productos(), "1", typedFile, cp.getString(MisPreferencias.ACCESS_TOKEN), new retrofit.Callback<PromoResponse>() {
                    @Override
                    public void success(PromoResponse promoResponse, Response response) {
                        try{
                            if (!isFinishing() && dialog != null){
                                dialog.dismiss();
                            }

                            // status is compared as text, so only "true" in any letter case counts
                            // as success. PromoEnviada is opened for a result, which
                            // onActivityResult handles.
                            if (promoResponse.isStatus().equalsIgnoreCase("true")){
                                Intent intent = new Intent(DetallePromoDescuento.this, PromoEnviada.class);
                                startActivityForResult(intent, Enumerados.REQUEST_PROMO);
                            }else{
                                // The token-error code sends the user to the main screen through
                                // Utils.irPrincipal; any other code shows the server's message in
                                // an alert.
                                if (promoResponse.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)){
                                    Utils.irPrincipal(DetallePromoDescuento.this);
                                }else{
                                    Utils.crearAlertaError(DetallePromoDescuento.this, promoResponse.getMessage());
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!isFinishing()){
                            if (dialog != null){
                                dialog.dismiss();
                            }

                            // A response body takes priority and is shown as an API error. Without
                            // one, the NETWORK kind shows the connection message and any other
                            // kind shows the error text.
                            if (error.getResponse() != null && error.getResponse().getBody() != null){
                                Utils.crearMensajeErrorApi(DetallePromoDescuento.this, error.getResponse().getBody());
                            }else if (error != null && error.getKind() != null && error.getKind().name() != null) {
                                if(error.getKind().name().equalsIgnoreCase("NETWORK")){
                                    Utils.mostrarMensaje(DetallePromoDescuento.this, getString(R.string.comprobar_conexion));
                                }else{
                                    Utils.crearAlertaError(DetallePromoDescuento.this, error.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds [{"product_id": …}, …] from the promo's restricted products. A null or empty list
     * gives "[]", and an entry that fails to serialize is skipped.
     */
    private String crear_json_productos(){
        JSONArray array = new JSONArray();
        if (promo.getPro_restringidos() != null){
            for (ProductoCupon productoCupon: promo.getPro_restringidos()){
                try{
                    JSONObject objeto = new JSONObject();
                    objeto.put("product_id", productoCupon.getShop_products_product_id());
                    array.put(objeto);
                }catch (JSONException je){
                    je.printStackTrace();
                }
            }
        }

        return array.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from PromoEnviada closes this screen, reporting OK to this screen's
        // own caller; any other result leaves the form open for another attempt.
        if (resultCode == Activity.RESULT_OK && requestCode == Enumerados.REQUEST_PROMO){
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Writes bt as a JPEG at quality 100 to device.jpg in the app's files directory, overwriting
     * any earlier copy, and wraps it for a multipart upload. Any I/O failure returns null, so the
     * promo is posted without a photo.
     */
    private TypedFile crearFoto() {
        TypedFile typedFile = null;
        try {
            if (bt != null) {
                File f = getFilesDir();
                File file = new File(f, "device.jpg");
                OutputStream os = new FileOutputStream(file);
                bt.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();
                typedFile = new TypedFile("multipart/form-data", file);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            typedFile = null;
        }

        return typedFile;
    }

}
