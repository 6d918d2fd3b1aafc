/*
 * Handles Firebase Cloud Messaging callbacks: a refreshed registration token is saved to shared
 * preferences, and each incoming message carrying the expected data keys is added to a stored
 * notification history and shown as a system notification. onMessageReceived reads the receipt
 * time once and passes it to showNotificacion, which uses that one value for the stored date, the
 * notification timestamp and the notification id. Tapping the notification opens InicioActivity
 * with the message data when the stored LOGIN flag is set, or LoginActivity otherwise.
 */
package com.dradaren.valepanama;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.dradaren.valepanama.activity.InicioActivity;
import com.dradaren.valepanama.activity.login.LoginActivity;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.NotificationHelper;
import com.dradaren.valepanama.modelos.Notificacion;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;


public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Firebase calls this when the device token changes; it is kept under ID_GOOGLE, so
     * preferences always hold the latest token.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);


            Log.e("TOKEN", token);
            CPreferencias cp = new CPreferencias(getBaseContext(), MisPreferencias.NOMBREPREFERENCIAS);
            cp.setString(MisPreferencias.ID_GOOGLE, token);

    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Read once, so the history entry, the notification time and the notification id all come
        // from the same instant.
        long momento = Calendar.getInstance().getTimeInMillis();
        showNotificacion(remoteMessage, momento);
    }


    private void showNotificacion(RemoteMessage remoteMessage, long momento) {
        String tipoNotificacion = remoteMessage.getData().get("tipo");
        String message = remoteMessage.getData().get("message");
        String idTienda = remoteMessage.getData().get("id");
        String nombreAutor = remoteMessage.getData().get("nombreautor");
        String vardos = remoteMessage.getData().get("vardos");

        String titulo =  this.getString(R.string.notificacion_mayus);


            // All four payload keys must be present; a message missing any of them is neither
            // stored nor shown.
            if (tipoNotificacion != null && message != null && nombreAutor != null && vardos != null) {
                Intent intent;
                CPreferencias cp = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);
                // Each message shown is kept, newest first, for NotificacionActivity's list.
                Notificacion notificacion = new Notificacion();
                notificacion.setDescripcion(message);
                // The date is formatted in the device's default time zone as day/month/year with a
                // 24-hour hour:minute.
                notificacion.setFecha(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(momento)));
                ArrayList<String> notificaciones = cp.getArrayListString(MisPreferencias.NOTIFICACIONES);
                notificaciones.add(0, new Gson().toJson(notificacion));
                cp.setArrayListString(MisPreferencias.NOTIFICACIONES, notificaciones);
                if (cp.getBoolean(MisPreferencias.LOGIN)) {
                    intent = new Intent(this, InicioActivity.class);

                    //Bundle para pasar la el tipo de notificacion
                    Bundle datos = new Bundle();
                    datos.putString("tipo_notificacion", tipoNotificacion);
                    datos.putString("message", message);
                    datos.putString("nombreautor", nombreAutor);
                    datos.putString("vardos", vardos);
                    intent.putExtras(datos);

                    // A fresh action per notification makes this Intent differ under
                    // Intent.filterEquals, so getActivity with request code 0 builds a new
                    // PendingIntent carrying these extras instead of matching an earlier one.
                    intent.setAction(Long.toString(System.currentTimeMillis()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    // Logged-out users are sent to the login screen with no message data attached.
                    intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }


                // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_noti);

                NotificationManager mNotificationManager =
                        (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                // From Android O the notification is built and posted through NotificationHelper;
                // older versions build it here with NotificationCompat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationHelper notificationHelper = new NotificationHelper(this);
                    Notification.Builder nb = notificationHelper.getNotification1(titulo, message, pendingIntent);
                    // The id is the receipt time cast to int, keeping only the low 32 bits; for
                    // example 4294967297 ms becomes 1. Different times normally give different
                    // ids, so a new message adds a notification rather than replacing the previous
                    // one.
                    notificationHelper.notify((int) momento, nb);
                } else {

                    // Big-text style lets the whole message show when the notification is
                    // expanded, instead of only the single content line.
                    NotificationCompat.Style style = new NotificationCompat.BigTextStyle()
                            .bigText(remoteMessage.getData().get("message"));

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
                            .setWhen(momento)
                            .setContentText(remoteMessage.getData().get("message"))
                            .setContentTitle(titulo)
                            .setSmallIcon(R.mipmap.logo_vale)
                            .setAutoCancel(true)
                            .setTicker(titulo)
                            .setLargeIcon(icon)
                            .setStyle(style)
                            .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                                .setContentIntent(pendingIntent);

                    Notification notification = mBuilder.build();
                    // Sound is added after build, so the posted notification uses default lights,
                    // vibration and sound together.
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    mNotificationManager.notify((int) momento, notification);
                }
            }

    }


}
