/*
 * Lists stores in a two-column grid, fetched from the store endpoint through the shared Volley
 * queue. onCreate loads once if a network is available. A swipe-to-refresh clears the list, waits
 * two seconds, checks the network again and reloads. showStores appends one Partner per array
 * element to the stores list and attaches a new adapter. showError and the parse-error path stop
 * the refresh indicator and show a toast.
 */
package com.elvevo.elvevo.ui.plusactivities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import adapters.CategoryAdapter;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Partner;

import utils.NetworkUtils;
import utils.VolleySingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibrairesActivity extends AppCompatActivity {
    /**
     * Created once in onCreate and reused. Each load appends to it and only refreshStores clears
     * it, so a reload without clearing would repeat every store.
     */
    private List stores;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView storesList;
    private CategoryAdapter storeAdapter;
    private LinearLayout emptyLayout;

    /**
     * Called from onCreate or, after a swipe, from checkNetworkAndLoad. It turns the indicator on;
     * showStores, the parse-error catch and the matched branches of showError turn it off.
     */
    private void loadStores(){
        //Showing refresh indicator
        refreshLayout.setRefreshing(true);

        Request storeRequest;

        storeRequest = new JsonArrayRequest(Request.Method.GET, "https://books-api.example/api/get_stores.php", null,
                this::showStores,
                this::showError);

        // The timeout is 3000 ms with one retry. With a backoff multiplier of 1, the retry gets
        // 6000 ms, about 9 s in all before showError runs.
        storeRequest.setRetryPolicy(new DefaultRetryPolicy(3000,1,1));

        //Adding request to Volley queue
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(storeRequest);
    }

    private void showStores(JSONArray response){
        //Logging response
        Log.d("tag", response.toString());

        try {
            // For an empty array the string form is "[]", and isNull(0) is true because index 0 is
            // out of range. So the empty layout is shown exactly when no stores come back.
            if (response.toString().equalsIgnoreCase("[]") && response.isNull(0)){
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            }else{
                // One malformed element throws JSONException. That skips the adapter setup; the
                // refresh indicator is stopped and the parsing error shown instead.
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
                //Creating adapter object
                storeAdapter = new CategoryAdapter(getApplicationContext(), stores);

                //Set number of columns
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

                //Adding adapter to storesList
                storesList.setLayoutManager(mLayoutManager);
                // Each successful load replaces the adapter and layout manager with new ones built
                // on the same stores list.
                storesList.setAdapter(storeAdapter);

                refreshLayout.setRefreshing(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), getString(R.string.parsing_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only these five Volley error types stop the indicator and show a toast. NoConnectionError is
     * a NetworkError subclass and gets the no-internet message; any other type leaves the
     * indicator spinning.
     */
    private void showError(VolleyError error){
        if (error instanceof NetworkError) {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        } else if (error instanceof ServerError) {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), getString(R.string.server_error), Toast.LENGTH_LONG).show();

        } else if (error instanceof AuthFailureError) {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), getString(R.string.authentification_error), Toast.LENGTH_LONG).show();

        } else if (error instanceof ParseError) {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), getString(R.string.parsing_error), Toast.LENGTH_LONG).show();

        } else if (error instanceof TimeoutError) {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getApplicationContext(), getString(R.string.timeout_error), Toast.LENGTH_LONG).show();
        }
    }

    private void checkNetworkAndLoad(){
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())){

            //Start fetch stores
            loadStores();
        }else{
            // No request is sent, so the indicator started by the swipe has to be stopped here.
            refreshLayout.setRefreshing(false);
            showToast(getString(R.string.no_connection));
        }
    }

    /**
     * The list is cleared at once, but the load waits 2000 ms. The no-argument Handler binds to
     * the current thread's looper, the main thread here, so checkNetworkAndLoad runs there while
     * the indicator keeps spinning.
     */
    private void refreshStores(){
        if (!stores.isEmpty()) {
            stores.clear();
        }

            //Showing refresh animation before making http call
            new Handler().postDelayed(this::checkNetworkAndLoad,2000);
    }

    private void showToast(String message){
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libraire);

        //Get toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        //Capture view elements
        refreshLayout = findViewById(R.id.refreshLayout);
        storesList = findViewById(R.id.stores_list);
        emptyLayout = findViewById(R.id.layout_empty_stores);

        // Must be created before the first load, because showStores appends to it and
        // refreshStores clears it.
        stores = new ArrayList<>();

        //Load stores
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())){

            //Start fetch stores
            loadStores();
        }else{
            // Without a network only a toast is shown; the indicator was never started, so there
            // is nothing to stop. Swiping to refresh, set up just below, is the way to retry.
            showToast(getString(R.string.no_connection));
        }

        //Stores
        refreshLayout.setOnRefreshListener(this::refreshStores);

        //Color schemes
        refreshLayout.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light)
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // back button pressed
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
