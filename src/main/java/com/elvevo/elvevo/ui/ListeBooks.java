/*
 * Shows the books of one partner and category, lets the user open a book in a detail dialog,
 * choose a quantity and add it to a locally stored cart. onCreate reads the selected Category from
 * shared preferences and passes its partner id and id to loadBooks; the reply is parsed in
 * onBooksLoaded, and a row tap goes through showBookAt to showBookDialog. That dialog resets the
 * shared quantity and bookPrice fields, which the plus and minus buttons then update; its add
 * button calls addToCart, which checks the user's city, the single-partner cart and the remaining
 * stock before writing through CartManager. Each cart change, and each onResume, posts a Quantity
 * event over EventBus, which onMessageEvent turns into the cart badge; the activity is registered
 * between onStart and onStop.
 */
package com.elvevo.elvevo.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.model.Category;
import com.elvevo.elvevo.controller.model.Quantity;

import adapters.CartAdapter2;

import app.storage.CartManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.BookClickListener;
import utils.NetworkUtils;
import utils.SessionManager;
import utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListeBooks extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Filled by onBooksLoaded; showBookAt indexes it with the adapter's row positions.
     */
    private List books;
    private CartAdapter2 bookAdapter;
    /**
     * The detail dialog shown most recently; closeDialog and the insert path of addToCart cancel
     * it.
     */
    private AlertDialog dialog;
    private LinearLayout emptyView;
    private TextView cartCountView;
    private CartManager cartManager;



    /**
     * Text of quantity × bookPrice, rewritten by the plus and minus handlers.
     */
    private String totalPrice;

    /**
     * Compared with each book's partner city in addToCart; only books from this city may be added.
     */
    private String userCity;

    /**
     * quantity is shared by every dialog and set back to 1 when one opens, as its label shows.
     */
    private int quantity = 1, bookPrice, cartPartnerId;

    private ProgressBar progressBar;

    /**
     * Ouvre un dialogue détaillé pour l'article sélectionné.
     */
    private void showBookDialog(Book bookItem) {
        // Inflating against the content root with attachToRoot false gives the dialog view correct
        // layout parameters without adding it to the activity.
        ViewGroup contentRoot = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.modele_details_articles, contentRoot, false);

        TextView bookTitle = dialogView.findViewById(R.id.book_title);
        ImageView bookImage = dialogView.findViewById(R.id.book_image);
        TextView bookDescription = dialogView.findViewById(R.id.book_description);
        TextView bookAuthor = dialogView.findViewById(R.id.book_auteur);
        TextView bookQuantity = dialogView.findViewById(R.id.book_quantity);
        TextView bookPages = dialogView.findViewById(R.id.book_pages);
        TextView bookPrice = dialogView.findViewById(R.id.book_prix);
        TextView bookYear = dialogView.findViewById(R.id.book_year);
        TextView bookState = dialogView.findViewById(R.id.book_state);
        TextView minus = dialogView.findViewById(R.id.minus);
        TextView plus = dialogView.findViewById(R.id.plus);
        TextView quantity = dialogView.findViewById(R.id.quantity);
        TextView total_prix = dialogView.findViewById(R.id.prix_total);
        CardView add = dialogView.findViewById(R.id.add_to_cart);
        CardView close = dialogView.findViewById(R.id.cancel);

        bookTitle.setText(bookItem.getTitle());
        bookDescription.setText(bookItem.getDescription());
        bookAuthor.setText("Auteur : " + bookItem.getAuthor());
        bookPrice.setText(bookItem.getPrice() + " FCFA");
        bookYear.setText("Année : " + bookItem.getYear());

        // The stock label is set only when the book has a stock value; "0" turns it into a red
        // out-of-stock label, and a non-numeric value would throw in parseInt.
        if(bookItem.getQuantity() != null && !bookItem.getQuantity().isEmpty()) {
            int quantity_restantes = Integer.parseInt(bookItem.getQuantity());
            if(quantity_restantes == 0) {
                bookQuantity.setText("En rupture");
                bookQuantity.setTextColor(getResources().getColor(R.color.red_accentuate));
            } else {
                bookQuantity.setText(bookItem.getQuantity());
            }
        }

        bookPages.setText(bookItem.getPageCount());
        bookState.setText(bookItem.getState());

        // Here, Convert Book price from String to int: the sale price when there is one, as in
        // addToCart, else the price
        String price = bookItem.getSalePrice() == null || bookItem.getSalePrice().isEmpty() ? bookItem.getPrice() : bookItem.getSalePrice();
        // this. is needed because the local TextViews bookPrice and quantity shadow the fields of
        // the same names; a price that is not a whole number throws here.
        this.bookPrice = Integer.parseInt(price);
        total_prix.setText(this.bookPrice + " FCFA");
        // Resets the shared counter so each dialog starts at 1 whatever an earlier dialog reached.
        this.quantity = 1;

        String Base_URL_Book_Img = "https://shop.example/api/";
        // The image value from the server is a path relative to the API base.
        String url = Base_URL_Book_Img+bookItem.getImage();

        // RGB_565 uses half the memory of ARGB_8888 by dropping alpha; DiskCacheStrategy.ALL
        // caches both the source and the resized image; the placeholder shows when loading fails.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.drawable.book_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        // thumbnail(0.5f) shows a half-size version first, while the full image loads.
        Glide
                .with(getApplicationContext())
                .load(url)
                .apply(requestOptions)
                .thumbnail(0.5f)
                .into(bookImage);

        // The handlers get this dialog's TextViews while the count itself lives in the shared
        // field.
        plus.setOnClickListener(view -> increaseQuantity(quantity, total_prix, view));

        minus.setOnClickListener(view -> decreaseQuantity(quantity, total_prix, view));

        AlertDialog.Builder builder = new AlertDialog.Builder(dialogView.getContext());

        builder.setView(dialogView);
        close.setOnClickListener(this::closeDialog);
        // addToCart reads the quantity from the label text, not from the field.
        add.setOnClickListener(view -> addToCart(quantity, bookItem, view));

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Charge depuis le serveur les livres correspondant à la catégorie et au partenaire.
     */
    private void loadBooks(String id_partenaire, String category_id) {
        // books is reset when the request is built, and onBooksLoaded appends to it.
        showLoadingState();
        books = new ArrayList<>();
        Request request = new StringRequest(
                Request.Method.POST,
                "https://shop.example/api/get_books_bis.php",
                this::onBooksLoaded,
                this::showVolleyError
        ) {
            @Override
            protected Map getParams() {
                // Volley calls getParams when it sends the request, so the captured partner and
                // category ids are read then.
                return createBookRequestParams(id_partenaire, category_id);
            }
        };
        applyRequestPolicy(request);
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    private void showLoadingState() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Construit les paramètres HTTP envoyés au webservice distant.
     */
    private Map createBookRequestParams(String id_partenaire, String category_id) {
        // The server expects the keys "category_id" and "id_partnaire"; both values are decimal
        // ids converted to strings in onCreate.
        Map params = new HashMap();
        params.put("category_id", category_id);
        params.put("id_partnaire", id_partenaire);
        return params;
    }

    /**
     * Applique la politique retry de 3 secondes de la requête Volley.
     */
    private void applyRequestPolicy(Request request) {
        // 3000 ms first timeout and one retry; with multiplier 1.0 Volley doubles it, so the retry
        // waits 6000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0F));
    }

    /**
     * Parcourt le JSON, transforme chaque livre puis alimente le RecyclerView.
     */
    private void onBooksLoaded(String jsonString) {
        Log.d("tag", jsonString);

        try {
            JSONArray requestArray = new JSONArray(jsonString);

            // For an empty array isNull(0) is also true, since index 0 is out of range, so an
            // empty reply shows the empty layout.
            if(requestArray.length() == 0 && requestArray.isNull(0)) {
                emptyView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                // getInt and getString throw on a missing key, so one incomplete book sends the
                // whole reply to the parse-error toast and no list is shown.
                for (int index = 0; index < requestArray.length(); index++) {
                    JSONObject itemObject = requestArray.getJSONObject(index);
                    Book item = new Book(itemObject.getInt("id"),
                            itemObject.getInt("id_partnaire"),
                            itemObject.getString("title"),
                            itemObject.getString("image"),
                            itemObject.getString("category_id"),
                            itemObject.getString("category"),
                            itemObject.getString("description"),
                            itemObject.getString("auteur"),
                            itemObject.getString("prix"),
                            itemObject.getString("prix_solde"),
                            itemObject.getString("quantite_page"),
                            itemObject.getString("annee"),
                            itemObject.getString("etat"),
                            itemObject.getString("quantite"),
                            itemObject.getString("partenaire_nom"),
                            itemObject.getString("partenaire_ville")
                    );

                    books.add(item);
                }

                // Hides an empty layout left visible by an earlier reply before the list is shown.
                emptyView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // Row taps give the adapter position, which showBookAt maps back to the book in
                // books.
                BookClickListener listener = this::showBookAt;
                bookAdapter = new CartAdapter2(getApplicationContext(), books, listener);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recyclerView.setAdapter(bookAdapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            showToast(getString(R.string.parse_error));
        }
    }

    /**
     * Déclenche le dialogue détaillé pour l'entrée à la position demandée.
     */
    private void showBookAt(int position) {
        // The cast holds because onBooksLoaded adds only Book objects to books.
        showBookDialog((Book) books.get(position));
    }

    private void showVolleyError(@NonNull VolleyError error) {
        // Each handled type hides the spinner and shows its own short toast; other VolleyError
        // types change nothing on screen.
        if (error instanceof NetworkError) {
            progressBar.setVisibility(View.GONE);
            showToast(getString(R.string.network_error));
        } else if (error instanceof ServerError) {
            progressBar.setVisibility(View.GONE);
            showToast(getString(R.string.server_error));
        } else if (error instanceof AuthFailureError) {
            progressBar.setVisibility(View.GONE);
            showToast(getString(R.string.auth_error));
        } else if (error instanceof ParseError) {
            progressBar.setVisibility(View.GONE);
            showToast(getString(R.string.parse_error));
        } else if (error instanceof TimeoutError) {
            progressBar.setVisibility(View.GONE);
            showToast(getString(R.string.timeout));
        }
    }

    /**
     * Ferme la boîte de dialogue sans notifier l’utilisateur.
     */
    private static void cancelDialog(DialogInterface dialogInterface, int i) {
        // Used as the cancel button of the other-city warning in addToCart.
        dialogInterface.cancel();
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ouvre l’écran du panier.
     */
    private void openCart(View view) {
        // The tapped view is not used; the cart screen is started with no extras.
        startActivity(new Intent(getApplicationContext(), LePanier.class));
    }

    /**
     * Récupère la catégorie sélectionnée, prépare le panier et lance le chargement des livres.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.livres);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        cartManager = new CartManager(getApplicationContext());

        SessionManager sessionManager = new SessionManager(getApplicationContext());

        // The selected category is kept as JSON under "key_book"; its name titles the toolbar and
        // its partner id and id select the books to load.
        SharedPreferences myPref = getSharedPreferences("myloginapp", MODE_PRIVATE);
        /**
         * Get the selected category from the shared preferences
         */
        Category cLivre = new Gson().fromJson(myPref.getString("key_book", "")
                , Category.class);

        /**
         * Update Book Category bar
         */
        toolbar.setTitle(cLivre.getName());

        // Read once here; addToCart compares every book's partner city with it.
        userCity = sessionManager.getUser().getCity();

        cartCountView = findViewById(R.id.panier_nb_article);

        emptyView = findViewById(R.id.layout_vide);

        progressBar = findViewById(R.id.progressbar);

        recyclerView = findViewById(R.id.recyclerView);

        CardView cartView = findViewById(R.id.panier_read);

        /**
         * Get cart items from Cart Manager
         */
        List cartItems = cartManager.getCartItems();
        // Starts the badge from the stored cart; onResume and onMessageEvent keep it current
        // afterwards.
        cartCountView.setText(String.valueOf(cartItems.size()));

        /**
         * Onclick listener on the cart icon button
         */
        cartView.setOnClickListener(this::openCart);

        // With no network only a toast appears and no books request is made.
        if(NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            loadBooks(String.valueOf(cLivre.getPartnerId()), String.valueOf(cLivre.getId()));
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_internet), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Appelé via EventBus pour mettre à jour le badge quantité du panier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onMessageEvent(Quantity quantity){
        // MAIN thread mode lets this set the badge text directly; a Quantity with no qty falls
        // back to the stored cart size, while the events posted in this activity always carry one.
        String cartQuantity = quantity.getQty();
        int listCartQuantity = cartManager.getCartItems().size();

        if(cartQuantity != null){
            cartCountView.setText(cartQuantity);
        }
        else {
            cartCountView.setText(String.valueOf(listCartQuantity));
        }
    }

    /**
     * Ajoute les livres demandés au panier après validation des règles métier (ville, rupture...).
     */
    private void addToCart(TextView quantityTextView, Book bookItem, View view) {

        // Dots and commas are removed so grouped digits still parse: "1.000" becomes "1000"; the
        // plus and minus handlers write plain digits.
        String quantity = quantityTextView.getText().toString().replace(".", "").replace(",", "");

        String tot;

        // The sale price wins when present, as in showBookDialog: price "3000", sale "2500" and
        // quantity 2 give "5000".
        if(bookItem.getSalePrice() == null || bookItem.getSalePrice().isEmpty()) {
            long p = Long.parseLong(bookItem.getPrice());
            long q = Long.parseLong(quantity);
            tot = String.valueOf(p * q);
        } else {
            long p = Long.parseLong(bookItem.getSalePrice());
            long q = Long.parseLong(quantity);
            tot = String.valueOf(p * q);
        }

        // The cart copy carries the chosen quantity and its total instead of the stock count.
        Book item = new Book(
                bookItem.getId(),
                bookItem.getPartnerId(),
                bookItem.getTitle(),
                bookItem.getCategory(),
                bookItem.getDescription(),
                bookItem.getAuthor(),
                bookItem.getPrice(),
                bookItem.getSalePrice(),
                bookItem.getPageCount(),
                bookItem.getYear(),
                bookItem.getState(),
                quantity,
                tot);


        Log.e("","Qte = "+bookItem.getQuantity());
        Log.e("","Prix Simple = "+bookItem.getPrice());

        Log.e("","Qte Panier = "+item.getCartQuantity());
        Log.e("","Prix Total = "+item.getFinalCartQuantity());

        List cartItems = cartManager.getCartItems();
        // Every pass reads item 0, so cartPartnerId ends up as the partner id of the first cart
        // item, or 0 when the cart is empty.
        cartPartnerId = 0;
        for (int i = 0; i < cartItems.size(); i++){
            cartPartnerId = ((Book)cartItems.get(0)).getPartnerId();
        }

        // Rules are checked in order: same city as the user, then the same partner as the cart,
        // then the remaining stock.
        if(bookItem.getPartnerCity().equals(userCity)) {
            // A cartPartnerId of 0 means the cart is empty, so any partner is accepted.
            if(bookItem.getPartnerId() == cartPartnerId || cartPartnerId == 0) {
                // A book already in the cart is updated in place and its detail dialog stays open;
                // a new one is inserted and the dialog is closed.
                if(cartManager.existsInCart(item)) {
                    // Requested count is compared with the stock, e.g. 5 wanted with "3" left
                    // shows the warning and changes nothing.
                    if(Integer.parseInt(item.getCartQuantity()) > Integer.parseInt(bookItem.getQuantity())) {
                        showToast("Le nombre de livres insérées dépasse le nombre de livres restantes.");
                    } else {
                        cartManager.updateItem(item);
                        List itemList = cartManager.getCartItems();
                        Quantity productQuantity = new Quantity();
                        productQuantity.setQty(String.valueOf(itemList.size()));
                        // The new item count goes out over EventBus, and onMessageEvent shows it
                        // on the badge.
                        EventBus.getDefault().post(productQuantity);
                    }
                } else {
                    if(Integer.parseInt(item.getCartQuantity()) > Integer.parseInt(bookItem.getQuantity())) {
                        showToast("Le nombre de livres insérées dépasse le nombre de livres restantes.");
                    } else {
                         cartManager.insertItem(item);
                         dialog.cancel();
                         List itemList = cartManager.getCartItems();
                         Quantity productQuantity = new Quantity();
                         productQuantity.setQty(String.valueOf(itemList.size()));
                         EventBus.getDefault().post(productQuantity);
                         dialog.cancel();
                    }
                }
            } else {
                // A book from another partner offers to clear the cart and add this book instead.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Information");
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setMessage("Vous ne pouvez pas commander plusieurs articles dans différentes librairire.\nVous pouvez vider le panier si vous souhaitez l'article sélectionné");
                // The lambda's dialog is the confirmation dialog and shadows the dialog field.
                alertDialog.setPositiveButton("Videz le panier et remplacer", (dialog, which) -> {
                    // The same stock rule as the other adds applies before the cart is cleared.
                    if(Integer.parseInt(item.getCartQuantity()) > Integer.parseInt(bookItem.getQuantity())) {
                        showToast("Le nombre de livres insérées dépasse le nombre de livres restantes.");
                    } else {
                        clearCartAndReplace(item, dialog, which);
                    }
                });
                alertDialog.setNegativeButton("Annuler", (dialog, which) -> dismissDialog(dialog, which));
                alertDialog.show();
            }
        } else {
            Log.e("","Ma ville : "+userCity);
            Log.e("","Partenaire ville : "+bookItem.getPartnerCity());
            // The other-city warning offers only a cancel button, so nothing is added.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
            alertDialog.setTitle("Information");
            alertDialog.setMessage("Vous ne pouvez pas commander depuis une autre ville que la vôtre !");
            alertDialog.setIcon(R.mipmap.ic_launcher);
            alertDialog.setNegativeButton("Annuler", (dialog, which) -> cancelDialog(dialog, which));
            alertDialog.show();
        }

    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * Vide le panier puis ajoute l’article demandé après un court délai (scénario de remplacement).
     */
    private void clearCartAndReplace(Book item, DialogInterface dialog, int which) {
        // The cart is emptied at once and the insert follows 1000 ms later on the thread this
        // Handler was made on, here the main thread.
        cartManager.clearCart();
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                // The dialog passed on is the replace confirmation, not the book detail dialog.
                addToCartAndNotify(item, dialog);
            }
        };

        handler.postDelayed(runnable, 1000);
    }

    private void addToCartAndNotify(Book item, DialogInterface dialog) {
        // Inserts, posts the new count for the badge, then closes the dialog it was given.
        cartManager.insertItem(item);
        List itemList = cartManager.getCartItems();
        Quantity productQuantity = new Quantity();
        productQuantity.setQty(String.valueOf(itemList.size()));
        EventBus.getDefault().post(productQuantity);
        dialog.cancel();
    }
    /**
     * Ferme immédiatement la fenêtre de résumé du livre.
     */
    private void closeDialog(View view) {
        // Cancels the detail dialog currently held in the field.
        dialog.cancel();
    }

    /**
     * Gestionnaire du bouton retour dans la toolbar.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Publie la quantité du panier via EventBus et met à jour le compteur quand l’utilisateur revient sur la page.
     */
    @Override
    public void onResume() {

        super.onResume();

        // Posting the count lets onMessageEvent refresh the badge after a return from the cart
        // screen, where it may have changed.
        List cartItems = cartManager.getCartItems();
        Quantity productQuantity = new Quantity();

        productQuantity.setQty(String.valueOf(cartItems.size()));
        EventBus.getDefault().post(productQuantity);

        // Both branches write the cart size, "0" for an empty cart.
        if(cartItems.size()>0){
            cartCountView.setText(String.valueOf(cartItems.size()));
        }
        else {
            cartCountView.setText("0");
        }

    }

    /**
     * Enregistre cette activité auprès d’EventBus au cas où elle ne l’est pas déjà.
     */
    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Se désabonne d’EventBus lorsque l’activité est stoppée.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Unregistering while stopped means no badge updates arrive until onStart registers again.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Augmente la quantité planifiée et met à jour le total affiché.
     */
    private void increaseQuantity(TextView quantity, TextView totalPrice, View view) {
        // There is no upper bound here; the stock limit is enforced only in addToCart.
        quantity.setText(String.valueOf(++this.quantity));
        // The total uses the parsed base price, the sale price when there is one, as in addToCart.
        // For example, 3 × 2500 gives 7500.
        this.totalPrice = String.valueOf(this.quantity * bookPrice);
        totalPrice.setText(this.totalPrice + " FCFA");
    }

    /**
     * Diminue la quantité (sans descendre sous 1) et recalcule le total.
     */
    private void decreaseQuantity(TextView quantity, TextView totalPrice, View view) {
        // The count never drops below 1: from 2 at 2500 it becomes 1 and 2500; at 1 the same
        // values are simply written again.
        if (this.quantity > 1) {
            quantity.setText(String.valueOf(--this.quantity));
            this.totalPrice = String.valueOf(this.quantity * bookPrice);
            totalPrice.setText(this.totalPrice + " FCFA");
        } else if (this.quantity == 1) {
            quantity.setText(String.valueOf(this.quantity));
            this.totalPrice = String.valueOf(this.quantity * bookPrice);
            totalPrice.setText(this.totalPrice + " FCFA");
        }
    }
}
