/*
 * Lists the signed-in user's orders from a server endpoint and opens a detail screen for the
 * tapped one. onCreate reads the user id from SessionManager and, if a network is available, calls
 * loadOrders. loadOrders posts the request through the shared Volley queue; the reply goes to
 * showOrders, which parses the JSON into Order objects and builds the adapter, or to
 * showVolleyError. The orders field is shared: the adapter shows it and openOrderDetails indexes
 * it by row position. When the detail screen returns RESULT_OK, onDetailsResult empties the list
 * and loads it again.
 */
package com.elvevo.elvevo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Order;

import adapters.OrderAdapter;

import utils.NetworkUtils;
import utils.SessionManager;
import utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LesCommandes extends AppCompatActivity {

    private final List pendingItems = new ArrayList<>();

    private RecyclerView recyclerView;

    private OrderAdapter orderAdapter;

    private TextView emptyView;

    private ProgressBar progressBar;

    private String userName, userId;

    /**
     * Replaced on each reply by showOrders and handed to the adapter, so adapter positions index
     * this same list in openOrderDetails.
     */
    private List orders;

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult to be
     * called before the activity is started; results come back through onDetailsResult.
     */
    private final ActivityResultLauncher detailsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> onDetailsResult(result));
    /**
     * Lance la récupération des commandes de l'utilisateur depuis le serveur via Volley.
     */
    private void loadOrders() {
        // The spinner is hidden again by showOrders on each path and by each error type handled in
        // showVolleyError.
        showLoadingState();
        // The POST body comes from the overridden getParams(), so the user id is read when the request is
        // sent, not when it is built.
        Request request = new StringRequest(
                Request.Method.POST,
                "https://shop.example/api/user_get_commande.php",
                this::showOrders,
                this::showVolleyError
        ) {
            @Override
            protected Map getParams() {
                return createOrderRequestParams();
            }
        };
        // Both the timeout and the retry policy must be set before the request is queued, since
        // the queue may start sending it at once.
        applyRequestPolicy(request);
        // Using the application context keeps the singleton queue from holding this activity;
        // Volley runs the success and error callbacks on the main thread, so they may touch the
        // views directly.
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Affiche l'état de chargement.
     */
    private void showLoadingState() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Prépare les paramètres envoyés à l'API.
     */
    private Map createOrderRequestParams() {
        Map params = new HashMap();
        params.put("id_user", userId);
        return params;
    }

    /**
     * Applique la politique de retry de la requête.
     */
    private void applyRequestPolicy(Request request) {
        // 3000 ms timeout, one retry, backoff multiplier 1.0: Volley adds timeout × multiplier on
        // a retry, so the second attempt waits 6000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));
    }

    /**
     * Transforme la réponse JSON en objets Order puis alimente la liste.
     */
    private void showOrders(String jsonString) {
        // A fresh list on each reply, so a reload after onDetailsResult never appends to the old
        // orders.
        orders = new ArrayList<>();

        try {
            JSONArray requestArray = new JSONArray(jsonString);
            // An empty array shows the empty view and leaves the RecyclerView with whatever
            // adapter it already had, or none after a reload.
            if (requestArray.length() == 0) {
                showEmptyState();
                return;
            }

            for (int index = 0; index < requestArray.length(); index++) {
                JSONObject itemObject = requestArray.getJSONObject(index);
                // getInt and getString throw on a missing key, so one incomplete order aborts the
                // whole list and shows the parse error.
                Order orderItem = new Order(
                        itemObject.getInt("id"),
                        itemObject.getInt("id_partnaire"),
                        itemObject.getString("nom_partnaire"),
                        itemObject.getString("phone_partnaire"),
                        itemObject.getString("token_partnaire"),
                        itemObject.getString("adresse_partnaire"),
                        itemObject.getString("ville_partnaire"),
                        itemObject.getString("user_prenom"),
                        itemObject.getString("user_nom"),
                        itemObject.getString("user_phone"),
                        itemObject.getString("user_phone_momo"),
                        itemObject.getString("user_adresse"),
                        itemObject.getString("user_ville"),
                        itemObject.getString("user_token"),
                        itemObject.getString("date_achat"),
                        itemObject.getString("heure_achat"),
                        itemObject.getString("cout_total"),
                        itemObject.getString("commande"),
                        itemObject.getString("code_achat"),
                        itemObject.getString("status"),
                        itemObject.getString("note_cause"),
                        itemObject.getString("status_user")
                );
                orders.add(orderItem);
            }

            // The adapter is built only once the whole array has parsed, so a partly parsed list
            // is never shown; taps come back as positions into orders.
            orderAdapter = new OrderAdapter(getApplicationContext(), orders, this::openOrderDetails);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setAdapter(orderAdapter);
            progressBar.setVisibility(View.GONE);
            // Hides an empty view left visible by an earlier load.
            emptyView.setVisibility(View.GONE);
        } catch (JSONException e) {
            // A malformed response hides the spinner and shows the parse error, as a Volley parse
            // error does.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.parse_error), Toast.LENGTH_LONG).show();
        }
    }

    private void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Affiche un message selon le type d'erreur réseau rencontrée.
     */
    private void showVolleyError(@NonNull VolleyError error) {
        // Each handled type hides the spinner and shows its own message; a VolleyError of any
        // other type matches no branch and leaves the screen as it is.
        if (error instanceof NetworkError) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
        } else if (error instanceof ServerError) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();
        } else if (error instanceof AuthFailureError) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.auth_error), Toast.LENGTH_LONG).show();
        } else if (error instanceof ParseError) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.parse_error), Toast.LENGTH_LONG).show();
        } else if (error instanceof TimeoutError) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.timeout), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The position comes from the adapter, which shows orders, so it is a valid index into that
     * list.
     */
    private void openOrderDetails(int position) {
        Intent iDetails = new Intent(getApplicationContext(), DetailsCommandes.class);
        // The cast needs Order to be Parcelable; the order goes to DetailsCommandes under the key
        // "commandes".
        iDetails.putExtra("commandes", (Parcelable) orders.get(position));
        detailsLauncher.launch(iDetails);
    }

    /**
     * Only RESULT_OK causes a reload; a cancelled or back-pressed detail screen leaves the list
     * untouched.
     */
    private void onDetailsResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            if (orders.size() > 0) {
                orders.clear();
            }
            // The rows leave with the emptied list until the reload sets a new adapter.
            recyclerView.setAdapter(null);
            loadOrders();
        }
    }

    /**
     * Cycle de vie appelé à la création de l'activité.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The app-wide night mode is set before super.onCreate so this activity is built with the
        // day theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.commandes);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Fails fast if no action bar was installed; the up arrow it enables is handled in
        // onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        SessionManager sessionManager = new SessionManager(getApplicationContext());
        // getUser() must return a user here; userId has to be set before loadOrders, because
        // getParams reads it.
        userId = sessionManager.getUser().getId();
        userName = sessionManager.getUser().getLastName();

        progressBar = findViewById(R.id.progressbar);
        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.vue_vide);

        // With no network only a toast appears: the spinner is never shown and nothing retries the
        // load later.
        if(NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            loadOrders();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_internet), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Gestionnaire du bouton retour dans la toolbar.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts as the back button; the call still falls through to super.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
