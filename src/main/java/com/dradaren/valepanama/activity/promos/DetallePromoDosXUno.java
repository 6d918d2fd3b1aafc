/*
 * Collects a start date, an end date and a total unit count for a Promo received through the
 * Intent, then posts them with the promo's products and an optional image as a new coupon. Start
 * and end dates are picked in a bottom-sheet calendar. Each pick reads and writes the shared
 * dateInicio and dateFinal fields, so the start stays on or before the end. A successful post
 * opens PromoEnviada for a result, and when RESULT_OK comes back, this activity returns RESULT_OK
 * to its own caller and finishes.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.MisPreferencias;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class DetallePromoDosXUno extends AppCompatActivity {
    TextView nombre_promo;
    EditText fecha_inicio;
    EditText fecha_fin;
    EditText unidades_totales;

    /**
     * Set from the "promo" extra; postNewCupon and crear_json_productos dereference it, so that
     * extra must be present before siguiente is pressed.
     */
    Promo promo;
    CPreferencias cp;
    AlertDialog dialog;
    /**
     * Hold the accepted picks with the time of day removed and serve only the order checks; each
     * stays null until its date is first accepted, and while it is null the other date is accepted
     * without comparison.
     */
    Date dateInicio, dateFinal;
    /**
     * Decoded from the file named by the "image" extra; it stays null when there is no such extra
     * or reading fails, and then the coupon is posted without an image.
     */
    Bitmap bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_promo_dos_xuno);
        // Must come before declararVariables, which touches the injected EditTexts.
        ButterKnife.inject(this);
        declararVariables();
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.getSerializable("promo") != null) {
                promo = (Promo) bundle.getSerializable("promo");
                // AQUI SE MUESTRA EL NOMBRE DE LA PROMOCION CREADA ANTERIORMENTE
                if (promo != null && promo.getName() != null) {
                    nombre_promo.setText(promo.getName());
                }
            }
            if (getIntent().getStringExtra("image") != null) {
                try {
                    // openFileInput opens a file in the app's private files directory, so the
                    // extra carries a bare file name rather than a path.
                    FileInputStream is = this.openFileInput(getIntent().getStringExtra("image"));
                    bt = BitmapFactory.decodeStream(is);
                    is.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading the file leaves bt null instead of closing the
                    // screen.
                    bt = null;
                }
            }
        }
    }

    /******************************************************************************************************************/
    /**********************                           BOTONES                        **********************************/
    /*****************************************************************************************************************/

    public void pulsar_inicio() {
        openCalendario(0);
    }

    /**
     * Leaves without setting a result, so the caller receives RESULT_CANCELED and does not close
     * itself.
     */
    public void pulsar_escanear() {
        finish();
    }

    /**
     * Validation runs before the connectivity check, and nothing is posted unless both pass.
     */
    public void pulsar_siguiente() {
        if (comprobarPromo()) {
            if (Utils.comprobarConexion(this)) {
                // POSTNEWCUPON...
                postNewCupon();
            }
        }
    }

    public void pulsar_fin() {
        openCalendario(1);
    }

    private void declararVariables() {
        cp = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);
        dialog = new SpotsDialog(this);
        // Not focusable but clickable, so the soft keyboard never opens on the date fields and
        // their text comes only from the calendar callback.
        fecha_inicio.setFocusable(false);
        fecha_inicio.setClickable(true);
        fecha_fin.setFocusable(false);
        fecha_fin.setClickable(true);
    }

    /**
     * Checks the start date, then the end date, then units, and stops at the first empty one.
     * Empty dates are reported with a message, while empty units are marked on the field itself
     * with setError. Only emptiness is checked, so any non-empty units text passes.
     */
    private boolean comprobarPromo(){
        if (fecha_inicio.getText().toString().equalsIgnoreCase("")) {
            Utils.mostrarMensaje(this, getString(R.string.fecha_inicio_vacio));
            return false;
        }
        else if (fecha_fin.getText().toString().equalsIgnoreCase("")) {
            Utils.mostrarMensaje(this, getString(R.string.fecha_fin_vacio));
            return false;
        }
        else if (unidades_totales.getText().toString().equalsIgnoreCase("")) {
            unidades_totales.setError(getString(R.string.unidades_vacio));
            return false;
        }
        return true;
    }

    /**
     * tipo 0 edits the start date and tipo 1 the end date; any other value opens a calendar whose
     * picks change nothing.
     */
    public void openCalendario(final int tipo) {
        View view = getLayoutInflater().inflate(R.layout.calendar_sheet, null);
        CustomCalendarView calendarView = (CustomCalendarView) view.findViewById(R.id.calendar_view);

        // A plain Dialog, stretched to full width and placed at the bottom, acts as the sheet. A
        // new one is built on each call and is dismissed only by an accepted pick or by
        // cancelling.
        final Dialog mBottomSheetDialog = new Dialog(DetallePromoDosXUno.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);

        // display dialog
        mBottomSheetDialog.show();

        // The calendar opens on the current month in the device locale, with Monday as the first
        // column and days of neighbouring months hidden.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setShowOverflowDate(false);
        calendarView.refreshCalendar(calendar);
        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                try {
                    // Formatting to yyyy-MM-dd and parsing back drops the time of day, so a pick
                    // at 15:30 becomes midnight of the same day and compares equal to any other
                    // pick of that day.
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                    if (tipo == 0) {
                        // dateInicio is stored only once the date passes the order check.
                        Date elegida = sf.parse(sf.format(date));

                        if (dateFinal != null) {
                            // A start after the stored end is rejected and the sheet stays open
                            // for another pick; the same day as the end is accepted because after
                            // is strict.
                            if (elegida.after(dateFinal)) {
                                Utils.mostrarMensaje(DetallePromoDosXUno.this, getString(R.string.inicio_no_fin));
                            }
                            else {
                                // The isFinishing check skips dismissing when the activity is
                                // already going away; the text and field are still updated.
                                if (!isFinishing() && mBottomSheetDialog != null){
                                    mBottomSheetDialog.dismiss();
                                }
                                // The yyyy-MM-dd text written here is exactly what postNewCupon
                                // later sends as the start date.
                                fecha_inicio.setText(sf.format(date));
                                dateInicio = elegida;
                            }
                        }
                        else {
                            if (!isFinishing() && mBottomSheetDialog != null){
                                mBottomSheetDialog.dismiss();
                            }
                            fecha_inicio.setText(sf.format(date));
                            dateInicio = elegida;
                        }
                    }
                    if (tipo == 1) {
                        Date elegida = sf.parse(sf.format(date));

                        if (dateInicio != null) {
                            // Mirrors the start check: an end before the stored start is rejected,
                            // and the same day is accepted.
                            if (elegida.before(dateInicio)) {
                                Utils.mostrarMensaje(DetallePromoDosXUno.this, getString(R.string.fin_no_inicio));
                            }
                            else {
                                if (!isFinishing() && mBottomSheetDialog != null){
                                    mBottomSheetDialog.dismiss();
                                }
                                fecha_fin.setText(sf.format(date));
                                dateFinal = elegida;
                            }
                        }
                        else {
                            if (!isFinishing() && mBottomSheetDialog != null){
                                mBottomSheetDialog.dismiss();
                            }
                            fecha_fin.setText(sf.format(date));
                            dateFinal = elegida;
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMonthChanged(Date date) {

            }
        });
    }

    /**************************************************************************************************************/
    /**                              POSTNEWCUPON                                                                **/
    /**************************************************************************************************************/

    private void postNewCupon() {
        // The loading dialog is shown only while the activity is alive; both callbacks dismiss it.
        if (!isFinishing()) {
            dialog.show();
            dialog.setMessage(getString(R.string.cargando));
        }
        TypedFile image = null;
        // The image part is built only when a bitmap was loaded; otherwise null goes in its place.
        if (bt != null) {
            image = crearFoto();
        }
        // Arguments follow the service method's parameter order. The dates go out as the
        // calendar's yyyy-MM-dd text, and units as the raw field text without parsing.
        RestClientDradaren.createService(DradarenApiService.class, "https://api.example").postNewCupon(
                cp.getString(MisPreferencias.TOKEN),
                promo.getName(),
                promo.getDescription(),
                fecha_inicio.getText().toString(),
                fecha_fin.getText().toString(),
                unidades_totales.getText().toString(),
                "0",
                "0",
                crear_json_productos(),
                "4",
                image,
                cp.getString(MisPreferencias.ACCESS_TOKEN),
                new Callback<PromoResponse>() {
            @Override
            public void success(PromoResponse response, Response response2) {
                try {
                    if (!isFinishing() && dialog != null) {
                        dialog.dismiss();
                    }
                    // The status arrives as a string and is compared case-insensitively with
                    // "true".
                    if (response.isStatus().equalsIgnoreCase("true")) {
                        // SE ENVÍA CORRECTAMENTE
                        Intent intent = new Intent(DetallePromoDosXUno.this, PromoEnviada.class);
                        // Started for a result so that onActivityResult can close this screen once
                        // PromoEnviada confirms.
                        startActivityForResult(intent, Enumerados.REQUEST_PROMO);
                    }
                    else {
                        // A token error code sends the user away through Utils.irPrincipal; any
                        // other refusal shows the server's message in an alert.
                        if (response.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)) {
                            Utils.irPrincipal(DetallePromoDosXUno.this);
                        }
                        else {
                            Utils.crearAlertaError(DetallePromoDosXUno.this, response.getMessage());
                        }
                    }
                }
                catch (Exception e) {
                    // The dialog has already been dismissed at this point, so an exception here
                    // only ends up in the log.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Nothing is shown once the activity is finishing.
                if (!isFinishing()) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // An HTTP error with a body is reported from that body. Otherwise the error
                    // kind decides: NETWORK gets the connectivity hint, and any other kind shows
                    // its message.
                    if (error.getResponse() != null && error.getResponse().getBody() != null) {
                        Utils.crearMensajeErrorApi(DetallePromoDosXUno.this, error.getResponse().getBody());
                    }
                    else {
                        if (error != null && error.getKind() != null && error.getKind().name() != null) {
                           if (error.getKind().name().equalsIgnoreCase("NETWORK")) {
                               Utils.mostrarMensaje(DetallePromoDosXUno.this, getString(R.string.comprobar_conexion));
                           }
                            else {
                                Utils.crearAlertaError(DetallePromoDosXUno.this, error.getMessage());
                           }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a JSON array with one object per restricted product, each holding only "product_id".
     * For example, two products give an array of two objects, and a null list gives "[]". A
     * product whose put throws is left out, not the whole array.
     */
    private String crear_json_productos() {
        JSONArray json = new JSONArray();
        if (promo.getPro_restringidos() != null) {
            for (ProductoCupon producto : promo.getPro_restringidos()) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("product_id", producto.getShop_products_product_id());
                    json.put(object);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return json.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for REQUEST_PROMO is forwarded, as RESULT_OK, so the caller can close as
        // well. Any other result leaves this screen open for further edits.
        if (resultCode == Activity.RESULT_OK && requestCode == Enumerados.REQUEST_PROMO) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Writes bt as device.jpg in the app's files directory at JPEG quality 100, replacing any
     * earlier file of that name, and wraps it as a multipart/form-data TypedFile. Returns null
     * when bt is null or the write fails.
     */
    private TypedFile crearFoto() {
        TypedFile image = null;
        try {
            if (bt != null) {
                File outputDir = getFilesDir();
                File outputFile = new File(outputDir, "device.jpg");
                OutputStream out = new FileOutputStream(outputFile);
                bt.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                image = new TypedFile("multipart/form-data", outputFile);
            }
            return image;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
