// Stand-in for Firebase Cloud Messaging's FirebaseMessaging, written for this app: the token is
// made on the device and kept in the app's SharedPreferences; no network is used.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

/**
 * Gives the device's push token and records topic subscriptions. The first {@link #getToken()}
 * makes the token and hands it to the app's {@link FirebaseMessagingService} (the service that
 * declares the action {@code com.google.firebase.MESSAGING_EVENT}) through {@code onNewToken}.
 */
public class FirebaseMessaging {

    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOPICS = "topics";

    private static FirebaseMessaging instance;

    private final SecureRandom random = new SecureRandom();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The token kept for this installation; made (and announced) on first use. */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        try {
            Context context = applicationContext();
            String token;
            boolean made = false;
            synchronized (this) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                token = prefs.getString(KEY_TOKEN, null);
                if (token == null) {
                    token = newToken();
                    prefs.edit().putString(KEY_TOKEN, token).commit();
                    made = true;
                }
            }
            if (made) {
                announceToken(context, token);
            }
            source.setResult(token);
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /** Records the topic in the app's SharedPreferences. */
    public Task<Void> subscribeToTopic(String topic) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            SharedPreferences prefs = applicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            synchronized (this) {
                Set<String> topics = new HashSet<>(prefs.getStringSet(KEY_TOPICS, new HashSet<>()));
                topics.add(topic);
                prefs.edit().putStringSet(KEY_TOPICS, topics).commit();
            }
            source.setResult(null);
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    // An installation part and a token part, like the tokens the push service gives.
    private String newToken() {
        byte[] id = new byte[8];
        byte[] secret = new byte[105];
        random.nextBytes(id);
        random.nextBytes(secret);
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString(id, flags) + ":" + Base64.encodeToString(secret, flags);
    }

    // Starts the app's messaging service with the new token (see FirebaseMessagingService).
    private static void announceToken(Context context, String token) {
        Intent query = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveService(query, 0);
        if (info == null || info.serviceInfo == null) {
            return;
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .setClassName(info.serviceInfo.packageName, info.serviceInfo.name)
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token);
        context.startService(intent);
    }

    // No caller passes a Context, so the running application is asked for.
    private static Context applicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Application introuvable", e);
        }
        throw new IllegalStateException("Application introuvable");
    }
}
