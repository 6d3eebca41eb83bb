// Stand-in for Fast Android Networking's request queue, written for this app: a Volley
// RequestQueue over HttpURLConnection, without a cache (the requests are POSTs).
package com.androidnetworking.internal;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

public final class ANRequestQueue {

    private static RequestQueue requestQueue;

    private ANRequestQueue() {
    }

    public static synchronized void initialize() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
    }

    public static synchronized void addRequest(Request<?> request) {
        if (requestQueue == null) {
            throw new IllegalStateException("AndroidNetworking.initialize(context) must be called first");
        }
        requestQueue.add(request);
    }
}
