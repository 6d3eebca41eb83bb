/*
 * Shows one order passed in as a Parcelable extra, labels its status, lists its books parsed from
 * a JSON string, and lets the client cancel a pending order or confirm a delivered one. Both
 * buttons start the same server chain. updateOrderStatus posts the new status and, on a reply of
 * exactly "0", hands off to confirmDelivery or notifyCancellation, and confirmDelivery in turn
 * calls notifyDeliveryNotification. The two notify methods push a message to the bookseller and,
 * once the push server answers with readable JSON, close the screen with RESULT_OK. id_user and
 * prenom are read from the session once in onCreate and reused by the requests, while progress_bar
 * is shared by the two notify steps.
 */
package com.elvevo.elvevo.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import adapters.OrderSummaryAdapter;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.model.Order;

import utils.NetworkUtils;
import utils.SessionManager;
import utils.VolleySingleton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsCommandes extends AppCompatActivity {

    /**
     * Session user id, read once in onCreate and sent as id_user by both status-update requests.
     */
    private String id_user;
    /**
     * Session first name, inserted into the push message texts sent to the bookseller.
     */
    private String prenom;
    /**
     * Spinner shown only while a bookseller push request is in flight.
     */
    private ProgressBar progress_bar;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setDefaultNightMode applies to the whole process, and calling it before super.onCreate
        // keeps this screen from being drawn in dark mode first.
        AppCompatDelegate.setDefaultNightMode( AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commande_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull fails at once if the theme supplies no action bar, instead of failing
        // later on a null call.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        SessionManager session = new SessionManager(getApplicationContext());
        id_user = session.getUser().getId();
        prenom = session.getUser().getFirstName();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The "commandes" extra is required: with no extras or no such key, the lines below throw
        // a NullPointerException.
        Order commandes = extras.getParcelable("commandes");

        TextView titre = findViewById(R.id.titre);
        TextView date = findViewById(R.id.date);
        TextView status = findViewById(R.id.status);
        TextView total = findViewById(R.id.total);
        RecyclerView recycler_view = findViewById(R.id.recycler_view);
        CardView cancel = findViewById(R.id.cancel);
        CardView deliver = findViewById(R.id.deliver);
        progress_bar = findViewById(R.id.progress_bar);

        titre.setText(commandes.getPartnerName());
        // The order's date and time strings are shown unchanged, joined by " à ".
        date.setText("Date d'achat : " + commandes.getPurchaseDate() + " à " + commandes.getPurchaseTime());
        total.setText(commandes.getTotalCost() + " FCFA");
        // Filled by the JSON loop below and handed to the adapter.
        List<Book> content = new ArrayList<>();

        // Status codes: "0" is pending and can be cancelled, "1" is in progress with no action,
        // "2" is delivered and can be confirmed unless already confirmed, and any other value is
        // shown as cancelled.
        switch (commandes.getStatus()){
            case"0":
                status.setText("En attente");
                status.setTextColor(DetailsCommandes.this.getResources().getColor(R.color.orange_background));
                status.setBackgroundColor(DetailsCommandes.this.getResources().getColor(R.color.orange_color));
                deliver.setVisibility(View.GONE);
                cancel.setVisibility(View.VISIBLE);
                // The network check runs on each tap rather than once when the screen loads.
                cancel.setOnClickListener(view -> {
                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        // Cancelling goes through updateOrderStatus with status "3"; any status
                        // other than "2" leads to the cancellation notice in notifyCancellation.
                        updateOrderStatus(commandes, "3");
                    }else{
                        // With no connection nothing is sent and the screen stays open.
                        Toast.makeText(getApplicationContext(), getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case "1":
                status.setText("En traitement");
                status.setTextColor(DetailsCommandes.this.getResources().getColor(R.color.green_color));
                status.setBackgroundColor(DetailsCommandes.this.getResources().getColor(R.color.green_background));
                deliver.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                break;
            case "2":
                status.setText("Livrée");
                status.setTextColor(DetailsCommandes.this.getResources().getColor(R.color.green_color));
                status.setBackgroundColor(DetailsCommandes.this.getResources().getColor(R.color.green_light));

                // getStatusUser "1" means the client already confirmed receipt, so the confirm
                // button stays hidden; confirmDelivery is what sets it to "1".
                if (commandes.getStatusUser().equals("1")){
                    cancel.setVisibility(View.GONE);
                    deliver.setVisibility(View.GONE);
                }else{
                    cancel.setVisibility(View.GONE);
                    deliver.setVisibility(View.VISIBLE);
                    deliver.setOnClickListener(view -> {

                        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                            // Delivery is a chain of three requests: updateOrderStatus sets
                            // status "2", confirmDelivery sets status_user "1", then the
                            // bookseller is notified. Each step runs only if the previous reply
                            // is exactly "0".
                            updateOrderStatus(commandes, "2");
                        }else{
                            Toast.makeText(getApplicationContext(), getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                        }

                    });
                }
                break;
            default:
                status.setText("Annulée");
                status.setTextColor(DetailsCommandes.this.getResources().getColor(R.color.green_color));
                status.setBackgroundColor(DetailsCommandes.this.getResources().getColor(R.color.red_background));
                deliver.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                break;
        }

        // Logs the raw order JSON before it is parsed.
        Log.d("tag",commandes.getUserOrder());
        try {
            // getUserOrder holds a JSON array of cart lines, and each object needs all eleven keys
            // read below, with id and id_partnaire as integers.
            JSONArray productArr = new JSONArray(commandes.getUserOrder());
            for (int i = 0; i<productArr.length(); i++){
                JSONObject productObj = productArr.getJSONObject(i);
                content.add(new Book(productObj.getInt("id"), productObj.getInt("id_partnaire"), productObj.getString("title"), productObj.getString("category"), productObj.getString("description"), productObj.getString("auteur"), productObj.getString("prix"), productObj.getString("annee"), productObj.getString("etat"), productObj.getString("quantitePanier"), productObj.getString("quantitePanierFinal")));
                // The adapter and layout manager are rebuilt on each pass, so after the last
                // element the list shows every parsed book. An empty array leaves the list with no
                // adapter.
                OrderSummaryAdapter adapter = new OrderSummaryAdapter(getApplicationContext(), content);
                recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recycler_view.setAdapter(adapter);
            }

        } catch (JSONException e) {
            // A bad element stops the loop, but the books parsed before it stay on screen because
            // the adapter was already set for them.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar Up arrow acts like Back. With no break, the call still falls through to
            // the super call below.
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    private void notifyDeliveryNotification(Order commandes){
        final String titre = "Confirmation livraison";
        final String message = "Le client "+ prenom +" confirme que sa commande a été livrée.";
        final String reponse = "Le libraire "+commandes.getPartnerName()+" a été notifié.";
        // Shown before the request is queued and hidden again in every reply branch and in each
        // handled error type.
        progress_bar.setVisibility(View.VISIBLE);
        // Sends a push through the server to the bookseller's Firebase token. Any other success and
        // failure values still close the screen with RESULT_OK, only without the confirmation
        // toast; an unreadable reply is shown as an error, like a Volley parse error.
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/app/notif_app/push_smart_partenaire.php", s -> {
            try {
                JSONObject object = new JSONObject(s);
                String success = object.getString("success");
                String failure = object.getString("failure");

                // For example, the reply {"success":"1","failure":"0"} passes this test and leads
                // to the toast naming the bookseller.
                if(success.equals("1") && failure.equals("0")){
                    progress_bar.setVisibility(View.GONE);
                    setResult(RESULT_OK, new Intent());
                    // finish() runs before the toast, and the toast uses the application context,
                    // so it still appears after the screen closes.
                    finish();
                    Toast.makeText(getApplicationContext(), reponse, Toast.LENGTH_LONG).show();
                }else {
                    Log.d("TAG",s);
                    progress_bar.setVisibility(View.GONE);
                    setResult(RESULT_OK, new Intent());
                    finish();
                }

            } catch (JSONException e) {
                // A reply that is not JSON, or lacks "success" or "failure", lands here and the
                // screen stays open.
                e.printStackTrace();
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.volley_parseJSON_error), Toast.LENGTH_LONG).show();
            }

        }, volleyError -> {

            // Each known Volley error type hides the spinner and shows its own message. The screen
            // stays open, so the user can tap the button again.
            if (volleyError instanceof NetworkError) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.volley_network_error), Toast.LENGTH_LONG).show();
            } else if (volleyError instanceof ServerError) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.volley_server_error), Toast.LENGTH_LONG).show();
            } else if (volleyError instanceof AuthFailureError) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.volley_authFailure_error), Toast.LENGTH_LONG).show();
            } else if (volleyError instanceof ParseError) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.volley_parseJSON_error), Toast.LENGTH_LONG).show();
            } else if (volleyError instanceof TimeoutError) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.volley_timeout_error), Toast.LENGTH_LONG).show();
            }

        }) {
            @Override
            protected Map getParams() {

                Map params = new HashMap<>();
                params.put("title", titre);
                params.put("message", message);
                // The bookseller's Firebase token stored on the order selects the device that
                // receives the push.
                params.put("firebase_token", commandes.getPartnerToken());

                return params;
            }
        };
        // 3000 ms timeout, one retry and backoff 1.0. On retry Volley adds timeout × multiplier,
        // so the second attempt waits 6000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    // Marks the order as received by the client, then notifies the bookseller
    private void confirmDelivery(Order commandes){

        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/app/update_commande_user.php", s -> {
            Log.e("status ok : ", s);

            // Any reply other than exactly "0", including one with trailing whitespace, stops the
            // chain here. The status update from updateOrderStatus has already been answered with
            // "0" by this point.
            if (s.equals("0")) {
                notifyDeliveryNotification(commandes);
            } else {
                Toast.makeText(getApplicationContext(), "Vous n'êtes pas en mesure de modifier le statut de la commande", Toast.LENGTH_LONG).show();

            }
        }, volleyError -> {
            // The spinner is not visible yet at this step, so only the generic message is shown.
            Toast.makeText(getApplicationContext(), "Vous n'êtes pas en mesure de modifier le statut de la commande", Toast.LENGTH_LONG).show();
        }) {
            @Override
            protected Map getParams() {

                Map params = new HashMap<>();
                params.put("id", String.valueOf(commandes.getId()));
                params.put("id_user", id_user);
                // "1" is the value the delivered branch of onCreate checks in order to hide the
                // confirm button.
                params.put("status_user", "1");

                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Sends the new order status; statut "2" continues to confirmDelivery, and any other value
     * continues to notifyCancellation once the server replies "0".
     */
    private void updateOrderStatus(Order commandes, String statut){

        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/app/update_commande.php", s -> {
            Log.e("status ok : ", s);

            // The reply is compared as a whole string, so "0" followed by a newline counts as
            // failure.
            if (s.equals("0")) {

                // status "2" confirms the delivery, any other status cancels the order
                if (statut.equals("2")){
                    confirmDelivery(commandes);
                }else{
                    notifyCancellation(commandes, statut);
                }

            } else {
                Toast.makeText(getApplicationContext(), "Vous n'êtes pas en mesure de modifier le statut de la commande", Toast.LENGTH_LONG).show();

            }
        }, volleyError -> {
            Toast.makeText(getApplicationContext(), "Vous n'êtes pas en mesure de modifier le statut de la commande", Toast.LENGTH_LONG).show();
        }) {
            @Override
            protected Map getParams() {

                Map params = new HashMap<>();
                params.put("id", String.valueOf(commandes.getId()));
                params.put("id_user", id_user);
                // The only values passed here from onCreate are "3" for cancel and "2" for
                // delivery.
                params.put("status", statut);

                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Mirrors notifyDeliveryNotification with cancellation wording. A readable
     * {"success":"1","failure":"0"} reply closes the screen and shows the toast, other readable
     * replies close it silently, and an unreadable reply keeps it open.
     */
    private void notifyCancellation(Order commandes, String statut){
        final String titre = "Commande annulée";
        final String message = "Le client "+prenom+" a annulé sa commande.";
        final String reponse = "Le libraire "+commandes.getPartnerName()+" a été notifié que la commande est annulée.";
        progress_bar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/app/notif_app/push_smart_partenaire.php", s -> {
            try {
                JSONObject object = new JSONObject(s);
                String success = object.getString("success");
                String failure = object.getString("failure");

                if(success.equals("1") && failure.equals("0")){
                    progress_bar.setVisibility(View.GONE);
                    setResult(RESULT_OK, new Intent());
                    finish();
                    Toast.makeText(getApplicationContext(), reponse, Toast.LENGTH_LONG).show();
                }else {
                    Log.d("TAG",s);
                    progress_bar.setVisibility(View.GONE);
                    setResult(RESULT_OK, new Intent());
                    finish();
                }

            } catch (JSONException e) {
                // Same outcome as in the delivery push: the spinner is hidden, an error toast is
                // shown, and the order screen remains open.
                e.printStackTrace();
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.volley_parseJSON_error), Toast.LENGTH_LONG).show();
            }

        }, volleyError -> {

            if (volleyError instanceof NetworkError) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.volley_network_error), Toast.LENGTH_LONG).show();
            } else if (volleyError instanceof ServerError) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.volley_server_error), Toast.LENGTH_LONG).show();
            } else if (volleyError instanceof AuthFailureError) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.volley_authFailure_error), Toast.LENGTH_LONG).show();
            } else if (volleyError instanceof ParseError) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.volley_parseJSON_error), Toast.LENGTH_LONG).show();
            } else if (volleyError instanceof TimeoutError) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.volley_timeout_error), Toast.LENGTH_LONG).show();
            }

        }) {
            @Override
            protected Map getParams() {

                Map params = new HashMap<>();
                params.put("title", titre);
                params.put("message", message);
                params.put("firebase_token", commandes.getPartnerToken());

                return params;
            }
        };
        // Same timing as the other requests: 3 s for the first attempt, then one retry at 6 s.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1.0f));
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }
}
