/*
 * Builds a system notification from a NotificationContent, posts it and plays a bundled sound.
 * show first downloads the image, if a path is given, on the calling thread. It then picks what a
 * tap opens: a view intent for "url" actions, a registered activity for "activity" actions, or
 * LesCommandes carrying message, title and image URL as extras. A decoded bitmap selects the
 * big-picture style; otherwise the big-text style is used. On Android O and later the "myChannel"
 * channel is created before posting, because the builder targets that id. playSound is separate,
 * so the caller decides whether to play it after show.
 */
package com.elvevo.elvevo.controller.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.ui.LesCommandes;

import notification.NotificationContent;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {
    private final Context context;
    /**
     * Maps action_destination names to activity classes; only "LesCommandes" is registered, and
     * any other name falls through to the default branch of show.
     */
    private final Map activityRegistry = new HashMap<>();

    /**
     * Package-private, so only code in this package, such as the messaging service, can build one.
     */
    NotificationHelper(Context context) {
        this.context = context;

        activityRegistry.put("LesCommandes", LesCommandes.class);

    }

    /**
     * Blocking HTTP fetch that returns null when the URL is malformed, the connection fails (both
     * are IOExceptions) or BitmapFactory cannot decode the bytes. The stream is closed by
     * try-with-resources before the finally block disconnects.
     */
    private Bitmap downloadBitmap(String url) {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    void show(NotificationContent notificationContent) {
        String message = notificationContent.getMessage();
        String title = notificationContent.getTitle();
        String imagePath = notificationContent.getImage();
        String action = notificationContent.getAction();
        String actionDestination = notificationContent.getActionDestination();
        // A null path skips the network entirely; a null bitmap from either cause selects the
        // text-only layout below.
        Bitmap bitmap = (imagePath != null) ? downloadBitmap(imagePath) : null;
        Intent notificationIntent;
        PendingIntent pendingIntent;
        // Millisecond time cast to int keeps only the low 32 bits, so ids wrap but stay distinct
        // for messages a millisecond or more apart. Each message therefore gets its own
        // notification instead of replacing the last one.
        int notificationId = (int) System.currentTimeMillis();
        // Every PendingIntent uses request code 0, so intents that compare equal (extras are not
        // compared) share one record. FLAG_UPDATE_CURRENT then overwrites its extras with the
        // newest ones.
        int requestID = 0;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        if ("url".equals(action) && actionDestination != null) {
            notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionDestination));
            // From Android S (API 31), a PendingIntent must declare its mutability, so
            // FLAG_IMMUTABLE is added there in each branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                flags |= PendingIntent.FLAG_IMMUTABLE;
            pendingIntent = PendingIntent.getActivity(context, requestID, notificationIntent, flags);
        } else if ("activity".equals(action) && activityRegistry.containsKey(actionDestination)) {
            Class activityToOpen = (Class) activityRegistry.get(actionDestination);
            notificationIntent = new Intent(context, activityToOpen);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                flags |= PendingIntent.FLAG_IMMUTABLE;
            pendingIntent = PendingIntent.getActivity(context, requestID, notificationIntent, flags);
        } else {
            // Also reached for "url" with a null destination and for unknown actions; the extras
            // let LesCommandes show the pushed content.
            notificationIntent = new Intent(context, LesCommandes.class);
            notificationIntent.putExtra("message", message);
            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("iconUrl", imagePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                flags |= PendingIntent.FLAG_IMMUTABLE;
            pendingIntent = PendingIntent.getActivity(context, requestID, notificationIntent, flags);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "myChannel");

        Notification notification;
        if (bitmap == null) {
            new NotificationCompat.BigTextStyle().bigText(message);

            // BigTextStyle lets long messages expand beyond one line; the large icon is the app's
            // splash drawable, not the pushed image.
            notification = builder.setSmallIcon(R.drawable.splash)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(R.drawable.splash)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.splash))
                    .setContentText(message)
                    .build();
        } else {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.setBigContentTitle(title);
            // Html.fromHtml strips markup for the summary line; a null message is kept null
            // because fromHtml would not accept it.
            style.setSummaryText(message != null ? Html.fromHtml(message).toString() : null);
            style.bigPicture(bitmap);

            notification = builder.setSmallIcon(R.drawable.splash)
                    .setTicker(title)
                    .setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentIntent(pendingIntent)
                    .setStyle(style)
                    .setSmallIcon(R.drawable.splash)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.splash))
                    .setContentText(message)
                    .build();
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "myChannel";
            // Creating a channel that already exists does not change its importance, vibration or
            // light settings on Android, so edits here reach only new installs.
            NotificationChannel channel = new NotificationChannel(channelId, "myChannelName", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // The pattern alternates wait and vibrate durations in milliseconds: wait 100, vibrate
            // 200, wait 300, and so on.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, notification);
    }

    void playSound() {
        try {
            // Points at the raw resource named notification in this package. If getRingtone
            // returns null, the resulting exception is caught below, so no sound plays and no
            // error reaches the caller.
            Uri notification = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(context, notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
