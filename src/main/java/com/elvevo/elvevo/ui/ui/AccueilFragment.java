/*
 * Builds the home screen: three Volley POST requests fetch JSON lists of the latest books for an
 * auto-cycling slider, partner stores for a horizontal list and books for a vertical list, and
 * each parser appends rows into a list shared with its adapter. Pull-to-refresh clears those lists
 * and repeats the three requests. Tapping a book opens a preview dialog whose unit price and
 * chosen quantity live in fields shared by the +/- handlers. addToCart then checks the book
 * against the user's session city and the partner of the first cart entry. When the add succeeds
 * it writes to CartManager and posts the cart's entry count on EventBus.
 */
package com.elvevo.elvevo.ui.ui;

import com.bumptech.glide.request.RequestOptions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.card.MaterialCardView;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.model.Partner;
import com.elvevo.elvevo.controller.model.Quantity;
import com.elvevo.elvevo.controller.utils.UpdatePanier;
import com.elvevo.elvevo.ui.AllBooksActivity;
import com.elvevo.elvevo.ui.SearchBooks;
import com.elvevo.elvevo.ui.plusactivities.LibrairesActivity;

import adapters.CartAdapter2;
import adapters.CategoryAdapter;

import app.storage.CartManager;

import utils.BookClickListener;
import utils.NetworkUtils;
import utils.SessionManager;
import utils.VolleySingleton;

import app.viewbinding.SliderHomeBinding;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.toolbox.StringRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The load, parse and dialog methods depend on views, lists and the cart assigned in onCreateView,
 * so none of them may run before the view is created.
 */
public class AccueilFragment extends Fragment {

    /**
     * Context of the inflated root view, used by Glide in the preview and handed to the stores
     * adapter.
     */
    private Context context;
    /**
     * Host activity captured in onCreateView; several callbacks check it together with isAdded
     * before they touch the screen.
     */
    private Activity activity;
    private View rootView;
    /**
     * The open book preview; the add, close and cart-conflict handlers cancel it through this
     * field, so it refers to the most recently shown preview.
     */
    private AlertDialog dialog;
    /**
     * Unit price in FCFA of the book in the open preview, set by showBookDialog and multiplied by
     * quantity in the +/- handlers.
     */
    private int price;
    /**
     * Units chosen in the open preview; decreaseQuantity never takes it below 1.
     */
    private int quantity = 1;
    /**
     * Last total string written by the +/- handlers, for example "6000" for 3 units at 2000.
     */
    private String totalText;
    /**
     * User's city from the session, compared with each book's partner city before anything is
     * added to the cart.
     */
    private String city;
    /**
     * Partner of the first cart entry, recomputed on every add; 0 means the cart was empty.
     */
    private int partnerId;
    private CartManager cart;
    private SliderHomeBinding binding;
    private SliderView slider;
    private MaterialCardView sliderCard;
    private CartAdapter2 booksAdapter;
    private CategoryAdapter storesAdapter;
    private LinearLayout storesEmptyLayout, booksEmptyLayout;
    private ProgressBar storesProgress, booksProgress;
    private RecyclerView storesView, booksView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Lists shared with their adapters: the parsers append into them and onRefresh clears them, so
     * the adapters see both changes through the same objects.
     */
    private List books, stores;
    /**
     * Latest books for the slider, handed as the same object to BookSliderAdapter.
     */
    private List sliderBooks;

    /**
     * Builds and shows the preview dialog for one book. The unit price (the sale price when set, as
     * in the cart) is stored in the field price, which the +/- handlers multiply by quantity.
     */
    private void showBookDialog(View view, Book book) {
        // The preview and the conflict dialogs need an Activity, and the given view may carry a
        // wrapped context, so its context is unwrapped first.
        Activity activity = unwrapActivity(view.getContext());

        // Serves only as the parent whose layout params the inflated view takes; with attachToRoot
        // false the preview is not added to it.
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.apercu, viewGroup, false);

        TextView bookName = dialogView.findViewById(R.id.book_name);
        ImageView leImage = dialogView.findViewById(R.id.book_image);
        TextView description = dialogView.findViewById(R.id.book_description);
        TextView bookAuthor = dialogView.findViewById(R.id.book_author);
        TextView qte = dialogView.findViewById(R.id.book_quantity);
        TextView nbrPage = dialogView.findViewById(R.id.book_pageNumber);
        TextView prix = dialogView.findViewById(R.id.formule_price);
        TextView year = dialogView.findViewById(R.id.book_year);
        TextView bookState = dialogView.findViewById(R.id.book_state);
        TextView minusButton = dialogView.findViewById(R.id.moin2);
        TextView plusButton = dialogView.findViewById(R.id.plus3);
        TextView qtyCart = dialogView.findViewById(R.id.cart_quantity);
        TextView totalAmount = dialogView.findViewById(R.id.cart_total);
        CardView buttonAdd = dialogView.findViewById(R.id.add_to_cart);
        CardView closeButton = dialogView.findViewById(R.id.back);

        bookName.setText(book.getTitle());
        description.setText(book.getDescription());
        bookAuthor.setText("Auteur : " + book.getAuthor());
        prix.setText(book.getPrice() + " FCFA");
        year.setText("Année : " + book.getYear());

        // Stock arrives as a string: null or empty leaves the layout's own text, "0" shows out of
        // stock in the error color, and any other number is shown as is. A non-numeric value makes
        // parseInt throw.
        if (book.getQuantity() != null && !book.getQuantity().isEmpty()) {
            if (Integer.parseInt(book.getQuantity()) == 0) {
                qte.setText("En rupture");
                qte.setTextColor(getResources().getColor(R.color.error));
            } else {
                qte.setText(book.getQuantity());
            }
        }

        nbrPage.setText(book.getPageCount());
        bookState.setText(book.getState());

        // Prix unitaire et total initial
        price = Integer.parseInt(book.getSalePrice() != null && !book.getSalePrice().isEmpty() ? book.getSalePrice() : book.getPrice());
        // The total starts at one unit's price, the quantity at 1 as the dialog shows it.
        quantity = 1;
        totalAmount.setText(price + " FCFA");

        // Book images sit under the API folder, so the relative path from the JSON is appended to
        // that base.
        String imageUrl = "https://books.example/api/" + book.getImage();
        // RGB_565 stores two bytes per pixel instead of four; the error drawable replaces the
        // cover when the load fails, and ALL caches both the source and the resized image on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .error(R.drawable.book_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        // thumbnail(0.5f) first shows a half-size version of the same image while the full one
        // loads.
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .thumbnail(0.5f)
                .into(leImage);

        // Quantité + et -
        plusButton.setOnClickListener(v -> increaseQuantity(qtyCart, totalAmount, v));
        // Both handlers write into the same two views and use the shared price and quantity
        // fields, so the total shown is quantity times unit price, e.g. 3 × 2000 = 6000 FCFA.
        minusButton.setOnClickListener(v -> decreaseQuantity(qtyCart, totalAmount, v));

        AlertDialog.Builder builder = new AlertDialog.Builder(dialogView.getContext());
        builder.setView(dialogView);

        closeButton.setOnClickListener(v -> closeDialog(v));
        // addToCart reads the quantity back from the view text rather than from the field.
        buttonAdd.setOnClickListener(v -> addToCart(qtyCart, book, activity, v));

        // Kept in the field so the close, add and conflict handlers can cancel it later.
        dialog = builder.create();
        dialog.show();
    }

    private void loadBooks() {
        // Stays visible until parseBooks or handleBooksError hides it.
        booksProgress.setVisibility(View.VISIBLE);

        // POST with no body parameters; the raw response string goes to parseBooks.
        Request booksRequest = new StringRequest(
                Request.Method.POST,
                "https://books.example/api/get_books_users.php",
                response -> parseBooks(response),
                error -> handleBooksError(error)
        );

        // A 3000 ms first timeout and one retry; Volley grows the timeout by timeout × multiplier
        // on a retry, so the retry gets 6000 ms before the error callback fires.
        booksRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                1,
                1.0f
        ));

        // Queued on the app-wide Volley singleton obtained through the activity.
        VolleySingleton.getInstance(activity).addToRequestQueue(booksRequest);
    }


    // Charger les derniers livres
    private void loadLastBooks() {
        // The pull-to-refresh spinner doubles as this request's loading indicator; parseLastBooks
        // and handleLastBooksError stop it.
        refreshLayout.setRefreshing(true);

        Request lastRequest = new StringRequest(
                Request.Method.POST,
                "https://books.example/api/get_last.php",
                response -> parseLastBooks(response),
                error -> handleLastBooksError(error)
        );

        // Same policy as the other loads: 3000 ms, then one retry at 6000 ms.
        lastRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                1,
                1.0f
        ));

        VolleySingleton.getInstance(activity).addToRequestQueue(lastRequest);
    }

    private void loadStores() {
        // Appel réseau
        storesProgress.setVisibility(View.VISIBLE);

        // parseStores fills the horizontal store list, and handleStoresError only hides the
        // progress bar and shows a toast.
        Request storeRequest = new StringRequest(
                Request.Method.POST,
                "https://books.example/api/get_stores_home.php",
                response -> parseStores(response),
                error -> handleStoresError(error)
        );

        storeRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000,
                1,
                1.0f
        ));

        VolleySingleton.getInstance(activity).addToRequestQueue(storeRequest);
    }

    /**
     * There is no upper bound here; the stock limit is checked only when the book is added in
     * addToCart.
     */
    private void increaseQuantity(TextView qtyView, TextView totalView, View v) {
        quantity++;

        qtyView.setText(String.valueOf(quantity));
        totalText = String.valueOf(quantity * price);

        totalView.setText(totalText + " FCFA");
    }

    private void decreaseQuantity(TextView qtyView, TextView totalView, View v) {
        // At 1 the views are rewritten with the same values, e.g. 1 × 2500 gives "2500 FCFA", so
        // the quantity never drops below 1.
        if (quantity > 1) {
            quantity--;

            qtyView.setText(String.valueOf(quantity));
            totalText = String.valueOf(quantity * price);

            totalView.setText(totalText + " FCFA");
        } else if (quantity == 1) {
            qtyView.setText(String.valueOf(quantity));
            totalText = String.valueOf(quantity * price);

            totalView.setText(totalText + " FCFA");
        }
    }

    /**
     * Closes the preview dialog stored by showBookDialog.
     */
    private void closeDialog(View v) {
        dialog.cancel();
    }

    private void addToCart(TextView qtyView, Book book, Activity activity, View v) {
        // Separators are stripped so a displayed value such as "1.000" parses as 1000.
        final String quantity = qtyView.getText().toString().replace(".", "").replace(",", "");

        // Longs keep a large price times quantity from overflowing int. With sale price "2500" and
        // quantity "3" this gives "7500"; as in showBookDialog, a non-empty sale price wins over
        // the normal price.
        final String totalAmount = String.valueOf(
                book.getSalePrice() != null && !book.getSalePrice().isEmpty()
                        ? Long.parseLong(book.getSalePrice()) * Long.parseLong(quantity)
                        : Long.parseLong(book.getPrice()) * Long.parseLong(quantity)
        );

        // The cart copy carries the chosen quantity and total instead of the stock, which is why
        // the stock checks below compare against the original book.
        Book gBooks = new Book(
                book.getId(),
                book.getPartnerId(),
                book.getTitle(),
                book.getCategory(),
                book.getDescription(),
                book.getAuthor(),
                book.getPrice(),
                book.getSalePrice(),
                book.getPageCount(),
                book.getYear(),
                book.getState(),
                quantity,
                totalAmount
        );

        //Logs
        Log.e("", "Qte = " + book.getQuantity());
        Log.e("", "Prix Simple = " + book.getPrice());
        Log.e("", "Qte Panier = " + gBooks.getCartQuantity());
        Log.e("", "Prix Total = " + gBooks.getFinalCartQuantity());

        List<Book> lebooks = cart.getCartItems();
        // Every pass reads element 0, so partnerId ends up as the partner of the first cart entry.
        // On an empty cart the loop does not run, and partnerId stays 0.
        partnerId = 0;
        for (int i = 0; i < lebooks.size(); i++) {
            partnerId = lebooks.get(0).getPartnerId();
        }

        // Si ville déférente
        if (!book.getPartnerCity().equals(city)) {

            Log.e("", "Ma ville : " + city);
            Log.e("", "Partenaire ville : " + book.getPartnerCity());

            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("Information");
            dialog.setMessage("Vous ne pouvez pas commander depuis une autre ville que la vôtre !");
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setNegativeButton("Annuler", (choiceDialog, which) -> dismissCityDialog(choiceDialog, which));
            dialog.show();

        } else {

            // Si ville identique
            if (book.getPartnerId() != partnerId && partnerId != 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle("Information");
                dialog.setIcon(R.mipmap.ic_launcher);
                dialog.setMessage("Vous ne pouvez pas commander plusieurs articles dans différentes librairire.\nVous pouvez vider le panier si vous souhaitez l'article sélectionné");
                dialog.setPositiveButton("Videz le panier et remplacer", (choiceDialog, which) -> clearCartAndReplace(gBooks, choiceDialog, which));
                dialog.setNegativeButton("Annuler", (choiceDialog, which) -> dismissReplaceDialog(choiceDialog, which));
                dialog.show();

            } else {

                // Si la librairie est identique
                if (cart.existsInCart(gBooks)) {

                    // Si la quantité dépasse le stock
                    if (!book.getQuantity().isEmpty() && Integer.parseInt(gBooks.getCartQuantity()) > Integer.parseInt(book.getQuantity())) {

                        Toast.makeText(v.getContext(), "Le nombre de livres insérées dépasse le nombre de livres restantes.", Toast.LENGTH_LONG).show();
                    } else {

                        cart.updateItem(gBooks);
                        List<Book> gLesbooks = cart.getCartItems();
                        // The posted count is the number of cart entries, not the sum of their
                        // units.
                        Quantity qte = new Quantity();
                        qte.setQty(String.valueOf(gLesbooks.size()));
                        EventBus.getDefault().post(qte);
                    }

                } else {

                    // Si la quantité dépasse le stock
                    if (!book.getQuantity().isEmpty() && Integer.parseInt(gBooks.getCartQuantity()) > Integer.parseInt(book.getQuantity())) {
                        Toast.makeText(v.getContext(), "Le nombre de livres insérées dépasse le nombre de livres restantes.", Toast.LENGTH_LONG).show();
                    } else {

                        // A new entry is inserted, the preview closes and the entry count is
                        // posted on EventBus.
                        cart.insertItem(gBooks);
                        dialog.cancel();

                        // Mettre à jour compteur panier
                        List<Book> gLesbooks = cart.getCartItems();
                        Quantity qte = new Quantity();
                        qte.setQty(String.valueOf(gLesbooks.size()));
                        EventBus.getDefault().post(qte);
                        dialog.cancel();
                    }
                }
            }
        }

    }

    /**
     * Closes both the city warning and the preview underneath it.
     */
    private void dismissCityDialog(DialogInterface choiceDialog, int which) {
        choiceDialog.cancel();
        dialog.cancel();
    }

    /**
     * The Handler binds to the looper of the calling thread, the main thread for a dialog click,
     * so the insert runs there 500 ms after the clear.
     */
    private void clearCartAndReplace(Book book, DialogInterface choiceDialog, int which) {
        cart.clearCart();
        new Handler().postDelayed(() -> addToCartAfterClear(book, choiceDialog), 500);
    }

    /**
     * After the delay the prepared copy is inserted, the new entry count is posted, and both the
     * warning and the preview close.
     */
    private void addToCartAfterClear(Book book, DialogInterface choiceDialog) {
        cart.insertItem(book);
        List<Book> gbooks = cart.getCartItems();
        Quantity qte = new Quantity();
        qte.setQty(String.valueOf(gbooks.size()));
        EventBus.getDefault().post(qte);
        choiceDialog.cancel();
        dialog.cancel();
    }

    /**
     * Cancelling leaves the cart unchanged and closes both the warning and the preview.
     */
    private void dismissReplaceDialog(DialogInterface choiceDialog, int which) {
        choiceDialog.cancel();
        dialog.cancel();
    }

    /**
     * Positions come from CartAdapter2, which was built over this same list, so each index maps to
     * the book that was shown.
     */
    private void onBookSelected(int position) {
        Book book = (Book) books.get(position);
        showBookDialog(rootView, book);
    }

    private void parseBooks(String response) {
        Log.d("tag", response);
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(response);
            // For an empty array isNull(0) is true because index 0 is absent, so this branch means
            // the server returned []. A response that is not an array throws JSONException and
            // lands in the catch.
            if (jsonArray.length() == 0 && jsonArray.isNull(0)) {
                booksEmptyLayout.setVisibility(View.VISIBLE);
                booksProgress.setVisibility(View.GONE);
            } else {
                // A missing key or wrong type throws JSONException. Rows added before that point
                // stay in the list, and the catch hides the progress bar.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // "prix_solde" may come back as an empty string, which showBookDialog and
                    // addToCart treat as no sale price.
                    Book gBooks = new Book(
                            jsonObject.getInt("id"),
                            jsonObject.getInt("id_partnaire"),
                            jsonObject.getString("title"),
                            jsonObject.getString("image"),
                            jsonObject.getString("category_id"),
                            jsonObject.getString("category"),
                            jsonObject.getString("description"),
                            jsonObject.getString("auteur"),
                            jsonObject.getString("prix"),
                            jsonObject.getString("prix_solde"),
                            jsonObject.getString("quantite_page"),
                            jsonObject.getString("annee"),
                            jsonObject.getString("etat"),
                            jsonObject.getString("quantite"),
                            jsonObject.getString("partenaire_nom"),
                            jsonObject.getString("partenaire_ville")
                    );
                    books.add(gBooks);
                }
                booksEmptyLayout.setVisibility(View.GONE);
                booksProgress.setVisibility(View.GONE);
                // A new adapter and layout manager are installed on every successful load, with
                // clicks routed to onBookSelected.
                BookClickListener listener = (position) -> onBookSelected(position);
                booksAdapter = new CartAdapter2(activity, books, listener);
                booksView.setLayoutManager(new LinearLayoutManager(activity));
                booksView.setAdapter(booksAdapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The callback can arrive after the fragment has left its activity, when getString
            // would throw, so the screen is touched only while it is still added.
            if (activity != null && isAdded()) {
                booksProgress.setVisibility(View.GONE);
                showToast(getString(R.string.parse_error));
            }
        }
    }

    private void handleBooksError(VolleyError error) {
        // Each handled type hides both the progress bar and the empty view and shows its own
        // message. NoConnectionError is a NetworkError subclass and gets the no-internet text,
        // while any other VolleyError type matches no branch.
        if (activity == null || !isAdded()) return;
        if (error instanceof NetworkError) {
            booksProgress.setVisibility(View.GONE);
            booksEmptyLayout.setVisibility(View.GONE);
            showToast(getString(R.string.no_internet));
        } else if (error instanceof ServerError) {
            booksProgress.setVisibility(View.GONE);
            booksEmptyLayout.setVisibility(View.GONE);
            showToast(getString(R.string.server_error));
        } else if (error instanceof AuthFailureError) {
            booksProgress.setVisibility(View.GONE);
            booksEmptyLayout.setVisibility(View.GONE);
            showToast(getString(R.string.auth_error));
        } else if (error instanceof ParseError) {
            booksProgress.setVisibility(View.GONE);
            booksEmptyLayout.setVisibility(View.GONE);
            showToast(getString(R.string.parse_error));
        } else if (error instanceof TimeoutError) {
            booksProgress.setVisibility(View.GONE);
            booksEmptyLayout.setVisibility(View.GONE);
            showToast(getString(R.string.time_out));
        }
    }

    private void parseLastBooks(String response) {
        Log.e("", "" + response);

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(response);

            // Same empty test as in parseBooks: with no latest books the slider and its card are
            // hidden.
            if (jsonArray.length() == 0 && jsonArray.isNull(0)) {
                slider.setVisibility(View.GONE);
                sliderCard.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

            } else {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    Book gBooks = new Book(
                            jsonObject.getInt("id"),
                            jsonObject.getInt("id_partnaire"),
                            jsonObject.getString("title"),
                            jsonObject.getString("image"),
                            jsonObject.getString("category_id"),
                            jsonObject.getString("category"),
                            jsonObject.getString("description"),
                            jsonObject.getString("auteur"),
                            jsonObject.getString("prix"),
                            jsonObject.getString("prix_solde"),
                            jsonObject.getString("quantite_page"),
                            jsonObject.getString("annee"),
                            jsonObject.getString("etat"),
                            jsonObject.getString("quantite"),
                            jsonObject.getString("partenaire_nom"),
                            jsonObject.getString("partenaire_ville")
                    );
                    sliderBooks.add(gBooks);
                }

                // On s’assure que le Fragment est encore actif
                if (activity != null && isAdded()) {
                    sliderCard.setVisibility(View.VISIBLE);
                    slider.setVisibility(View.VISIBLE);

                    // A new adapter over the shared list is set on each load; auto-cycling runs
                    // back and forth with a cube rotation transition.
                    BookSliderAdapter adapt = new BookSliderAdapter(activity, sliderBooks);
                    slider.setSliderAdapter(adapt);

                    slider.setSliderTransformAnimation(SliderAnimations.CUBEINROTATIONTRANSFORMATION);
                    slider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
                    slider.startAutoCycle();

                    // The refresh spinner stops on this path, the empty one, or a JSONException.
                    refreshLayout.setRefreshing(false);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (activity != null && isAdded()) {
                refreshLayout.setRefreshing(false);
                showToast(getString(R.string.parse_error));
            }
        }
    }

    private void handleLastBooksError(VolleyError error) {
        // Each handled error stops the refresh spinner and shows its own message; an error of any
        // other type matches no branch.
        if (activity != null && isAdded()) {
            if (error instanceof NetworkError) {
                refreshLayout.setRefreshing(false);
                showToast(getString(R.string.no_internet));
            } else if (error instanceof ServerError) {
                refreshLayout.setRefreshing(false);
                showToast(getString(R.string.server_error));
            } else if (error instanceof AuthFailureError) {
                refreshLayout.setRefreshing(false);
                showToast(getString(R.string.auth_error));
            } else if (error instanceof ParseError) {
                refreshLayout.setRefreshing(false);
                showToast(getString(R.string.parse_error));
            } else if (error instanceof TimeoutError) {
                refreshLayout.setRefreshing(false);
                showToast(getString(R.string.time_out));
            }
        }
    }

    private void parseStores(String response) {
        Log.e("", "StoreResponse" + response);
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(response);
            // Comparing the serialized array with "[]" matches only an empty array, and isNull(0)
            // is then always true.
            if (jsonArray.toString().equalsIgnoreCase("[]") && jsonArray.isNull(0)) {
                storesEmptyLayout.setVisibility(View.VISIBLE);
                storesProgress.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Each store row becomes a Partner; a missing key throws, and the catch hides
                    // the progress bar while rows already added stay in the list.
                    Partner gPartner = new Partner(
                            jsonObject.getInt("id"),
                            jsonObject.getString("nom_entreprise"),
                            jsonObject.getString("type_id"),
                            jsonObject.getString("type"),
                            jsonObject.getString("adresse"),
                            jsonObject.getString("ville"),
                            jsonObject.getString("token"),
                            jsonObject.getString("image")
                    );
                    stores.add(gPartner);
                }

                // Vérifier que Fragment encore actif
                if (activity != null && isAdded()) {
                    storesEmptyLayout.setVisibility(View.GONE);
                    storesProgress.setVisibility(View.GONE);
                    // Stores scroll horizontally, and the adapter receives the root view's context
                    // rather than the activity.
                    storesAdapter = new CategoryAdapter(context, stores);
                    storesView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                    storesView.setAdapter(storesAdapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (activity != null && isAdded()) {
                storesProgress.setVisibility(View.GONE);
                showToast(getString(R.string.parse_error));
            }
        }
    }

    private void handleStoresError(VolleyError error) {
        // Only the progress bar and a message change here; the empty view keeps its state.
        if (activity != null && isAdded()) {
            if (error instanceof NetworkError) {
                storesProgress.setVisibility(View.GONE);
                showToast(getString(R.string.no_internet));
            } else if (error instanceof ServerError) {
                storesProgress.setVisibility(View.GONE);
                showToast(getString(R.string.server_error));
            } else if (error instanceof AuthFailureError) {
                storesProgress.setVisibility(View.GONE);
                showToast(getString(R.string.auth_error));
            } else if (error instanceof ParseError) {
                storesProgress.setVisibility(View.GONE);
                showToast(getString(R.string.parse_error));
            } else if (error instanceof TimeoutError) {
                storesProgress.setVisibility(View.GONE);
                showToast(getString(R.string.time_out));
            }
        }
    }

    private void openLibraries(View v) {
        // Opens the full list of bookstores.
        Intent intent = new Intent(activity, LibrairesActivity.class);
        startActivity(intent);
    }

    private void openAllBooks(View v) {
        // Opens the full book catalogue.
        Intent intent = new Intent(activity, AllBooksActivity.class);
        startActivity(intent);
    }

    /**
     * Clears all three lists before reloading, because the parsers append, and tells their adapters.
     * Without a network nothing is requested and the lists stay empty.
     */
    private void onRefresh(LinearLayout noNetwork) {

        // Each list is cleared only when non-empty, and its adapter is notified if one exists, so
        // the views drop old rows before the responses append new ones.
        if (!sliderBooks.isEmpty()) {
            sliderBooks.clear();
            if (slider.getSliderAdapter() != null) slider.getSliderAdapter().notifyDataSetChanged();
        }
        if (!stores.isEmpty()) {
            stores.clear();
            if (storesAdapter != null) storesAdapter.notifyDataSetChanged();
        }
        if (!books.isEmpty()) {
            books.clear();
            if (booksAdapter != null) booksAdapter.notifyDataSetChanged();
        }

        // The same three requests as in onCreateView, in the same order; the offline banner
        // follows the network state.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            loadLastBooks();
            loadStores();
            loadBooks();
            noNetwork.setVisibility(View.GONE);

        } else noNetwork.setVisibility(View.VISIBLE);
    }

    private void showToast(String message) {
        // Shown against the activity captured in onCreateView.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    // Remonte les ContextWrapper jusqu'à l'Activity
    private static Activity unwrapActivity(Context context) {
        // Walks the wrapper chain through getBaseContext until an Activity appears. If the chain
        // ends at a context that is not an Activity, the final cast throws ClassCastException; a
        // null context is returned as null.
        if (context instanceof Activity) return (Activity) context;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment container adds the returned root itself.
        binding = SliderHomeBinding.inflateWithGroup(inflater, container, false);
        View root = binding.getRootView();
        // rootView is the anchor view passed to showBookDialog for taps in the books list.
        rootView = root.getRootView();

        context = root.getContext();
        activity = getActivity();

        // One CartManager per created view, shared by every insert, update and clear.
        cart = new CartManager(activity);

        // The city is read once per view creation; addToCart compares it with each book's partner
        // city.
        city = new SessionManager(activity).getUser().getCity();

        // Starts the UpdatePanier service each time the view is created.
        context.startService(new Intent(activity, UpdatePanier.class));

        slider = binding.slider;
        sliderCard = binding.materialCard;
        storesEmptyLayout = binding.firstLayout;
        booksEmptyLayout = binding.secondLayout;
        storesProgress = binding.firstProgress;
        booksProgress = binding.secondProgress;
        storesView = binding.firstList;
        refreshLayout = binding.refreshLayout;
        booksView = binding.secondList;
        View librariesButton = binding.secondCard;
        View allBooksButton = binding.firstCard;
        LinearLayout noNetwork = binding.thirdLayout;

        librariesButton.setOnClickListener(this::openLibraries);
        allBooksButton.setOnClickListener(this::openAllBooks);

        // The lists must exist before the loads below, since the parsers append into them.
        sliderBooks = new ArrayList<>();
        books = new ArrayList<>();
        stores = new ArrayList<>();

        if (NetworkUtils.isNetworkAvailable(activity)) {
            loadLastBooks();
            loadStores();
            loadBooks();
            noNetwork.setVisibility(View.GONE);

        } else noNetwork.setVisibility(View.VISIBLE);

        // A pull clears the lists and reloads all three sections through onRefresh.
        refreshLayout.setOnRefreshListener(() -> onRefresh(noNetwork));
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        // Tied to the view lifecycle and active only while RESUMED, so the search item goes away
        // with the view.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.menu_accueil, menu);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_search) {
                    startActivity(new Intent(getContext(), SearchBooks.class));
                }
                // Returning false lets the activity and other providers still receive the item.
                return false;
            }

            @Override
            public void onPrepareMenu(Menu menu) {
                MenuProvider.super.onPrepareMenu(menu);
            }

            @Override
            public void onMenuClosed(Menu menu) {
                MenuProvider.super.onMenuClosed(menu);
            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the binding does not outlive the view.
        binding = null;
    }

    /**
     * Slider adapter over the shared sliderBooks list; it is an inner class so its holders can
     * call the fragment's showBookDialog.
     */
    private class BookSliderAdapter extends SliderViewAdapter {
        private final List<Book> books;
        private Context context;

        public BookSliderAdapter(Context context, List<Book> books) {
            this.books = books;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return books == null ? 0 : books.size();
        }

        @Override
        public BookViewHolder onCreateViewHolder(ViewGroup parent) {
            // Inflated without a parent, so the item layout's root layout params are not resolved
            // against one.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_container, null);
            return new BookViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SliderViewAdapter.ViewHolder viewHolder, int position) {
            bindBook((BookViewHolder) viewHolder, position);
        }

        public void bindBook(BookViewHolder holder, int position) {
            holder.bind(books.get(position));
        }

        class BookViewHolder extends SliderViewAdapter.ViewHolder {
            private final View itemView;
            private final AppCompatImageView image;
            private final TextView title;
            private final TextView author;

            public BookViewHolder(View itemView) {
                super(itemView);

                image = itemView.findViewById(R.id.book_cover);
                title = itemView.findViewById(R.id.book_name);
                author = itemView.findViewById(R.id.book_author);

                this.itemView = itemView;
            }

            private void openBookDialog(Book book, View v) {
                showBookDialog(v, book);
            }

            /**
             * Runs on every bind, so the click listener is replaced by one for the current book.
             */
            public void bind(Book book) {
                title.setText(book.getTitle());
                author.setText(book.getAuthor());

                String imageUrl = "https://books.example/api/" + book.getImage();

                // circleCrop cuts the cover into a circle, and thumbnail(0.25f) shows a
                // quarter-size version first.
                RequestOptions options = new RequestOptions()
                        .circleCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH);
                Glide.with(itemView.getContext())
                        .load(imageUrl)
                        .apply(options)
                        .thumbnail(0.25f)
                        .into(image);

                // The clicked item view becomes the dialog anchor, and showBookDialog unwraps its
                // context to reach the activity.
                itemView.setOnClickListener(v -> openBookDialog(book, v));
            }
        }
    }
}
