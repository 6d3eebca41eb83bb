/*
 * Shows the logged-in user's orders as a list fetched from a server. onCreateView reads the user
 * id from the session, and if the network is up, loadCommandes posts it through the shared Volley
 * queue. A success goes to parseCommandes, which fills the shared commandes list with Order
 * objects and attaches an OrderAdapter; a failure goes to handleError, which shows a message.
 * Tapping a row opens DetailsCommandes with that order through a result launcher, and an OK result
 * fetches the list again.
 */
package com.elvevo.elvevo.ui.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.viewbinding.ProgressListBinding;

import adapters.OrderAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Order;
import com.elvevo.elvevo.ui.DetailsCommandes;

import utils.NetworkUtils;
import utils.OrderClickListener;
import utils.SessionManager;
import utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandeFragment extends Fragment {

    private ProgressListBinding binding;
    private Context context;
    private Activity activity;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private String userId, userToken;
    /**
     * Replaced with a fresh list on each parse; openDetails indexes it by the adapter position, so
     * it matches the list given to the current adapter.
     */
    private List commandes;
    private OrderAdapter adapter;

    /**
     * Registered as a field initializer because an activity result launcher must be registered
     * before the fragment starts; each launch from openDetails routes its returned result to
     * onDetailsResult.
     */
    private final ActivityResultLauncher<Intent> detailsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> onDetailsResult(result)
    );

    public CommandeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is not attached to the container here; the fragment manager attaches the
        // returned view itself.
        binding = ProgressListBinding.inflateWithGroup(inflater, container, false);
        View view = binding.getRootView();
        context = view.getContext();
        activity = getActivity();
        //session
        SessionManager session = new SessionManager(activity);
        // Captured once per view creation and sent as id_user by every request this view makes.
        userId = session.getUser().getId();
        userToken = session.getUser().getToken();

        //find id
        progressBar = binding.loadingProgress;
        recyclerView = binding.itemList;
        emptyView = binding.titleText;

        // Loading starts only when a connection is reported; otherwise the user gets a toast and
        // no request is sent.
        if(NetworkUtils.isNetworkAvailable(activity)) {
            loadCommandes();
        } else {
            Toast.makeText(activity, activity.getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
        }

        return view;
    }

    private void loadCommandes() {
        // Hidden again by the parse or error path once the request completes.
        progressBar.setVisibility(View.VISIBLE);
          String url = "https://shop.example/api/user_get_commande.php";

        // Volley delivers on the main thread, passing the body string to parseCommandes or the
        // failure to handleError.
        Request request = new StringRequest(Request.Method.POST, url, response -> parseCommandes(response), error -> handleError(error)) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("id_user", userId);
                return params;
            }
        };
        // First timeout 3000 ms, one retry, multiplier 1: Volley adds the timeout times the
        // multiplier, so the retry waits 3000 + 3000 = 6000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
        VolleySingleton.getInstance(activity).addToRequestQueue(request);
    }

    private void parseCommandes(String response) {
        // A new list on every response, so a reload never appends to earlier results.
        commandes = new ArrayList();
        try {
            JSONArray jsonArray = new JSONArray(response);
            // An empty array means the user has no orders: spinner off, empty message shown, no
            // adapter set.
            if(jsonArray.length()==0) {
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                for(int i=0; i<jsonArray.length(); i++){
                    // Every key below is required; getInt or getString throws JSONException if one
                    // is missing, which abandons the whole list and lands in the catch block.
                    JSONObject data = jsonArray.getJSONObject(i);

                    Order order = new Order(
                            data.getInt("id"),
                            data.getInt("id_partnaire"),
                            data.getString("nom_partnaire"),
                            data.getString("phone_partnaire"),
                            data.getString("token_partnaire"),
                            data.getString("adresse_partnaire"),
                            data.getString("ville_partnaire"),
                            data.getString("user_prenom"),
                            data.getString("user_nom"),
                            data.getString("user_phone"),
                            data.getString("user_phone_momo"),
                            data.getString("user_adresse"),
                            data.getString("user_ville"),
                            data.getString("user_token"),
                            data.getString("date_achat"),
                            data.getString("heure_achat"),
                            data.getString("cout_total"),
                            data.getString("commande"),
                            data.getString("code_achat"),
                            data.getString("status"),
                            data.getString("note_cause"),
                            data.getString("status_user")
                    );
                    commandes.add(order);
                }

                // The response can arrive after the fragment has left its activity, so the adapter
                // is only attached while the fragment is still added.
                if(activity!=null && isAdded()) {
                    OrderClickListener listener = position -> openDetails(position);
                    adapter = new OrderAdapter(activity, commandes, listener);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    recyclerView.setAdapter(adapter);
                    progressBar.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, activity.getString(R.string.error_parse), Toast.LENGTH_LONG).show();
        }
    }

    private void handleError(VolleyError error) {
        // Errors that arrive after detachment are dropped. Each matched Volley error subclass
        // hides the spinner and shows its own message string.
        if(activity != null && isAdded()) {
            if(error instanceof NetworkError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.error_network), Toast.LENGTH_LONG).show();
            } else if(error instanceof ServerError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.error_server), Toast.LENGTH_LONG).show();
            } else if(error instanceof AuthFailureError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.error_auth_failure), Toast.LENGTH_LONG).show();
            } else if(error instanceof ParseError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.error_parse), Toast.LENGTH_LONG).show();
            } else if(error instanceof TimeoutError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.error_timeout), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the fragment stops referencing the destroyed view hierarchy through the
        // binding.
        binding = null;
    }


    // Envoyer les données à detail order ->

    // Retour de detail commande --------
    private void openDetails(int position) {
        Intent intent = new Intent(activity, DetailsCommandes.class);
        // The order at the tapped position is sent under the "commandes" key; the cast requires
        // Order to be Parcelable.
        intent.putExtra("commandes", (Parcelable) commandes.get(position));
        detailsLauncher.launch(intent);
    }

    private void onDetailsResult(ActivityResult result) {
        // Only RESULT_OK triggers a reload; a cancelled or other result leaves the list as it is.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (commandes.size() > 0) {
                commandes.clear();
            }
            // Fetches the orders again so changes made in the details screen appear.
            loadCommandes();
        }
    }

}
