// Stand-in for Fast Android Networking's AndroidNetworking, written for this app: requests go
// through a Volley request queue made at initialize.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.internal.ANRequestQueue;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Makes the request queue once; later calls keep it. The context is not needed by it. */
    public static void initialize(Context context) {
        ANRequestQueue.initialize();
    }

    /** A form-encoded POST to the url. */
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
