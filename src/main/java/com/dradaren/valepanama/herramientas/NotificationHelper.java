package com.dradaren.valepanama.herramientas;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;

import com.dradaren.valepanama.R;

/**
 * Helper class for creating the notification channel and showing
 * notifications on it.
 */
public class NotificationHelper extends ContextWrapper {
    /**
     * The unique identifier for this type of notification.
     */
    public static final String CHANNEL_ONE_ID = "com.dradaren.valepanama.ONE";
    public static final String CHANNEL_ONE_NAME = "Notificaciones de Cup\u00f3n";

    private NotificationManager notifManager;


    /**
     * Creates the channel on every construction; NotificationChannel needs API 26, and this class
     * has no version check.
     */
    public  NotificationHelper(Context base) {
        super(base);
        createChannels();
    }

    public void createChannels() {

        // create android channel
        NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
        // Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(true);

        // Sets the notification light color for notifications posted to this channel
        androidChannel.setLightColor(Color.RED);
        // Sets whether notifications posted to this channel show a badge
        androidChannel.setShowBadge(true);

        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        // Creating a channel that already exists only updates its name and description; importance
        // and lights keep their original settings.
        getManager().createNotificationChannel(androidChannel);


    }

    /**
     * Auto-cancel removes the notification when the user taps it, and the tap fires pendingIntent.
     */
    public Notification.Builder getNotification1(String title, String body, PendingIntent pendingIntent) {
        return new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.mipmap.logo_vale)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }
    public void notify(int id, Notification.Builder notification) {
        // Posting again with the same id replaces the notification already shown.
        getManager().notify(id, notification.build());
    }


    /**
     * Looks up the system service once and caches it on first use.
     */
    private NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }
}
