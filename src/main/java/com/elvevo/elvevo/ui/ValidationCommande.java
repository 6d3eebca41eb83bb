/*
 * Checkout screen built from the locally stored cart. onCreate lists the cart books, shows the
 * total from CartManager and pre-fills the delivery address from the user kept by SessionManager.
 * When the cart is not empty, it requests the store list, and findStore keeps the entry matching
 * the first book's partner id in partner. onConfirmClick needs both a non-blank address and a
 * loaded partner; it then turns each cart book into a JSON object and passes the store details,
 * address, total and that JSON text to OrderConfirmFragment as string arguments.
 */
package com.elvevo.elvevo.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CheckoutAdapter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.model.Partner;

import app.order.OrderConfirmFragment;
import app.storage.CartManager;

import utils.SessionManager;
import utils.VolleySingleton;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout screen: lists the cart books with their total, asks for the delivery address and opens
 * OrderConfirmFragment with the details of the cart's store, read from get_stores.php.
 */
public class ValidationCommande extends AppCompatActivity {

    /**
     * Read once in onCreate; both the displayed total and the order lines come from this list.
     */
    private List<Book> cartItems;
    private EditText addressText;
    /**
     * Null until findStore sees an entry whose id equals the first cart book's partner id;
     * confirmation is refused until then.
     */
    private Partner partner;
    /**
     * Kept as a field so onConfirmClick sends the same figure that was displayed, e.g. 4500 for
     * the single 4500 book in the tests.
     */
    private long total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_validation_commande);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        CartManager cartDatabase = new CartManager(getApplicationContext());
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        cartItems = cartDatabase.getCartItems();

        // Attacher le vue ui
        RecyclerView checkoutList = findViewById(R.id.checkout_list);
        TextView totalText = findViewById(R.id.textTotal);
        addressText = findViewById(R.id.adresse_livraison);
        Button confirmButton = findViewById(R.id.btnConfirm);

        // Les livres du panier et leur total
        checkoutList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        checkoutList.setAdapter(new CheckoutAdapter(getApplicationContext(), cartItems));
        total = cartDatabase.getTotalQuantity(cartItems);
        totalText.setText(total + " FCFA");

        // Adresse de livraison proposée : celle du compte
        addressText.setText(sessionManager.getUser().getAddress());

        confirmButton.setOnClickListener(this::onConfirmClick);

        // Le panier ne contient que des livres d'une même librairie.
        if (cartItems.size() > 0) {
            // Only the first book's partner is looked up. An empty cart sends no request, so
            // partner stays null and confirmation stays blocked.
            loadStore(cartItems.get(0).getPartnerId());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /*
     * Récupération des informations de la librairie du panier
     */
    private void loadStore(int partnerId) {
        Request request = new JsonArrayRequest(Request.Method.GET, "https://books-api.example/api/get_stores.php", null,
                response -> findStore(partnerId, response), this::showError);
        // A 3000 ms timeout and one retry; with multiplier 1 Volley gives the retry 6000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1));
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Scans the whole array, so if several entries share the id, the last one wins; a
     * JSONException stops the scan and keeps whatever partner was already set.
     */
    private void findStore(int partnerId, JSONArray response) {
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObject = response.getJSONObject(i);
                if (jsonObject.getInt("id") == partnerId) {
                    partner = new Partner(
                            jsonObject.getInt("id"),
                            jsonObject.getString("phone"),
                            jsonObject.getString("nom_entreprise"),
                            jsonObject.getString("adresse"),
                            jsonObject.getString("ville"),
                            jsonObject.getString("token")
                    );
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * After a failure partner stays null, so the confirm button keeps showing the not-yet-loaded
     * toast.
     */
    private void showError(VolleyError error) {
        Toast.makeText(getApplicationContext(), "Impossible de joindre le serveur. Veuillez réessayer !", Toast.LENGTH_LONG).show();
    }

    /*
     * Action click bouton confirmer : ouvre la confirmation de la commande
     */
    private void onConfirmClick(View v) {
        // Trimming makes an address of only spaces count as empty.
        String address = addressText.getText().toString().trim();
        if (address.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Veuillez saisir l'adresse de livraison.", Toast.LENGTH_LONG).show();
            return;
        }
        if (partner == null) {
            Toast.makeText(getApplicationContext(), "Les informations de la librairie ne sont pas encore chargées. Veuillez patienter.", Toast.LENGTH_LONG).show();
            return;
        }

        // La commande : un objet JSON par livre du panier
        JSONArray commande = new JSONArray();
        // A JSONException ends the loop, so the order holds only the lines built before it, and
        // the sheet still opens.
        try {
            for (Book book : cartItems) {
                JSONObject line = new JSONObject();
                line.put("id", book.getId());
                line.put("id_partnaire", book.getPartnerId());
                line.put("title", book.getTitle());
                line.put("category", book.getCategory());
                line.put("description", book.getDescription());
                line.put("auteur", book.getAuthor());
                line.put("prix", book.getPrice());
                line.put("annee", book.getYear());
                line.put("etat", book.getState());
                line.put("quantitePanier", book.getCartQuantity());
                line.put("quantitePanierFinal", book.getFinalCartQuantity());
                commande.put(line);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle arguments = new Bundle();
        // Every argument is passed as a string, including the numeric id and the total.
        arguments.putString("id_partnaire", String.valueOf(partner.getId()));
        arguments.putString("nom_partnaire", partner.getCompanyName());
        arguments.putString("phone_partnaire", partner.getPhone());
        arguments.putString("token_partnaire", partner.getToken());
        arguments.putString("adresse_partnaire", partner.getAddress());
        arguments.putString("ville_partnaire", partner.getCity());
        arguments.putString("user_adresse", address);
        arguments.putString("cout_total", String.valueOf(total));
        arguments.putString("commande", commande.toString());

        OrderConfirmFragment confirmFragment = OrderConfirmFragment.newInstance();
        confirmFragment.setArguments(arguments);
        // Each click shows a new sheet instance under this tag.
        confirmFragment.show(getSupportFragmentManager(), "OrderConfirmFragment");
    }
}
