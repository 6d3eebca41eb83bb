/*
 * Background service that, given a store name in the "nomP" extra, fetches a JSON array of push
 * tokens from the server and posts one new-order notification request per token. onStartCommand
 * calls requestTokens, whose success callback hands the array to sendNotifToTokens, which loops
 * over it and calls sendOrderNotif for each entry. Both request methods share one request queue,
 * created on first use from the application context captured in onCreate, so onCreate must run
 * before anything is queued. Every request uses a 3000 ms timeout with one retry, and errors go to
 * handlers that do nothing.
 */
package com.elvevo.elvevo.controller.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceNotif extends Service {

    /**
     * Application context taken in onCreate; the request queue is built from it.
     */
    private Context context;
    /**
     * Null until the first request, then reused by both request methods for the life of this
     * service instance.
     */
    private RequestQueue requestQueue;

    private void sendOrderNotif(String token , String storeName){

        // Built once here and captured by getParams, which Volley calls later when it encodes the
        // POST body.
        final String message = "Le libraire "+storeName+" a une nouvelle commande.";
        Request request = new StringRequest(Request.Method.POST, "https://shop.example/api/notif/push_smart_admin.php", response -> {
            handleNotifResponse(response);
        }, error -> {
            handleNotifError(error);
        }) {
            // Sent as form fields: a fixed title, the message naming the store, and the device
            // token this push is addressed to.
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("title", "Nouvelle commande");
                params.put("message", message);
                params.put("firebase_token", token);

                return params;
            }
        };
        int socketTimeout=3000;//3 seconds
        // First attempt waits 3000 ms and one retry is allowed; with multiplier 1.0 Volley grows
        // the retry timeout to 3000 + 3000 * 1.0 = 6000 ms.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,1.0F);
        request.setRetryPolicy(policy);
        // The first caller builds the queue, so context must already be set by onCreate; later
        // calls only add to it.
        if(requestQueue==null){
            requestQueue= Volley.newRequestQueue(context);
            requestQueue.add(request);
            Log.d("New request queue",requestQueue.toString());
        }else{
            requestQueue.add(request);
        }
    }

    /**
     * Logs the raw reply, then reads success and failure as strings; getString turns numbers into
     * strings, so {"success":1,"failure":0} also counts as delivered. Any other pair is logged
     * again, and a reply that is not a JSON object or lacks either field ends in the caught
     * JSONException.
     */
    private static void handleNotifResponse(String response) {
        Log.e("TAG", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String success = jsonObject.getString("success");
            String failure = jsonObject.getString("failure");
            if (success.equals("1") && failure.equals("0")){
                Log.e("TAG", "Notif c'est ok");
            }else{
                Log.e("TAG", response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void handleNotifError(VolleyError error) {
        // nothing to do
    }

    /**
     * Each entry must be an object with a token field; an entry that is not, or lacks it, is
     * skipped through the caught exception and the loop moves on. An empty array sends nothing.
     */
    private void sendNotifToTokens(String nomP, JSONArray tokens) {
        Log.e("TAG", tokens.toString());
        for (int i = 0; i < tokens.length(); i++) {
            try{
                JSONObject jsonObject = tokens.getJSONObject(i);
                String firebase_token = jsonObject.getString("token");
                sendOrderNotif(firebase_token , nomP);
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
    }

    private static void handleTokenError(VolleyError error) {
        // nothing for the moment
    }

    /**
     * GETs the token list and, only on success, sends one notification per token with nomP as the
     * store name. The request is asynchronous, so this returns before any notification goes out.
     */
    public void requestTokens(final String nomP){

        Request request = new JsonArrayRequest(Request.Method.GET, "https://shop.example/api/get_token.php", null, response -> {
            sendNotifToTokens(nomP, response);
        }, error -> {
            handleTokenError(error);
        });
        int socketTimeout=3000;//3 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1,1.0F);
        request.setRetryPolicy(policy);
        if(requestQueue==null){
            requestQueue= Volley.newRequestQueue(context);
            requestQueue.add(request);
            Log.d("New request queue",requestQueue.toString());
        }else{
            requestQueue.add(request);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; callers start the service with an Intent that carries the nomP
        // extra.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts a sticky service with no pending start,
        // so nothing is requested then.
        if (intent != null){
            requestTokens(intent.getStringExtra("nomP"));
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // the null check above is needed.
        return START_STICKY;
    }
}
