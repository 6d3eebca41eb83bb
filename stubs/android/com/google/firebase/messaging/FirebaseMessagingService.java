// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, written for this app: it plays
// the push service's part locally, delivering what it is started with.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each start of the service delivers one event, on a worker thread (as the push service does):
 * <ul>
 * <li>action {@value #ACTION_NEW_TOKEN} with the string extra {@value #EXTRA_TOKEN}: {@link #onNewToken};
 * {@link FirebaseMessaging#getToken()} sends this when it makes the token;</li>
 * <li>any other intent (e.g. action {@value #ACTION_MESSAGING_EVENT}): {@link #onMessageReceived}
 * with a {@link RemoteMessage} made from the extras: string extras are the data, {@code from} the
 * sender, {@code gcm.notification.title} / {@code gcm.notification.body} the notification part.</li>
 * </ul>
 */
public class FirebaseMessagingService extends Service {

    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    static final String EXTRA_TOKEN = "token";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    public void onNewToken(@NonNull String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelfResult(startId);
            return START_NOT_STICKY;
        }
        worker.execute(() -> {
            try {
                if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                    String token = intent.getStringExtra(EXTRA_TOKEN);
                    if (token != null) {
                        onNewToken(token);
                    }
                } else {
                    Bundle extras = intent.getExtras();
                    onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
                }
            } finally {
                stopSelfResult(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }
}
