/*
 * Hosts the four bottom-navigation tabs, registers the device's Firebase token with the server,
 * and keeps the cart tab's badge equal to the cart size. At startup the fetched token is stored in
 * the "myloginapp" preferences and posted with the session user's id, and each user object in the
 * reply is saved to the session. The badge is set directly in onResume and also through EventBus.
 * The activity is registered between onStart and onStop, so Quantity events posted in that window,
 * including its own from onResume, reach onMessageEvent on the main thread.
 */
package com.elvevo.elvevo.ui;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.Request;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Quantity;
import com.elvevo.elvevo.controller.model.User;

import app.viewbinding.BottomNavigationBinding;

import app.storage.CartManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.BadgeListener;
import utils.SessionManager;
import utils.VolleySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements BadgeListener {
    /**
     * Source of the cart item list whose size drives the badge.
     */
    private CartManager cartStore;
    private SessionManager sessionManager;
    private BottomNavigationView bottomNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode( AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        BottomNavigationBinding binding = BottomNavigationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootLayout());

        cartStore = new CartManager(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        bottomNav = findViewById(R.id.bottomNavigation);

        // These destinations count as top level, so the action bar shows no Up arrow on any of
        // them.
        int[] topLevelFragmentIds = {
                R.id.fragment_home,
                R.id.fragment_library,
                R.id.fragment_cart,
                R.id.fragment_profile
        };
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder( topLevelFragmentIds).build();

        // find the navigation controller of the host fragment
        NavController navController = Navigation.findNavController(this,
                R.id.nav_host_fragment_activity_home);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        // The bottom menu items navigate to the destinations with the same ids, which is why
        // R.id.fragment_cart also names the item that carries the badge.
        NavigationUI.setupWithNavController(binding.bottomNavigation, navController);

        // get the firebase token
        final SharedPreferences sharedPref = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // On failure the token is neither stored nor sent. A later onCreate asks for it again.
            if (!task.isSuccessful()) {
                Log.w("TAG", "Fetching token failed", task.getException());
                return;
            }

            // Get the token
            String token = task.getResult();
            Log.e("", "Token ok");

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("token", token);
            // apply writes in the background, but updateToken receives the token directly and does
            // not depend on that write.
            editor.apply();

            // Send the user's firebase token to the server
            updateToken(token);
        });
    }

    // Save the users returned by the server
    private void saveUsers(String s) {
        Log.e("", "tokenOk");

        try {
            // The reply must be a JSON array of user objects, each with all nine string keys read
            // below.
            JSONArray jsonArray = new JSONArray(s);

            for (int i = 0; i<jsonArray.length(); i++){
                JSONObject userObject = jsonArray.getJSONObject(i);
                User user = new User(userObject.getString("id"), userObject.getString("prenom"), userObject.getString("nom"), userObject.getString("phone"), userObject.getString("adresse"), userObject.getString("ville"), userObject.getString("email"), userObject.getString("profil"), userObject.getString("token"));

                // Users are saved in array order. A JSONException stops the loop and keeps those
                // already saved.
                sessionManager.saveUser(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateToken(String token) {

        // On an error the token stays in preferences, but the session is not updated from the
        // server.
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/app/update_token_user.php", s -> {
            saveUsers(s);
        }, volleyError -> {

        }) {
            @Override
            protected Map getParams() {

                Map params = new HashMap<>();
                // The session user id is read when Volley builds the request body, not when the
                // request object is created.
                params.put("id", sessionManager.getUser().getId());
                params.put("token", token);

                return params;
            }
        };
        // 3 s timeout and one retry, which waits 6 s because Volley doubles the timeout with a
        // backoff of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    @Override
    public void updateBadgeCount(int count) {
        // The badge is created on the first call, and later calls only change its number.
        bottomNav.getOrCreateBadge(R.id.fragment_cart).setNumber(count);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onMessageEvent(Quantity event) {
        // qty is expected to be a numeric string, and a non-numeric value makes parseInt throw a
        // NumberFormatException.
        String quantity = event.getQty();

        List cartItems = cartStore.getCartItems();
        if (quantity != null) {
            updateBadgeCount(Integer.parseInt(quantity));
        }else{
            // A null qty falls back to the stored cart size.
            updateBadgeCount(cartItems.size());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        List cartItems = cartStore.getCartItems();

        Quantity quantity = new Quantity();
        quantity.setQty(String.valueOf(cartItems.size()));
        // The event goes to every registered subscriber. Registration happened in onStart, so this
        // activity also receives it and sets the same count again.
        EventBus.getDefault().post(quantity);
        updateBadgeCount(cartItems.size());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard prevents a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so badge events are ignored while the activity
        // is stopped.
        EventBus.getDefault().unregister(this);
    }
}
