/*
 * Shows the cart stored in CartManager as a RecyclerView list with a total in FCFA, and lets the
 * user remove one book, empty the whole cart or continue to ValidationCommande. Each change is
 * written to the database, then the UpdatePanier service is started and the item count is saved as
 * a string under key_panier in the myloginapp preferences. After a full clear or removal of the
 * last book, the activity restarts itself without animation so the screen is rebuilt from the now
 * empty database. At creation it also fetches the Firebase messaging token, stores it, and posts
 * it with the current user id to the server, whose user list reply is saved through
 * SessionManager.
 */
package com.elvevo.elvevo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CartAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.model.User;
import com.elvevo.elvevo.controller.utils.UpdatePanier;

import app.storage.CartManager;

import utils.NetworkUtils;
import utils.SessionManager;
import utils.VolleySingleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LePanier extends AppCompatActivity {

    /*
     * Déclaration des classes
     */
    private CartManager cartDatabase;
    /**
     * Loaded once in onCreate and passed to CartAdapter; the size checks in removeItem and in the
     * click handlers read this list, not the database.
     */
    private List<Book> cartItems;
    private RecyclerView cartList;
    private CartAdapter cartAdapter;
    private TextView totalText, emptyText;
    private LinearLayout rootLayout;
    private SessionManager sessionManager;

    private void setupCartList(){
        // An empty cart hides the list and shows the empty message without creating an adapter, so
        // cartAdapter stays null in that case.
        if (cartItems.size() == 0) {
            cartList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            // removeItem is given to the adapter as the callback for deleting the item at a
            // position.
            cartAdapter = new CartAdapter(getApplicationContext(), cartItems, this::removeItem);

            cartList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

            cartList.setAdapter(cartAdapter);
        }
    }

    /**
     * Removes one book from the adapter and the database, starts UpdatePanier, stores the new
     * count, refreshes the total and confirms with a snackbar naming the book.
     */
    private void removeItem(int position)
    {
        // The book is read before removeItem, since after removal the position points at the next
        // item.
        Book currentItem = cartItems.get(position);
        cartAdapter.removeItem(position);
        // Deletes by the Book object read before the removal, so the database delete targets the
        // removed item.
        cartDatabase.deleteFromCart(currentItem);
        cartAdapter.notifyDataSetChanged();

        // Mettre à jour le panier.
        Intent intent = new Intent(getApplicationContext(), UpdatePanier.class);
        // Started after each cart change, as in onClearConfirmed.
        startService(intent);

        //si la liste est vide.
        if (cartItems.size() == 0) {
            // When the last book is removed, the activity finishes and starts a fresh copy of
            // itself; the two overridePendingTransition(0, 0) calls suppress the closing and
            // opening animations so the swap looks like an in-place refresh.
            Intent moveTo = new Intent(getApplicationContext(), LePanier.class);
            finish();
            overridePendingTransition(0, 0);
            startActivity(moveTo);
            overridePendingTransition(0, 0);
            //Montrer le vue vide.
            emptyText.setVisibility(View.VISIBLE);
        }

        SharedPreferences mPrefs = getSharedPreferences("myloginapp", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        List<Book> storedItems = cartDatabase.getCartItems();
        // The count is re-read from the database, not taken from cartItems, and stored as a
        // string, for example "2" after removing one of three books; onClearConfirmed writes the
        // same key.
        mEditor.putString("key_panier", String.valueOf(storedItems.size())).apply();

        // An empty database shows 0 FCFA without computing a total; otherwise the text is the long
        // returned by getTotalQuantity followed by FCFA.
        if (storedItems.size() == 0){
            totalText.setText("0 FCFA");
        }else {
            // The total is computed from cartItems, which is expected to match the database once
            // removeItem has run.
            long total = cartDatabase.getTotalQuantity(cartItems);
            totalText.setText(total+" FCFA");
        }

        // currentItem is still usable here because it was read before the removal.
        Snackbar snackbar = Snackbar.make(rootLayout, currentItem.getTitle()+" supprimé du panier !", Snackbar.LENGTH_LONG);
        snackbar.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Light mode is forced before super.onCreate, as in the other screens.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_panier);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        ActionBar ab = getSupportActionBar();
        // Stops with an exception if the toolbar did not become the action bar, before the up
        // arrow is enabled on it.
        Objects.requireNonNull(ab);
        ab.setDisplayHomeAsUpEnabled(true);

        cartDatabase = new CartManager(getApplicationContext());
        sessionManager = new SessionManager(getApplicationContext());
        // Single load of the cart; later changes go through removeItem or a restart of the
        // activity.
        cartItems = cartDatabase.getCartItems();

        // Attacher le vue ui
        rootLayout = findViewById(R.id.rootLayout);
        totalText = findViewById(R.id.textTotal);
        ImageView backIcon =  findViewById(R.id.btnBack);
        ImageView checkoutIcon =  findViewById(R.id.btnCheckout);
        cartList =  findViewById(R.id.cart_list);
        RelativeLayout emptyLayout =  findViewById(R.id.deleteLayout);
        emptyText = findViewById(R.id.emptyCartMessegge);

        // Gestion du total du panier
        long total = cartDatabase.getTotalQuantity(cartItems);
        // The first total is computed from the list as loaded, before the adapter is set up.
        totalText.setText(total+" FCFA");

        // Charger les livres du panier.
        setupCartList();

        // Bouton retour vers le catalogue.
        backIcon.setOnClickListener(this::onBackClick);

        // validation de la commande.
        checkoutIcon.setOnClickListener(this::onCheckoutClick);

        // Suppression totale du panier
        emptyLayout.setOnClickListener(this::onClearCartClick);

        // Informations globales utilisateurs sur l'appareil.
        SharedPreferences sharedPreferences = getSharedPreferences("myloginapp", MODE_PRIVATE);

        // The token is fetched asynchronously; onTokenFetched runs when the task completes,
        // whether it succeeded or not, and receives the same preferences object.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> onTokenFetched(sharedPreferences, task));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow behaves like the Back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /*
     * Action click bouton back
     */
    private void onBackClick(View v) {
        finish();
    }

    /*
     * Action click bouton check out
     */
    private void onCheckoutClick(View v) {
        // The network check comes before the empty-cart test, so offline users see the network
        // message even when the cart is empty.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())){
            if(cartItems.size() == 0){
                Toast.makeText(getApplicationContext(),"Le panier est vide, vous ne pouvez pas continuer.", Toast.LENGTH_LONG).show();
            }else{
                startActivity(new Intent(getApplicationContext(), ValidationCommande.class));
            }
        }else{
            Toast.makeText(getApplicationContext(),getString(R.string.anyNetwork), Toast.LENGTH_LONG).show();
        }
    }

    /* Clear cart item
     */
    private void onClearCartClick(View v) {

        // An empty cart only shows a toast; otherwise a confirmation dialog comes before the full
        // clear.
        if (cartItems.size() == 0)
            Toast.makeText(getApplicationContext(),"Le penier est vide", Toast.LENGTH_LONG).show();
        else {
            AlertDialog.Builder alert = new AlertDialog.Builder(LePanier.this);

            alert.setTitle("Suppression totale");
            alert.setMessage("Vous êtes sur le point de vider totalement le panier. Souhaitez-vous tout supprimer ?");
            alert.setPositiveButton("OUI", this::onClearConfirmed);
            alert.setNegativeButton("ANNULER", LePanier::onClearCancelled);
            alert.show();
        }
    }

    /**
     * Clears the database, starts UpdatePanier, stores the count re-read from the database under
     * key_panier, then restarts this activity without animation so the empty layout is shown.
     */
    private void onClearConfirmed(DialogInterface dialog, int id) {
        cartDatabase.clearCart();
        dialog.cancel();

        // Mettre à jour le panier.
        Intent intent = new Intent(getApplicationContext(), UpdatePanier.class);
        startService(intent);

        // Informations globales utilisateurs sur l'appareil.
        // MISE A JOUR DE L'ICONE DU PANIER
        SharedPreferences mPrefs = getSharedPreferences("myloginapp", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        List<Book> storedItems = cartDatabase.getCartItems();
        // persist the edit
        mEditor.putString("key_panier", String.valueOf(storedItems.size())).apply();

        Intent intent1 = new Intent(getApplicationContext(), LePanier.class);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent1);
        overridePendingTransition(0, 0);
    }

    /**
     * Static because cancelling needs only the dialog it is given.
     */
    private static void onClearCancelled(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /*
     * Récupération et envoi du token FCM
     */

    private void onTokenFetched(SharedPreferences sharedPreferences, Task<String> task) {
        // A failed fetch is only logged; nothing is stored or sent.
        if (!task.isSuccessful()) {
            Log.w("TAG", "Fetching token failed", task.getException());
            return;
        }

        // Récupérer le token
        String token = task.getResult();
        Log.e("", "Token ok");

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Saved under token in the shared myloginapp preferences before it is sent.
        editor.putString("token", token).apply();

        sendTokenToServer(token);
    }

    /**
     * Expects a JSON array of user objects, each holding all nine string fields, and passes each
     * user to saveUser in array order. A missing field throws JSONException, which is printed and
     * ends the loop, so users after the bad entry are not saved.
     */
    private void parseUsers(String response){
        Log.e("","tokenOk");
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                User user = new User(
                        jsonObject.getString("id"),
                        jsonObject.getString("prenom"),
                        jsonObject.getString("nom"),
                        jsonObject.getString("phone"),
                        jsonObject.getString("adresse"),
                        jsonObject.getString("ville"),
                        jsonObject.getString("email"),
                        jsonObject.getString("profil"),
                        jsonObject.getString("token")
                );

                sessionManager.saveUser(user);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendTokenToServer(String token) {
        // POST form carrying the stored user's id and the new token; the reply goes to parseUsers
        // and any failure is passed to ignoreError.
        Request request = new StringRequest(
                Request.Method.POST, "https://ca-elvevo.com/elvevo/update_token_user.php",
                this::parseUsers,
                LePanier::ignoreError) {
            @Override
            protected Map getParams() {
                Map<String, String> params = new HashMap<>();

                // getParams runs when Volley builds the request body, so sessionManager must
                // already hold a user by then.
                params.put("id", sessionManager.getUser().getId());
                params.put("token", token);

                return params;
            }
        };

        // Volley retry policy: a 3000 ms first timeout, one retry, and a backoff multiplier of 1,
        // so the retry's timeout grows to 3000 + 3000 × 1 = 6000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1));
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }
    private static void ignoreError(VolleyError error) {
        // Do nothing
    }

}
