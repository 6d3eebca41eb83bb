/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications through
 * NotificationHelper. A message with a non-empty data map is read by the keys title, message,
 * image, action and action_destination. Otherwise a notification payload supplies only its title
 * and body. If a message has neither, nothing is shown. Both paths fill a NotificationContent,
 * call show and then playSound on a fresh helper. Each new registration token also subscribes the
 * device to the "global" topic.
 */
package com.elvevo.elvevo.controller.firebase;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import notification.NotificationContent;

import utils.SessionManager;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private SessionManager userSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built from the application context once the service exists; none of the methods below
        // read it.
        userSession = new SessionManager(getApplicationContext());
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgingService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgingService", "Message data payload: " + remoteMessage.getData());

            // The data map wins: when it has any entry, a notification block in the same message
            // is ignored, even if it is present.
            showDataNotification(remoteMessage.getData());
        } else if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgingService", "Message Notification Body: " + remoteMessage.getNotification().getBody());

            showNotificationPayload(remoteMessage.getNotification());
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.d("MyFirebaseMsgingService", "Refreshed token : " + token);

        // Runs on every token refresh, so the topic subscription is renewed whenever the token
        // changes.
        FirebaseMessaging.getInstance().subscribeToTopic("global");
    }

    /**
     * Missing keys come back as null and are passed on as they are; NotificationHelper treats a
     * null image as no picture and a null action as its default branch.
     */
    private void showDataNotification(Map data) {
        String title = (String) data.get("title");
        String message = (String) data.get("message");
        String image = (String) data.get("image");
        String action = (String) data.get("action");
        String actionDestination = (String) data.get("action_destination");

        NotificationContent notificationContent = new NotificationContent();
        notificationContent.setTitle(title);
        notificationContent.setMessage(message);
        notificationContent.setImage(image);
        notificationContent.setAction(action);
        notificationContent.setActionDestination(actionDestination);

        // A new helper is made per message; show posts the notification before playSound starts
        // the custom sound.
        NotificationHelper helper = new NotificationHelper(getApplicationContext());
        helper.show(notificationContent);
        helper.playSound();
    }

    private void showNotificationPayload(RemoteMessage.Notification notification) {
        String message = notification.getBody();
        String title = notification.getTitle();

        NotificationContent notificationContent = new NotificationContent();
        notificationContent.setTitle(title);
        notificationContent.setMessage(message);

        // A notification payload carries no image or action, so show always takes its default
        // branch and the text style here.
        NotificationHelper helper = new NotificationHelper(getApplicationContext());
        helper.show(notificationContent);
        helper.playSound();
    }
}
