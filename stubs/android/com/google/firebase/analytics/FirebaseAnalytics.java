// Stand-in for Firebase Analytics, written for this app: local only, the setting is kept and
// logged through android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    private final String packageName;
    private boolean collectionEnabled;

    private FirebaseAnalytics(Context context) {
        packageName = context.getPackageName();
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i("FirebaseAnalytics", "Analytics collection " + (collectionEnabled ? "enabled" : "disabled") + " for " + packageName);
    }
}
