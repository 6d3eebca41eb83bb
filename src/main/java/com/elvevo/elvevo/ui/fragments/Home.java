/*
 * Builds the home screen. It inflates the layout and shows the cart count. When a network is
 * available, it also requests the latest books and the store list from the web server through the
 * shared Volley queue. Each request has its own progress bar, empty layout and error handler. Each
 * success callback parses the JSON into model objects and attaches a new adapter to its
 * RecyclerView. The cart badge stays current through EventBus: the fragment registers in onStart
 * and unregisters in onStop, and in onResume it posts a Quantity that its own onMessageEvent
 * receives.
 */
package com.elvevo.elvevo.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.model.Partner;
import com.elvevo.elvevo.controller.model.Quantity;
import com.elvevo.elvevo.controller.utils.UpdatePanier;
import com.elvevo.elvevo.ui.LePanier;
import com.elvevo.elvevo.ui.SearchBooks;

import adapters.BookListAdapter;
import adapters.CategoryAdapter;

import app.storage.CartManager;

import utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Fragment {

    /**
     * Both are captured in onCreateView. The network callbacks check activity and isAdded() before
     * touching views or resources, because a response can arrive after the fragment has been
     * detached.
     */
    private Context context;
    private Activity activity;
    /**
     * stores and lastBooks are replaced with new lists at the start of their fetch, so each
     * response appends only to the list created for its own request.
     */
    private List stores;
    private List lastBooks;
    private RecyclerView storesList;
    private RecyclerView booksList;
    private LinearLayout emptyStoresLayout;
    private LinearLayout emptyBooksLayout;
    private ProgressBar storesProgress, booksProgress;
    private CategoryAdapter storeAdapter;
    private BookListAdapter bookAdapter;
    private TextView cartCountView;
    private CartManager cartManager;

    /**
     * Fetch last books from web server
     * */
    private void fetchLastBooks(){
        //Loading shown
        booksProgress.setVisibility(View.VISIBLE);

        lastBooks = new ArrayList<>();

        // The body is taken as a raw string and parsed in showBooks, so malformed JSON shows up
        // there as a JSONException rather than as a Volley ParseError.
        Request bookRequest = new StringRequest(Request.Method.GET, "https://books-api.example/api/get_last.php",
                response -> showBooks(response), this::showBookError);
        // The timeout is 3000 ms, with one retry and a backoff multiplier of 1. On retry Volley
        // adds timeout × multiplier, so the second attempt gets 6000 ms, about 9 s in all before
        // showBookError runs.
        bookRequest.setRetryPolicy(new DefaultRetryPolicy(3000,1,1));

        //Adding request to Volley queue
        VolleySingleton.getInstance(activity).addToRequestQueue(bookRequest);
    }

    /**
     * Fetch stores from web server
     * */
    private void fetchStores(){
        //Loading shown
        storesProgress.setVisibility(View.VISIBLE);

        stores = new ArrayList<>();

        // JsonArrayRequest parses the body itself, so invalid JSON reaches showStoreError as a
        // ParseError and never reaches showStores.
        Request request = new JsonArrayRequest(Request.Method.GET, "https://books-api.example/api/get_stores.php", null,
                response -> showStores(response), this::showStoreError);
        request.setRetryPolicy(new DefaultRetryPolicy(3000,1,1));

        //Adding request to Volley queue
        VolleySingleton.getInstance(activity).addToRequestQueue(request);
    }

    /**
     * Build last books list
     * */
    private void showBooks(String response){
        Log.e("", ""+ response);

        try {
            JSONArray jsonArray = new JSONArray(response);

            // For an empty array, isNull(0) is true because index 0 is out of range, so this
            // branch runs exactly when the response has no elements. The empty layout then
            // replaces the list.
            if (jsonArray.length() == 0 && jsonArray.isNull(0)){
                emptyBooksLayout.setVisibility(View.VISIBLE);
                booksProgress.setVisibility(View.GONE);
                booksList.setVisibility(View.GONE);
            }else{
                // A missing key or a wrong type in any element throws JSONException. That skips
                // the rest of the loop and the adapter setup; the catch hides the progress bar.
                for (int i= 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    //Adding data to books array
                    Book book = new Book(
                            jsonObject.getInt("id"),
                            jsonObject.getInt("id_partnaire"),
                            jsonObject.getString("title"),
                            jsonObject.getString("image"),
                            jsonObject.getString("category_id"),
                            jsonObject.getString("category"),
                            jsonObject.getString("description"),
                            jsonObject.getString("auteur"),
                            jsonObject.getString("prix"),
                            jsonObject.getString("annee"),
                            jsonObject.getString("etat"),
                            jsonObject.getString("quantite"),
                            jsonObject.getString("partenaire_nom"),
                            jsonObject.getString("partenaire_ville")
                    );

                    lastBooks.add(book);
                }

                // Books are parsed even if the fragment was detached meanwhile. Only the view
                // updates are skipped, since the views and getString need an attached fragment.
                if (activity != null && isAdded()) {
                    //Creating adapter object
                    emptyBooksLayout.setVisibility(View.GONE);
                    booksProgress.setVisibility(View.GONE);
                    booksList.setVisibility(View.VISIBLE);
                    bookAdapter = new BookListAdapter(activity, lastBooks);
                    booksList.setAdapter(bookAdapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (activity != null && isAdded()) {
                booksProgress.setVisibility(View.GONE);
                showToast(getString(R.string.parsing_error));
            }
        }
    }

    /**
     * Show error book
     * */
    private void showBookError(VolleyError error){
        // Only these five Volley error types change the UI. Volley's NoConnectionError is a
        // NetworkError subclass, so it gets the no-internet message. Any other type matches no
        // branch, so the progress bar stays visible and no toast appears.
        if (activity != null && isAdded()) {
            if (error instanceof NetworkError) {
                booksProgress.setVisibility(View.GONE);
                showToast(getString(R.string.no_internet));
            } else if (error instanceof ServerError) {
                booksProgress.setVisibility(View.GONE);
                showToast(getString(R.string.server_error));
            } else if (error instanceof AuthFailureError) {
                booksProgress.setVisibility(View.GONE);
                showToast(getString(R.string.authentification_error));

            } else if (error instanceof ParseError) {
                booksProgress.setVisibility(View.GONE);
                showToast(getString(R.string.parsing_error));

            } else if (error instanceof TimeoutError) {
                booksProgress.setVisibility(View.GONE);
                showToast(getString(R.string.timeout_error));
            }
        }
    }

    /**
     * Build stores list
     * */
    private void showStores(JSONArray response){
        Log.e("", "StoreResponse"+ response.toString());

        try {
            // This is the same empty test as in showBooks, applied to the string form: "[]"
            // appears only for an empty array, whose index 0 is then null. Unlike the books case,
            // storesList keeps its visibility here.
            if (response.toString().equalsIgnoreCase("[]") && response.isNull(0)){
                emptyStoresLayout.setVisibility(View.VISIBLE);
                storesProgress.setVisibility(View.GONE);
            }else{
                for (int i= 0; i < response.length(); i++){
                    JSONObject jsonObject = response.getJSONObject(i);

                    //Adding data to stores array
                    Partner store = new Partner(
                            jsonObject.getInt("id"),
                            jsonObject.getString("nom_entreprise"),
                            jsonObject.getString("type_id"),
                            jsonObject.getString("type"),
                            jsonObject.getString("adresse"),
                            jsonObject.getString("ville"),
                            jsonObject.getString("token"),
                            jsonObject.getString("image")
                    );

                    stores.add(store);
                }

                if (activity != null && isAdded()) {
                    //Creating adapter object
                    emptyStoresLayout.setVisibility(View.GONE);
                    storesProgress.setVisibility(View.GONE);
                    // Each successful response creates a new adapter and a new two-column
                    // GridLayoutManager, replacing any set earlier.
                    storeAdapter = new CategoryAdapter(context, stores);

                    //Set number of columns
                    RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 2);

                    //Adding adapter to storesList
                    storesList.setLayoutManager(mLayoutManager);
                    storesList.setAdapter(storeAdapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (activity != null && isAdded()) {
                storesProgress.setVisibility(View.GONE);
                showToast(getString(R.string.parsing_error));
            }
        }
    }

    /**
     * Show error partnaires
     * */
    private void showStoreError(VolleyError error){
        if (activity != null && isAdded()) {
            if (error instanceof NetworkError) {
                storesProgress.setVisibility(View.GONE);
                showToast(getString(R.string.no_internet));
            } else if (error instanceof ServerError) {
                storesProgress.setVisibility(View.GONE);
                showToast(getString(R.string.server_error));
            } else if (error instanceof AuthFailureError) {
                storesProgress.setVisibility(View.GONE);
                showToast(getString(R.string.authentification_error));

            } else if (error instanceof ParseError) {
                storesProgress.setVisibility(View.GONE);
                showToast(getString(R.string.parsing_error));

            } else if (error instanceof TimeoutError) {
                storesProgress.setVisibility(View.GONE);
                showToast(getString(R.string.timeout_error));
            }
        }
    }

    /**
     * The method takes a View so it can serve as the cart card's click listener through a method
     * reference.
     */
    private void openCart(View view){
        startActivity(new Intent(activity, LePanier.class));
    }

    private void showToast(String message){
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true only when an active network exists that reports both available and connected or
     * connecting. With no active network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable()
                && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        context = view.getContext();
        activity = getActivity();

        // cartManager must exist before onResume and onMessageEvent run, because both read the
        // cart items from it.
        cartManager = new CartManager(activity);
        // The UpdatePanier service is started each time the view is created, using the fragment's
        // context.
        context.startService(new Intent(activity, UpdatePanier.class));

        cartCountView = view.findViewById(R.id.cart_count);
        emptyStoresLayout = view.findViewById(R.id.layout_empty_stores);
        LinearLayout noNetworkLayout = view.findViewById(R.id.layout_no_network);
        emptyBooksLayout = view.findViewById(R.id.layout_empty_book);
        storesProgress = view.findViewById(R.id.store_loading);
        booksProgress = view.findViewById(R.id.book_loading);
        storesList = view.findViewById(R.id.stores_list);
        booksList = view.findViewById(R.id.books_list);
        CardView cart = view.findViewById(R.id.cart_card);

        //Collapsing title
        CollapsingToolbarLayout toolbarLayout = view.findViewById(R.id.collapsing_list);
        // A transparent expanded title keeps the title invisible while the toolbar is open; it
        // appears in the tempox color only once collapsed.
        toolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        toolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.tempox));

        cart.setOnClickListener(this::openCart);

        List items = cartManager.getCartItems();
        // The initial badge is the size of getCartItems(); for example, three entries show "3".
        // onResume and later Quantity events overwrite it.
        cartCountView.setText(String.valueOf(items.size()));

        // The network is checked once per view creation. Without a network, the no-network layout
        // is shown and neither request is sent; nothing in this fragment retries later.
        if (isNetworkAvailable()) {
            fetchLastBooks();
            fetchStores();
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

        //Change menu
        requireActivity().addMenuProvider(new MenuProvider() {
            // The provider is added with getViewLifecycleOwner(), so it is removed when this view
            // is destroyed. A recreated view adds a fresh one instead of stacking menus.
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.menu_book, menu);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.search_books){
                    startActivity(new Intent(getContext(), SearchBooks.class));
                }

                // Returning false, even for search_books, leaves the item unconsumed, so other
                // menu handlers in the activity still receive it.
                return false;
            }
        }, getViewLifecycleOwner());


        return view;
    }

    /**
     * Runs on the main thread because it writes to a TextView. A non-null qty string is shown
     * exactly as sent; a null one falls back to the current number of cart items.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Quantity event) {
        String quantity = event.getQty();

        List items = cartManager.getCartItems();

        if (quantity != null) {
            //Update quantity
            cartCountView.setText(quantity);
        }else{
            cartCountView.setText(String.valueOf(items.size()));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        List items = cartManager.getCartItems();
        Quantity quantity = new Quantity();
        quantity.setQty(String.valueOf(items.size()));
        // onResume runs on the main thread after onStart has registered this fragment. So EventBus
        // delivers this MAIN-mode event to onMessageEvent at once, and any other Quantity
        // subscriber receives the same count.
        EventBus.getDefault().post(quantity);
        // Both branches show the item count; an empty list gives "0", the same text
        // String.valueOf(0) would give.
        if (!items.isEmpty()) {
            cartCountView.setText(String.valueOf(items.size()));
        }else{
            cartCountView.setText("0");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // EventBus throws when an object is registered twice, so this check guards against onStart
        // running while still registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with onStart. While the fragment is stopped, no Quantity event updates the badge;
        // onResume repaints it on return.
        EventBus.getDefault().unregister(this);
    }
}
