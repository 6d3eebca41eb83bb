/*
 * Screen that downloads the whole book catalogue once and lets the user narrow it with a search
 * field. onCreate wires the toolbar and the query listener, then calls fetchBooks only when a
 * network is up. The Volley response goes to parseBooks, which fills the shared books list and
 * only then builds the BookCartAdapter; failures go to handleError, which shows a toast. Every
 * keystroke or submit passes through filterBooks, which does nothing until the adapter exists and
 * sets the no-result layout from the adapter's item count after each filter pass.
 */
package com.elvevo.elvevo.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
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

import adapters.BookCartAdapter;

import utils.NetworkUtils;
import utils.VolleySingleton;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists all books and narrows them by the text typed in the search field; the adapter's filter
 * matches title, author, price or category.
 */
public class SearchBooks extends AppCompatActivity {

    /**
     * Filled once by parseBooks, and the adapter is built on this same list.
     */
    private List<Book> books;
    private RecyclerView booksList;
    /**
     * Stays null until the response is parsed, which is why filterBooks checks it before
     * filtering.
     */
    private BookCartAdapter bookAdapter;
    private SearchView searchView;
    private LinearLayout noResult;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout is inflated with the light theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_books);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.search_view);
        booksList = findViewById(R.id.search_list);
        noResult = findViewById(R.id.layout_no_result);
        progressBar = findViewById(R.id.search_progress);

        books = new ArrayList<>();

        // Keeps the field expanded so the user can type without tapping the search icon first.
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.search_book));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterBooks(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterBooks(newText);
                return true;
            }
        });

        // Offline, no request is sent, the list stays empty and the progress bar is never shown.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            fetchBooks();
        } else {
            showToast(getString(R.string.no_network));
        }
    }

    private void filterBooks(String query) {
        // The list is filtered only once it has loaded.
        if (bookAdapter != null) {
            // Filtering runs asynchronously; the callback reads the item count after the results
            // are published, so the no-result layout appears only when nothing matched.
            bookAdapter.getFilter().filter(query, count ->
                    noResult.setVisibility(bookAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE));
        }
    }

    private void fetchBooks() {
        progressBar.setVisibility(View.VISIBLE);

        String url = "https://books-shop.example/store/get_all_books.php";

        Request request = new StringRequest(Request.Method.POST, url,
                this::parseBooks,
                this::handleError);

        // A 3000 ms timeout with one retry; Volley adds timeout times multiplier, so with 1.0 the
        // retry gets 6000 ms before handleError runs.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));

        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    private void parseBooks(String response) {
        Log.d("tag", response);
        progressBar.setVisibility(View.GONE);
        try {
            // A non-array body or a missing key throws JSONException, caught below; books parsed
            // before it stay in the list, but no adapter is attached.
            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Book book = new Book(jsonObject.getInt("id"), jsonObject.getInt("id_partnaire"), jsonObject.getString("title"), jsonObject.getString("image"),
                        jsonObject.getString("category_id"), jsonObject.getString("category"),
                        jsonObject.getString("description"), jsonObject.getString("auteur"),
                        jsonObject.getString("prix"), jsonObject.getString("prix_solde"), jsonObject.getString("quantite_page"),
                        jsonObject.getString("annee"), jsonObject.getString("etat"), jsonObject.getString("quantite"),
                        jsonObject.getString("partenaire_nom"), jsonObject.getString("partenaire_ville"));

                books.add(book);
            }

            bookAdapter = new BookCartAdapter(getApplicationContext(), books);
            booksList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            booksList.setAdapter(bookAdapter);

            // Applies what was typed while the list was loading; an empty query keeps every book.
            filterBooks(searchView.getQuery().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleError(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        // Only these five Volley error types get a message; any other VolleyError just hides the
        // progress bar.
        if (error instanceof NetworkError) {
            showToast(getString(R.string.no_connectivity_error));
        } else if (error instanceof ServerError) {
            showToast(getString(R.string.server_error));
        } else if (error instanceof AuthFailureError) {
            showToast(getString(R.string.auth_failure_error));
        } else if (error instanceof ParseError) {
            showToast(getString(R.string.parse_error));
        } else if (error instanceof TimeoutError) {
            showToast(getString(R.string.timeout_error));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
