/*
 * Static helpers that Activities call directly for user feedback and input checks. mostrarMensaje
 * shows toasts, and crearAlertaError shows modal dialogs. The two error-body readers drain a
 * Retrofit TypedInput and, for the API variant, turn its JSON "message" into a dialog. There are
 * also amount formatting and rounding, an email check, a network check and navigation back to
 * MainActivity. The only shared state is the static exists flag used by testConectividad.
 */
package com.dradaren.valepanama.herramientas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.activity.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedInput;

public class Utils {

    /**
     * The context is cast to Activity so the toast can be posted to its UI thread; passing any
     * other Context throws ClassCastException, and this holds for callers such as
     * comprobarConexion too.
     */
    public static void mostrarMensaje(final  Context context,final String mensaje) {
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(context.getApplicationContext(),
                        mensaje, Toast.LENGTH_SHORT).show();
            }
        });

    }



    public static void poner_total_abajo_cero(Context context,Double cantidad, TextView textView){
        textView.setText(poner_total_abajo_cero_String(context,cantidad));
    }


    public static String poner_total_abajo_cero_String(Context context,Double cantidad){
        return poner_total_abajo_cero_String(context,cantidad,false);
    }

    /**
     * Formats a Double so it shows at least two decimals by appending "0" when there is a single
     * fractional digit, e.g. 5.0 gives "5.00" and 5.5 gives "5.50". With moneda set, the currency
     * symbol MisPreferencias.MONEDA is put in front. Values printed in exponent form, such as 1.0E7,
     * yield something like "1.0E70", and more than two decimals are kept as they are.
     */
    public static String poner_total_abajo_cero_String(Context context,Double cantidad,boolean moneda){
        String ms = "";

        // Double.toString of NaN or Infinity has no "." so the second nextToken throws
        // NoSuchElementException; a null cantidad fails on unboxing.
        String textoCantidad=Double.toString(cantidad);
        StringTokenizer MiST = new StringTokenizer(textoCantidad,".");
        String parte1=MiST.nextToken();
        String parte2=MiST.nextToken();

        if(parte2.equalsIgnoreCase("0")){
            if(moneda){
                ms = MisPreferencias.MONEDA+Double.toString(cantidad)+"0";
            }else{
                ms = Double.toString(cantidad)+"0";
            }
        }else{
            if(moneda){
                ms = MisPreferencias.MONEDA+Double.toString(cantidad);
            }else{
                ms = Double.toString(cantidad);
            }
        }

        // The same split is redone and, whenever the fraction has one digit, ms is rebuilt from
        // scratch, so this block overrides the first one in all one-digit cases including "0".
        textoCantidad=Double.toString(cantidad);
        MiST = new StringTokenizer(textoCantidad,".");
        parte1=MiST.nextToken();
        parte2=MiST.nextToken();

        if(parte2.length()==1){
            ms = Double.toString(cantidad)+"0";
            if(moneda){
                ms = MisPreferencias.MONEDA+ms;
            }
        }
        return ms;
    }



    /**
     * new BigDecimal(value) takes the exact binary value, so 2.675 is really 2.67499999…; with
     * places 2 and redondeo BigDecimal.ROUND_HALF_UP this returns 2.67, not 2.68. redondeo must be
     * one of the BigDecimal rounding-mode constants.
     */
    public static double round(double value, int places, int redondeo) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, redondeo);
        return bd.doubleValue();
    }

    public static void  crearMensajeErrorApi(Activity context, TypedInput body){

        BufferedReader reader = null;
        StringBuilder sb = null;
        try {
            // The whole body is read line by line before parsing, with a line separator appended
            // after each line, so the JSON may span several lines.
            reader = new BufferedReader(new InputStreamReader(body.in()));
            String line;
            sb = new StringBuilder();
            String lineSeparator = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append(lineSeparator);
            }



            System.out.println(sb);
            JSONObject object = new JSONObject( sb.toString());
            // A body without a "message" key makes getString throw JSONException, which lands in
            // the catch below and shows the generic error_servidor text. An empty message is
            // swapped for error_conectar inside crearAlertaError.
            if(object.getString("message")!= null){
                Utils.crearAlertaError(context,object.getString("message"));
            }else{
                Utils.crearAlertaError(context,context.getString(R.string.error_servidor));
            }



        } catch (IOException e) {
            e.printStackTrace();
            Utils.crearAlertaError(context,context.getString(R.string.error_servidor));
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.crearAlertaError(context,context.getString(R.string.error_servidor));
        } finally {
            cerrar(reader);
        }
    }

    /**
     * Reads and prints the body only and shows nothing to the user, unlike crearMensajeErrorApi.
     */
    public static void  crearMensajeError(Activity context, TypedInput body){

        BufferedReader reader = null;
        StringBuilder sb = null;
        try {
            reader = new BufferedReader(new InputStreamReader(body.in()));
            String line;
            sb = new StringBuilder();
            String lineSeparator = System.getProperty("line.separator");
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append(lineSeparator);
            }
            System.out.println(sb);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            cerrar(reader);
        }
    }

    public static boolean checkEmail(String email) {
        String expression = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+";
        Pattern pattern = Pattern.compile(expression);
        return pattern.matcher(email).matches();
    }

    public static boolean comprobarConexion(Context context) {
        ConnectivityManager connec = (ConnectivityManager)context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();

        // Comprueba conexión con el 3g o wifi
        if (activeNetwork == null){
            Utils.mostrarMensaje(context,
                    context.getString(R.string.comprobar_conexion));
            return false;
        }else if (!activeNetwork.isConnected()){
            Utils.mostrarMensaje(context,
                    context.getString(R.string.comprobar_conexion));
            return false;
        }else if (!activeNetwork.isAvailable()){
            Utils.mostrarMensaje(context,
                    context.getString(R.string.comprobar_conexion));
            return false;
        }else{
            return true;
        }
    }

    // oculta el teclado
    public static void ocultarTeclado(Activity activity){
        // Without a focused view there is no window token to hide from, so nothing is done.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus() .getWindowToken(), 0);
        }
    }

    /**
     * Closes the reader over an error body, if one was opened.
     */
    private static void cerrar(BufferedReader reader) {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void crearAlertaError(Activity activityy,String mensaje) {

        // The empty-message default is applied before the finishing check, so null or "" becomes
        // error_conectar.
        if(activityy != null && (mensaje==null || mensaje.equalsIgnoreCase(""))){
            mensaje = activityy.getString(R.string.error_conectar);
        }

        // A missing or closing activity gets no dialog, and the call returns silently.
        if (activityy == null || activityy.isFinishing()){
            return;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityy);
        alertDialogBuilder.setTitle(activityy.getString(R.string.aviso));
        alertDialogBuilder
                .setMessage(mensaje)
                .setPositiveButton(activityy.getString(R.string.aceptar),new DialogInterface.OnClickListener() {
                    // An empty listener is enough, because pressing the positive button dismisses
                    // the dialog.
                    public void onClick(DialogInterface dialog,int id) {
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public static void irPrincipal(Activity activity) {
        Intent gotomain = new Intent(activity, MainActivity.class);
        // The current activity is finished right after the start, so it is not left under
        // MainActivity.
        gotomain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(gotomain);
        activity.finish();
    }

    static boolean exists = false;
    private static boolean testConectividad(final Context context) {
        exists = false;

        // The thread policy is relaxed so that the blocking socket connect is allowed on the UI
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                SocketAddress sockaddr = new InetSocketAddress("https://api.example" ,80);
                // Create an unbound socket
                Socket sock = new Socket();

                // This method will block no more than timeoutMs.
                // If the timeout occurs, SocketTimeoutException is thrown.
                int timeoutMs = 2000;   // 2 seconds
                try {
                    sock.connect(sockaddr, timeoutMs);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // exists becomes true after the connect attempt whether or not connect threw,
                // since the catch only prints the trace.
                exists = true;
            }
        });




        return exists;
    }
}
