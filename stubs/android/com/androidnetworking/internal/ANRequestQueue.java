// Stand-in for Fast Android Networking's request queue, written for this app: a Volley
// RequestQueue.
package com.androidnetworking.internal;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class ANRequestQueue {

    private static RequestQueue requestQueue;

    private ANRequestQueue() {
    }

    public static synchronized void initialize(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public static synchronized void addRequest(Request<?> request) {
        if (requestQueue == null) {
            throw new IllegalStateException("AndroidNetworking.initialize(context) must be called first");
        }
        requestQueue.add(request);
    }
}
