/*
 * Lists the categories of the partner saved under key_store in the myloginapp preferences as a
 * two-column grid, and keeps the cart count badge in sync. onCreate reads the partner id, wires
 * the views and, when a network is available, calls fetchCategories, which posts the id and hands
 * the reply to parseCategories or handleFetchError. The progress bar shown at the start of a fetch
 * is hidden on every parse outcome and on each error type handleFetchError checks for. onResume
 * reads the cart again so the badge reflects changes made in LePanier.
 */
package com.elvevo.elvevo.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BookAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.model.Category;
import com.elvevo.elvevo.controller.model.Partner;
import com.elvevo.elvevo.ui.fragments.Home;

import app.storage.CartManager;

import utils.NetworkUtils;
import utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LesCategories extends AppCompatActivity {

    /*
     * Déclaration des classes
     */
    private TextView countText;
    /**
     * Partner id as a string, set in onCreate before the first fetch and sent as id_partnaire.
     */
    private String partnerId;
    private RecyclerView categoriesList;
    private List<Category> categories;
    private CartManager cartDatabase;
    private LinearLayout emptyView, errorView;
    private ProgressBar progressBar;
    /**
     * Built in parseCategories from the parsed categories list.
     */
    private BookAdapter categoriesAdapter;

    private void fetchCategories(){
        progressBar.setVisibility(View.VISIBLE);
        // A new list for each fetch, so a repeated call does not append to earlier results.
        categories = new ArrayList<>();
        Request stringRequest= new StringRequest(Request.Method.POST, "https://ca-elvevo.com/elvevo/get_categories.php",
                this::parseCategories,
                this::handleFetchError) {
            @Override
            protected Map getParams() {
                Map<String, String> params = new HashMap<>();

                // getParams runs when Volley builds the POST body, so partnerId must be set by
                // then.
                params.put("id_partnaire",partnerId);

                return params;
            }
        };

        // A 3000 ms first timeout and one retry whose timeout doubles to 6000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000,1,1));
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    private void parseCategories(String response){
        // Logs the raw reply before parsing.
        Log.e("tag", response);
        try {
            JSONArray jsonArray = new JSONArray(response);
            // Empty-result test: an empty array prints as "[]", and org.json's isNull(0) returns
            // true because index 0 holds no value, so the empty view is shown and no adapter is
            // set. Any non-empty array goes to the loop.
            if (jsonArray.toString().equalsIgnoreCase("[]") && jsonArray.isNull(0)) {
                emptyView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }else{
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry needs integer id and id_partnaire and string name, image and
                    // status.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Creating new item
                    Category category = new Category(
                            jsonObject.getInt("id"),
                            jsonObject.getInt("id_partnaire"),
                            jsonObject.getString("name"),
                            jsonObject.getString("image"),
                            jsonObject.getString("status")
                    );
                    categories.add(category);
                }
                emptyView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                categoriesAdapter = new BookAdapter(getApplicationContext(),categories);
                // Two columns; the adapter is built only after every object parsed, so one bad
                // entry leaves the grid unset and shows the parse error.
                categoriesList.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
                categoriesList.setAdapter(categoriesAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            showToast(getString(R.string.errorParsingData));
        }
    }

    /**
     * Hides the progress bar and shows a toast chosen by the Volley error type; only network and
     * auth failures also show the error view.
     */
    private void handleFetchError(VolleyError error) {
        if (error instanceof NetworkError) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            showToast(getString(R.string.errorCommunication));
        } else if (error instanceof ServerError) {
            progressBar.setVisibility(View.GONE);
            showToast(getString(R.string.errorServer));
        } else if (error instanceof AuthFailureError) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            showToast(getString(R.string.errorAuth));
        } else if (error instanceof ParseError) {
            progressBar.setVisibility(View.GONE);
            showToast(getString(R.string.errorParsingData));
        } else if (error instanceof TimeoutError) {
            progressBar.setVisibility(View.GONE);
            showToast(getString(R.string.errorTimeout));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_categorie);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        ActionBar ab = getSupportActionBar();
        Objects.requireNonNull(ab);
        ab.setDisplayHomeAsUpEnabled(true);

        cartDatabase = new CartManager(getApplicationContext());

        SharedPreferences mPrefs = getSharedPreferences("myloginapp", MODE_PRIVATE);
        String json = mPrefs.getString("key_store", "");
        // The partner JSON under key_store must exist here; its id becomes the request parameter
        // for every fetch.
        Partner partner = new Gson().fromJson(json, Partner.class);
        partnerId = String.valueOf(partner.getId());

        countText = findViewById(R.id.actionbar_notifcation_textview);
        emptyView = findViewById(R.id.emptyCategories);
        errorView = findViewById(R.id.errorCategories);
        progressBar = findViewById(R.id.loaderCategories);
        categoriesList =findViewById(R.id.cart_list);
        CardView cart_btn =  findViewById(R.id.btnBack);

        // The badge count comes from the local CartManager database.
        List<Book> cartItems = cartDatabase.getCartItems();
        if (!cartItems.isEmpty()) {
            Bundle data = new Bundle();
            data.putString("ok", "update");
            Home frg = new Home();
            frg.setArguments(data);
        }
        countText.setText(String.valueOf(cartItems.size()));

        cart_btn.setOnClickListener(this::openCart);

        // Without a network no request is made and only the error view is shown; with one, the
        // error view is hidden while the fetch runs.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())){
            fetchCategories();
            errorView.setVisibility(View.GONE);
        }else{
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow behaves like the Back button.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();

        }

        return super.onOptionsItemSelected(item);
    }

    private void openCart(View view){
        // Opens the cart screen; onResume refreshes the badge when the user comes back.
        startActivity(new Intent(getApplicationContext(), LePanier.class));
    }

    private void showToast(String message){
        Toast.makeText(getApplicationContext(),  message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so coming back from LePanier after removals updates the
        // badge.
        List<Book> cartItems = cartDatabase.getCartItems();
        countText.setText(String.valueOf(cartItems.size()));
    }
}
