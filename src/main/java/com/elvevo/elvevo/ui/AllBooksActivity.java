/*
 * Loads the whole book catalogue from the server with Volley, parses the JSON array into Book
 * objects and shows them in a RecyclerView through CartAdapter2, with swipe-to-refresh fetching
 * again. Tapping a row opens a detail dialog where the user picks a quantity. Adding to the cart
 * first compares the user's city from SessionManager with the partner's city, then keeps the cart
 * to a single partner, checks stock and writes through CartManager. Cart size changes are posted
 * on EventBus as Quantity events, which onMessageEvent, registered from onStart to onStop, writes
 * into the cart badge. The fields quantity, unitPrice, totalPrice and dialog are shared between
 * the open dialog's listeners and addToCart.
 */
package com.elvevo.elvevo.ui;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import adapters.CartAdapter2;

import app.storage.CartManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.BookClickListener;
import utils.NetworkUtils;
import utils.SessionManager;
import utils.VolleySingleton;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.model.Quantity;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.load.DecodeFormat;

/**
 * Holds the catalogue list, the cart handle and the state of the detail dialog that is open; the
 * user's city is read once in onCreate and compared on every add.
 */
public class AllBooksActivity extends AppCompatActivity {

    /**
     * Book items filled by parseBooks, handed to the adapter, indexed by showBookAt and emptied by
     * refreshBooks.
     */
    private List books;
    private RecyclerView booksList;
    private CartAdapter2 bookAdapter;
    /**
     * Created in onCreate; every read and write of the cart in this activity goes through it.
     */
    private CartManager cart;
    private TextView cartCount;
    private LinearLayout emptyFolder;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The last dialog built by showBookDialog; its close button and addToCart's insert path cancel
     * it through this field.
     */
    private AlertDialog dialog;

    /**
     * Recomputed as quantity × unitPrice by the plus and minus buttons, kept as a string for
     * display.
     */
    private String totalPrice;
    private int unitPrice;
    /**
     * quantity is the count shown in the open dialog; partnerId is recomputed from the cart on
     * each addToCart call.
     */
    private int quantity = 1, partnerId;
    /**
     * The logged-in user's city, compared with the book's partner city before anything is added.
     */
    private String city;

    /**
     * Inflates the detail layout, fills it from book, wires the quantity buttons and the add
     * button, then shows it; each call builds a new dialog and replaces the dialog field.
     */
    private void showBookDialog(Book book) {

        // Used only as the parent for layout parameters; inflate is called with attachToRoot false
        // so the dialog hosts the view.
        ViewGroup viewGroup = findViewById(android.R.id.content);

        TextView title, auteur, prixSimple, qteRestante, pageQte, annee, etat, description;
        TextView minusBtn, plusBtn, quantite, amount;
        CardView addToCart, close;
        ImageView cover;

        // Inflate the view for the dialog
        View dialogView = LayoutInflater.from(this).inflate(R.layout.boutique_detail_book, viewGroup, false);

        title = dialogView.findViewById(R.id.book_title);
        cover = dialogView.findViewById(R.id.book_cover);
        description = dialogView.findViewById(R.id.book_desc);
        auteur = dialogView.findViewById(R.id.book_aut);
        qteRestante = dialogView.findViewById(R.id.book_stock);
        pageQte = dialogView.findViewById(R.id.book_page);
        prixSimple = dialogView.findViewById(R.id.book_price);
        annee = dialogView.findViewById(R.id.book_annee);
        etat = dialogView.findViewById(R.id.book_state);

        minusBtn = dialogView.findViewById(R.id.minus_btn);
        plusBtn = dialogView.findViewById(R.id.plus_btn);
        quantite = dialogView.findViewById(R.id.qte);
        amount = dialogView.findViewById(R.id.amount);

        addToCart = dialogView.findViewById(R.id.add_btn);
        close = dialogView.findViewById(R.id.close_modal);

        title.setText(book.getTitle());
        description.setText(book.getDescription());
        auteur.setText("Auteur : " + book.getAuthor());
        prixSimple.setText(book.getPrice() + " FCFA");
        annee.setText("Ann\u00e9e : " + book.getYear());

        // The stock label changes only for a non-empty value: "0" shows "En rupture" in the error
        // colour, other numbers are shown as is, and null or empty leaves the layout's text; a
        // non-numeric value makes parseInt throw.
        if (book.getQuantity() != null && !book.getQuantity().isEmpty()) {
            if (Integer.parseInt(book.getQuantity()) == 0) {
                qteRestante.setText("En rupture");
                qteRestante.setTextColor(getResources().getColor(R.color.error));
            } else {
                qteRestante.setText(book.getQuantity());
            }
        }

        pageQte.setText(book.getPageCount());
        etat.setText(book.getState());

        // unitPrice is the sale price when there is one, else the list price, as in addToCart.
        unitPrice = Integer.parseInt(book.getSalePrice() != null && !book.getSalePrice().isEmpty() ? book.getSalePrice() : book.getPrice());
        // Starts at the price of one copy, matching the initial quantity of 1.
        amount.setText(unitPrice + " FCFA");

        String baseUrl = "https://books-shop.example/store/";
        // The image path from the book is appended to the store base URL.
        String url = baseUrl + book.getImage();

        // Center-crops, decodes as RGB_565 (2 bytes per pixel instead of 4), falls back to the
        // default cover on error, caches both source and transformed images on disk and loads at
        // high priority.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.drawable.book_default_cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        // thumbnail(0.5f) shows a half-size version first; the application context ties the load
        // to the app's lifecycle rather than this activity's.
        Glide.with(getApplicationContext()).load(url).apply(requestOptions).thumbnail(0.5f).into(cover);

        // quantity starts at 1 in each new dialog. For example, 3 × 2000 shows "6000 FCFA".
        quantity = 1;
        plusBtn.setOnClickListener(view -> {
            // Pre-increment updates the field before it is shown, so 2 becomes 3 and the amount
            // becomes 3 × unitPrice.
            quantite.setText(String.valueOf(++quantity));
            totalPrice = String.valueOf(quantity * unitPrice);
            amount.setText(totalPrice + " FCFA");
        });

        // The count never drops below 1: at 1 the same value and total are written again.
        minusBtn.setOnClickListener(view -> {
            if (quantity > 1) {
                quantite.setText(String.valueOf(--quantity));
                totalPrice = String.valueOf(quantity * unitPrice);
                amount.setText(totalPrice + " FCFA");
            } else if (quantity == 1) {
                quantite.setText(String.valueOf(quantity));
                totalPrice = String.valueOf(quantity * unitPrice);
                amount.setText(totalPrice + " FCFA");
            }
        });

        // Create the AlertDialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(dialogView.getContext());

        alertDialog.setView(dialogView);

        close.setOnClickListener(view -> {
            dialog.cancel();
        });

        // The quantity TextView is passed so addToCart reads the count as displayed rather than
        // the field.
        addToCart.setOnClickListener(view -> addToCart(quantite, book, view));

        // The field is set before show; the close listener reads it only when clicked, so it
        // cancels this dialog.
        dialog = alertDialog.create();

        // Show the dialog
        dialog.show();
    }

    /**
     * Builds a cart line for book with the displayed quantity and its total, then takes one path:
     * on a city mismatch only an info dialog shows; if the cart holds another partner's items the
     * user may clear and replace; otherwise the item is updated when already in the cart or
     * inserted. Each path that writes to the cart posts the new cart size on EventBus.
     */
    private void addToCart(TextView quantite, Book book, View view) {

        String productQte = quantite.getText().toString();
        // Separators are stripped before Long.parseLong, so "1,000" becomes "1000".
        String qte = productQte.replace(".", "").replace(",", "");

        // Sale price when present, else list price, times the quantity; price 2500 and quantity 3
        // give 7500, computed in long.
        Long prix;
        if (book.getSalePrice() != null && !book.getSalePrice().isEmpty())
            prix = Long.parseLong(book.getSalePrice()) * Long.parseLong(qte);
        else
            prix = Long.parseLong(book.getPrice()) * Long.parseLong(qte);

        String prixTotal = String.valueOf(prix);

        // A copy of the book's fields plus qte and prixTotal; existsInCart, updateItem and
        // insertItem all receive this copy, not book.
        Book neworder = new Book(book.getId(), book.getPartnerId(), book.getTitle(), book.getCategory(),
                book.getDescription(), book.getAuthor(), book.getPrice(), book.getSalePrice(), book.getPageCount(),
                book.getYear(), book.getState(), qte, prixTotal);

        Log.e("", "Qte = " + book.getQuantity());
        Log.e("", "Prix Simple = " + book.getPrice());
        Log.e("", "Qte Panier = " + neworder.getCartQuantity());
        Log.e("", "Prix Total = " + neworder.getFinalCartQuantity());

        // After this loop, partnerId holds the partner of the first cart item, or 0 when the cart
        // is empty.
        List cartList = cart.getCartItems();
        partnerId = 0;
        for (int i = 0; i < cartList.size(); i++) {
            Book cartItem = (Book) cartList.get(0);
            partnerId = cartItem.getPartnerId();
        }

        // The city rule is checked before any cart rule; on mismatch nothing is written to the
        // cart.
        if (!book.getPartnerCity().equals(city)) {
            Log.e("", "Ma ville : " + city);
            Log.e("", "Partenaire ville : " + book.getPartnerCity());

            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

            builder.setTitle("Information");
            builder.setMessage("Vous ne pouvez pas commander depuis une autre ville que la v\u00f4tre !");
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setNegativeButton("Annuler", (dialogInterface, i) -> {
                dialogInterface.cancel();
            });
            builder.show();

        } else {

            // partnerId 0 stands for an empty cart, so any partner is accepted; a cart holding
            // partner 4's items and a book from partner 7 leads to the replace dialog.
            if (book.getPartnerId() != partnerId && partnerId != 0) {

                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);

                builder2.setTitle("Information");
                builder2.setIcon(R.mipmap.ic_launcher);
                builder2.setMessage("Vous ne pouvez pas commander plusieurs articles dans diff\u00e9rentes librairire."
                        + "\n" +
                        "Vous pouvez vider le panier si vous souhaitez l'article s\u00e9lectionn\u00e9");

                builder2.setPositiveButton("Videz le panier et remplacer", (dialogInterface, i) -> {

                    // The same stock rule as the other adds applies before the cart is cleared.
                    if (Integer.parseInt(neworder.getCartQuantity()) > Integer.parseInt(book.getQuantity())) {
                        showToast("Le nombre de livres ins\u00e9r\u00e9es d\u00e9passe le nombre de livres restantes.");
                        return;
                    }

                    // The cart is cleared at once on confirmation, while the insert follows 1000
                    // ms later.
                    cart.clearCart();

                    // The no-argument Handler binds to the current thread's looper; this click
                    // runs on the main thread, so the delayed insert does too.
                    Handler handler = new Handler();

                    handler.postDelayed(() -> {
                        cart.insertItem(neworder);
                        List cartList2 = cart.getCartItems();
                        Quantity quantity = new Quantity();
                        quantity.setQty(String.valueOf(cartList2.size()));
                        // The size is read after the insert, so the badge counts the new item.
                        EventBus.getDefault().post(quantity);
                        dialogInterface.cancel();
                    }, 1000);
                });

                builder2.setNegativeButton("Annuler", (dialogInterface, i) -> {
                    dialogInterface.cancel();
                });

                builder2.show();

            } else {

                // existsInCart decides between updating the stored line and inserting a new one;
                // how items are matched is up to CartManager.
                if (cart.existsInCart(neworder)) {

                    // The requested quantity alone is compared with the stock. getQuantity() must be
                    // numeric here, or parseInt throws.
                    if (Integer.parseInt(neworder.getCartQuantity()) > Integer.parseInt(book.getQuantity())) {
                        showToast("Le nombre de livres ins\u00e9r\u00e9es d\u00e9passe le nombre de livres restantes.");
                    } else {

                        // On this path the detail dialog stays open after the update.
                        cart.updateItem(neworder);
                        List cartList3 = cart.getCartItems();
                        Quantity quantity = new Quantity();
                        quantity.setQty(String.valueOf(cartList3.size()));
                        EventBus.getDefault().post(quantity);
                    }
                } else {

                    if (Integer.parseInt(neworder.getCartQuantity()) > Integer.parseInt(book.getQuantity())) {
                        showToast("Le nombre de livres ins\u00e9r\u00e9es d\u00e9passe le nombre de livres restantes.");
                    } else {

                        // On this path the item is inserted, the detail dialog is closed and the
                        // new size posted.
                        cart.insertItem(neworder);
                        dialog.cancel();
                        List cartList1 = cart.getCartItems();

                        Quantity quantity = new Quantity();
                        quantity.setQty(String.valueOf(cartList1.size()));
                        EventBus.getDefault().post(quantity);
                        dialog.cancel();
                    }
                }
            }
        }
    }

    /**
     * Sets up the toolbar, cart, session city and list views, then loads the catalogue when a
     * network is available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setDefaultNightMode is process-wide; calling it before super.onCreate lets this activity
        // inflate in light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_books);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // requireNonNull throws if no action bar exists; setSupportActionBar above installs the
        // toolbar as one.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);

        cart = new CartManager(getApplicationContext());
        SessionManager session = new SessionManager(getApplicationContext());
        // The city is read once, so a change in the session is seen only when the activity is
        // created again.
        city = session.getUser().getCity();

        cartCount = findViewById(R.id.cart_qte);
        emptyFolder = findViewById(R.id.empty_folder);

        booksList = findViewById(R.id.booksBoutiqueList);
        mSwipeRefreshLayout = findViewById(R.id.refresh);
        CardView openCartBtn = findViewById(R.id.open_cart_btn);

        books = new ArrayList<>();

        List cartList = cart.getCartItems();
        // The badge shows the stored cart size before any network work.
        cartCount.setText(String.valueOf(cartList.size()));

        openCartBtn.setOnClickListener(this::openCart);

        // Without a network only a toast shows, and the list stays empty until a pull-to-refresh
        // succeeds.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            fetchBooks();
        } else {
            showToast(getString(R.string.no_network));
        }

        mSwipeRefreshLayout.setOnRefreshListener(this::refreshBooks);

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
    }

    /**
     * Sets up the search view so that a submitted query filters the adapter; typing alone does not
     * filter.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        if (menuItem != null) {
            // Get the SearchManager
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menuItem.getActionView();

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false); // show the EditText directly
            searchView.setQueryHint(getString(R.string.search_book)); // hint for the user

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // bookAdapter is null until the first successful parse, so earlier submits do
                    // nothing.
                    if (bookAdapter != null) {
                        bookAdapter.getFilter().filter(query);  // Filter the books by the query
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning false lets SearchView run its default action for text changes.
                    return false;
                }
            });
        }
        return true;
    }

    /**
     * Runs on the main thread; a null qty falls back to the stored cart size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onMessageEvent(Quantity quantity) {
        String data = quantity.getQty();
        List list = cart.getCartItems();
        if (data != null) {
            cartCount.setText(data);
        } else {
            cartCount.setText(String.valueOf(list.size()));
        }
    }

    /**
     * The home arrow acts as back; the superclass result is still returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The cart may change in LePanier, so its size is read again and posted; registration in
     * onStart comes before onResume, so onMessageEvent here receives it.
     */
    @Override
    public void onResume() {
        super.onResume();
        List list = cart.getCartItems();
        Quantity quantity = new Quantity();
        quantity.setQty(String.valueOf(list.size()));
        EventBus.getDefault().post(quantity);
        if (list.size() > 0) {
            cartCount.setText(String.valueOf(list.size()));
        } else {
            cartCount.setText("0");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check matters because EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onStart; while stopped no badge events arrive, and onResume refreshes the
        // badge on return.
        EventBus.getDefault().unregister(this);
    }

    private void openCart(View view) {
        Intent intent = new Intent(getApplicationContext(), LePanier.class);
        startActivity(intent);
    }

    /**
     * Starts the spinner and queues a POST to the list endpoint; Volley delivers the response to
     * parseBooks or the failure to handleError on the main thread.
     */
    private void fetchBooks() {

        mSwipeRefreshLayout.setRefreshing(true);

        String url = "https://books-shop.example/store/get_all_books.php";

        Request request = new StringRequest(Request.Method.POST, url,
                this::parseBooks,
                this::handleError);

        // 3000 ms timeout, one retry, backoff multiplier 1.0, so the retry also waits 3000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));

        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Expects a top-level JSON array with one object per book.
     */
    private void parseBooks(String response) {

        Log.d("tag", response);
        try {

            JSONArray jsonArray = new JSONArray(response);

            // For an empty array, index 0 is absent so isNull(0) is true: the empty view shows and
            // no adapter is set.
            if (jsonArray.length() == 0 && jsonArray.isNull(0)) {

                emptyFolder.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);

            } else {

                // Every listed key must exist in each object. A missing key throws JSONException,
                // which is caught below, and in that case no adapter is set and the spinner stops
                // with the parse error message.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    Book book = new Book(jsonObject.getInt("id"), jsonObject.getInt("id_partnaire"), jsonObject.getString("title"), jsonObject.getString("image"),
                            jsonObject.getString("category_id"), jsonObject.getString("category"),
                            jsonObject.getString("description"), jsonObject.getString("auteur"),
                            jsonObject.getString("prix"), jsonObject.getString("prix_solde"), jsonObject.getString("quantite_page"),
                            jsonObject.getString("annee"), jsonObject.getString("etat"), jsonObject.getString("quantite"),
                            jsonObject.getString("partenaire_nom"), jsonObject.getString("partenaire_ville"));

                    // Appended to books; refreshBooks clears the list first so entries are not
                    // doubled.
                    books.add(book);
                }

                emptyFolder.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);

                // The listener receives a position, which showBookAt maps to a Book.
                BookClickListener listener = position -> showBookAt(position);
                // Each successful parse sets a new adapter over the same books list.
                bookAdapter = new CartAdapter2(getApplicationContext(), books, listener);
                booksList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                booksList.setAdapter(bookAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mSwipeRefreshLayout.setRefreshing(false);
            showToast(getString(R.string.parse_error));
        }
    }

    private void showBookAt(int position) {

        // The position is the book's index in books, the adapter's full list, even while filtered.
        Book book = (Book) books.get(position);
        showBookDialog(book);
    }

    /**
     * Each listed Volley error type stops the spinner and shows its message; NoConnectionError is
     * a subclass of NetworkError, so it takes the first branch.
     */
    private void handleError(VolleyError error) {
        if (error instanceof NetworkError) {
            // Handle NetworkError
            mSwipeRefreshLayout.setRefreshing(false);
            showToast(getString(R.string.no_connectivity_error));
        } else if (error instanceof ServerError) {
            // Handle ServerError
            mSwipeRefreshLayout.setRefreshing(false);
            showToast(getString(R.string.server_error));
        } else if (error instanceof AuthFailureError) {
            // Handle AuthFailureError
            mSwipeRefreshLayout.setRefreshing(false);
            showToast(getString(R.string.auth_failure_error));
        } else if (error instanceof ParseError) {
            // Handle ParseError
            mSwipeRefreshLayout.setRefreshing(false);
            showToast(getString(R.string.parse_error));
        } else if (error instanceof TimeoutError) {
            // Handle TimeoutError
            mSwipeRefreshLayout.setRefreshing(false);
            showToast(getString(R.string.timeout_error));
        }
    }

    private void refreshBooks() {

        // The list is cleared before re-fetching so that parseBooks does not append duplicates to
        // the old entries, and its rows leave with it until the new fetch sets a new adapter.
        if (!books.isEmpty())
            books.clear();
        booksList.setAdapter(null);
        // Re-fetch the book list after a short delay
        Handler handler = new Handler();
        // Waits 2000 ms before fetching again; the spinner started by the swipe keeps running
        // meanwhile.
        handler.postDelayed(() -> {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                fetchBooks();
            } else {
                showToast(getString(R.string.no_network));
            }
        }, 2000);
    }

    /**
     * Uses the application context so the toast does not hold a reference to this activity.
     */
    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
