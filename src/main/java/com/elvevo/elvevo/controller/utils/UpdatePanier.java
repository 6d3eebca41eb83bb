/*
 * Counts the items in the stored cart, broadcasts that count as a string in the DATAPASSED extra
 * on an intent whose action is the app's package name, and saves the same string under key_panier
 * in the myloginapp preferences. Each start intent is handled in turn on the IntentService worker
 * thread, off the main thread.
 */
package com.elvevo.elvevo.controller.utils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import app.storage.CartManager;

import java.util.List;

public class UpdatePanier extends IntentService {


    public UpdatePanier() {
        // The name passed up is used to name the worker thread.
        super(UpdatePanier.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences pref = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        final CartManager cartManager = new CartManager(getApplicationContext());
        List objects = cartManager.getCartItems();

        Intent i = new Intent();
        // An empty cart gives "0"; otherwise the size is sent as text, so a cart with 3 items
        // broadcasts and stores "3".
        if (objects.size() == 0) {
            i.setAction(getPackageName());
            i.putExtra("DATAPASSED", "0");
            sendBroadcast(i);
            editor.putString("key_panier", String.valueOf(objects.size()));
            editor.apply();
        } else {
            i.setAction(getPackageName());
            i.putExtra("DATAPASSED", String.valueOf(objects.size()));
            sendBroadcast(i);
            editor.putString("key_panier", String.valueOf(objects.size()));
            editor.apply();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
