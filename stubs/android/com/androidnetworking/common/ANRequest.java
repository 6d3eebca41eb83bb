// Stand-in for Fast Android Networking's ANRequest, written for this app: a form-encoded POST sent
// through Volley, the reply read as a JSONObject.
package com.androidnetworking.common;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.internal.ANRequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ANRequest {

    private final String url;
    private final Map<String, String> bodyParameters;
    private final Object tag;
    private final Priority priority;

    private ANRequest(PostRequestBuilder builder) {
        url = builder.url;
        bodyParameters = new LinkedHashMap<>(builder.bodyParameters);
        tag = builder.tag;
        priority = builder.priority;
    }

    /** Sends the request; the listener is called on the main thread. */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        Request<JSONObject> request = new Request<JSONObject>(Request.Method.POST, url,
                error -> listener.onError(toANError(error))) {
            @Override
            protected Map<String, String> getParams() {
                return bodyParameters;
            }

            @Override
            public Request.Priority getPriority() {
                switch (priority) {
                    case LOW:
                        return Request.Priority.LOW;
                    case HIGH:
                        return Request.Priority.HIGH;
                    case IMMEDIATE:
                        return Request.Priority.IMMEDIATE;
                    default:
                        return Request.Priority.NORMAL;
                }
            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    JSONObject json = new JSONObject(bodyOf(response));
                    return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
                } catch (JSONException | UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(JSONObject response) {
                listener.onResponse(response);
            }
        };
        request.setTag(tag);
        // A POST is never answered from the cache, and is sent once.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ANRequestQueue.addRequest(request);
    }

    private static String bodyOf(NetworkResponse response) throws UnsupportedEncodingException {
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
    }

    private static ANError toANError(VolleyError error) {
        ANError anError = new ANError(error);
        if (error instanceof ParseError) {
            anError.setErrorDetail("parseError");
        } else if (error.networkResponse != null) {
            anError.setErrorCode(error.networkResponse.statusCode);
            try {
                anError.setErrorBody(bodyOf(error.networkResponse));
            } catch (UnsupportedEncodingException e) {
                anError.setErrorBody(new String(error.networkResponse.data));
            }
            anError.setErrorDetail("responseFromServerError");
        } else {
            anError.setErrorDetail("connectionError");
        }
        return anError;
    }

    /**
     * Only a POST builder with body parameters, tag and priority is offered here, unlike the
     * library's ANRequest, which also has GET, multipart and download builders and header setters.
     */
    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
