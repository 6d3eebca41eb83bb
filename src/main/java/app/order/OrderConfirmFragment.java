package app.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.ui.HomeActivity;

import app.storage.CartManager;

import utils.NetworkUtils;
import utils.SessionManager;
import utils.VolleySingleton;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmFragment extends BottomSheetDialogFragment {

    private static final String TAG = "TAG";

    private Context context;
    private Activity activity;

    private String partnerId, partnerName, partnerPhone, partnerToken, partnerAddress, partnerCity,
            userId, userFirstName, userLastName, userAddress, userCity, userToken, userPhone,
            totalCost, orderDetails, momoPhone;

    private SessionManager userSession;
    private CartManager cart;
    private ProgressBar progressBar;

    /**
     * Posts the order paying with the account phone: the given phone is sent in both user_phone
     * and user_phone_momo.
     */
    private void submitOrderWithPhone(String phone) {
        progressBar.setVisibility(View.VISIBLE);

        // log
        Log.e("", "id_partnaire : " + partnerId);
        Log.e("", "id_user : " + userId);
        Log.e("", "nom_partnaire : " + partnerName);
        Log.e("", "phone_partnaire : " + partnerPhone);
        Log.e("", "adresse_partnaire : " + partnerAddress);
        Log.e("", "ville_partnaire : " + partnerCity);
        Log.e("", "user_prenom : " + userFirstName);
        Log.e("", "user_nom : " + userLastName);
        Log.e("", "user_phone : " + phone);
        Log.e("", "user_phone_momo : " + phone);
        Log.e("", "user_adresse : " + userAddress);
        Log.e("", "user_ville : " + userCity);
        Log.e("", "cout : " + totalCost);
        Log.e("", "commandes : " + orderDetails);

        String url = "https://ca-elvevo.com/elvevo/user_commande.php";
        Request stringRequest = new StringRequest(Request.Method.POST, url, this::onOrderResponse, this::onOrderError) {

            /**
             * Passing the order as POST parameters
             **/
            @Override
            protected Map getParams() {
                // The POST keys must match what user_commande.php reads; most mirror the argument
                // keys read in onViewCreated.
                Map params = new HashMap<>();
                params.put("id_partnaire", partnerId);
                params.put("id_user", userId);
                params.put("nom_partnaire", partnerName);
                params.put("phone_partnaire", partnerPhone);
                params.put("token_partnaire", partnerToken);
                params.put("adresse_partnaire", partnerAddress);
                params.put("ville_partnaire", partnerCity);
                params.put("user_prenom", userFirstName);
                params.put("user_nom", userLastName);
                params.put("user_phone", phone);
                params.put("user_phone_momo", phone);
                params.put("user_adresse", userAddress);
                params.put("user_ville", userCity);
                params.put("user_token", userToken);
                params.put("cout_total", totalCost);
                params.put("commande", orderDetails);

                return params;
            }
        };

        // Set the timeout in milliseconds (3 seconds)
        int timeoutMs = 3000;

        // No retry: a resent order POST would place the order twice
        int maxRetries = 0;

        // Set the backoff multiplier (e.g., 1.0 for no backoff)
        float backoffMultiplier = 1.0f;

        // Create a custom RetryPolicy
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);

        // Set the custom RetryPolicy to the request
        stringRequest.setRetryPolicy(retryPolicy);

        /**
         * Adding request to request queue
         */
        VolleySingleton.getInstance(activity).addToRequestQueue(stringRequest);

    }

    /**
     * Posts the order paying with a MoMo number: phone fills user_phone and the momoPhone field
     * fills user_phone_momo, so momoPhone must be set before this is called.
     */
    private void submitOrderWithMomo(String phone) {
        progressBar.setVisibility(View.VISIBLE);

        // log
        Log.e("", "id_partnaire : " + partnerId);
        Log.e("", "id_user : " + userId);
        Log.e("", "nom_partnaire : " + partnerName);
        Log.e("", "phone_partnaire : " + partnerPhone);
        Log.e("", "adresse_partnaire : " + partnerAddress);
        Log.e("", "ville_partnaire : " + partnerCity);
        Log.e("", "user_prenom : " + userFirstName);
        Log.e("", "user_nom : " + userLastName);
        Log.e("", "user_phone : " + phone);
        Log.e("", "user_phone_momo : " + momoPhone);
        Log.e("", "user_adresse : " + userAddress);
        Log.e("", "user_ville : " + userCity);
        Log.e("", "cout : " + totalCost);
        Log.e("", "commandes : " + orderDetails);

        String url = "https://ca-elvevo.com/elvevo/user_commande.php";
        Request stringRequest = new StringRequest(Request.Method.POST, url, this::onMomoOrderResponse, this::onMomoOrderError) {

            /**
             * Passing the order as POST parameters
             **/
            @Override
            protected Map getParams() {
                // Same keys as the phone path; only user_phone_momo differs.
                Map params = new HashMap<>();
                params.put("id_partnaire", partnerId);
                params.put("id_user", userId);
                params.put("nom_partnaire", partnerName);
                params.put("phone_partnaire", partnerPhone);
                params.put("token_partnaire", partnerToken);
                params.put("adresse_partnaire", partnerAddress);
                params.put("ville_partnaire", partnerCity);
                params.put("user_prenom", userFirstName);
                params.put("user_nom", userLastName);
                params.put("user_phone", phone);
                params.put("user_phone_momo", momoPhone);
                params.put("user_adresse", userAddress);
                params.put("user_ville", userCity);
                params.put("user_token", userToken);
                params.put("cout_total", totalCost);
                params.put("commande", orderDetails);

                return params;
            }
        };

        // Set the timeout in milliseconds (3 seconds)
        int timeoutMs = 3000;

        // No retry: a resent order POST would place the order twice
        int maxRetries = 0;

        // Set the backoff multiplier (e.g., 1.0 for no backoff)
        float backoffMultiplier = 1.0f;

        // Create a custom RetryPolicy
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);

        // Set the custom RetryPolicy to the request
        stringRequest.setRetryPolicy(retryPolicy);

        /**
         * Adding request to request queue
         */
        VolleySingleton.getInstance(activity).addToRequestQueue(stringRequest);

    }

    /**
     * The server signals success with the exact body "0"; any other body, including whitespace
     * around it, takes the error branch.
     */
    private void onOrderResponse(String rep) {
        Log.e("rep", rep);

        if (rep.equals("0")) {
            // The cart is cleared before any notification is sent, so a failed partner or admin
            // push leaves the order placed and the cart empty.
            cart.clearCart();

            // notify the bookstore and the admins of the new order
            sendCustomerOrderNotification();

        } else {
            String msg = "Une erreur est survenue. Veuillez recommencer !";
            progressBar.setVisibility(View.GONE);
            showToast(msg);
        }
    }

    private void onOrderError(VolleyError error) {
        // Volley may deliver the error after the sheet has been dismissed; this guard keeps the
        // toast and view updates from running on a detached fragment. VolleyError kinds outside
        // these five branches show nothing.
        if (activity != null && isAdded()) {
            if (error instanceof NetworkError) {
                String err = "Impossible de se connecter à Internet … Veuillez vérifier votre connexion !";

                progressBar.setVisibility(View.GONE);
                showToast(err);

            } else if (error instanceof ServerError) {
                String err = "Impossible de trouver le serveur. Veuillez réessayer après un certain temps !";

                progressBar.setVisibility(View.GONE);
                showToast(err);

            } else if (error instanceof AuthFailureError) {
                // AuthFailureError gets the same connection message as NetworkError.
                String err = "Impossible de se connecter à Internet … Veuillez vérifier votre connexion !";

                progressBar.setVisibility(View.GONE);
                showToast(err);

            } else if (error instanceof ParseError) {
                String err = "Erreur d'analyse … Veuillez réessayer après un certain temps !";

                progressBar.setVisibility(View.GONE);
                showToast(err);


            } else if (error instanceof TimeoutError) {
                String err = "Délai de connection dépassé … Veuillez vérifier votre connexion Internet !";

                progressBar.setVisibility(View.GONE);
                showToast(err);

            }
        }
    }

    /**
     * Same "0" success rule as onOrderResponse; both lead to the same notification chain.
     */
    private void onMomoOrderResponse(String rep) {
        Log.e("rep", rep);

        if (rep.equals("0")) {
            cart.clearCart();

            // notify the bookstore and the admins of the new order
            sendCustomerOrderNotification();

        } else {
            String msg = "Une erreur est survenue. Veuillez recommencer !";
            progressBar.setVisibility(View.GONE);
            showToast(msg);
        }
    }

    /**
     * Identical to onOrderError; kept separate because the MoMo request is wired to its own
     * callbacks.
     */
    private void onMomoOrderError(VolleyError error) {
        if (activity != null && isAdded()) {
            if (error instanceof NetworkError) {
                String err = "Impossible de se connecter à Internet … Veuillez vérifier votre connexion !";

                progressBar.setVisibility(View.GONE);
                showToast(err);

            } else if (error instanceof ServerError) {
                String err = "Impossible de trouver le serveur. Veuillez réessayer après un certain temps !";

                progressBar.setVisibility(View.GONE);
                showToast(err);

            } else if (error instanceof AuthFailureError) {
                String err = "Impossible de se connecter à Internet … Veuillez vérifier votre connexion !";

                progressBar.setVisibility(View.GONE);
                showToast(err);

            } else if (error instanceof ParseError) {
                String err = "Erreur d'analyse … Veuillez réessayer après un certain temps !";

                progressBar.setVisibility(View.GONE);
                showToast(err);


            } else if (error instanceof TimeoutError) {
                String err = "Délai de connection dépassé … Veuillez vérifier votre connexion Internet !";

                progressBar.setVisibility(View.GONE);
                showToast(err);

            }
        }
    }

    /**
     * Sends one push to a single admin; recipientId is sent as the firebase_token, and
     * bookstoreName only fills the message text.
     */
    private void sendAdminPush(String recipientId, String bookstoreName) {

        String message = "Le libraire " + bookstoreName + " a une nouvelle commande.";

        // volley post request
        String url_n = "https://ca-elvevo.com/elvevo/notif_elvevo/push_smart_admin.php";
        Request stringRequest = new StringRequest(Request.Method.POST, url_n, OrderConfirmFragment::logAdminNotifResponse, OrderConfirmFragment::onAdminNotifError) {
            /**
             * Passing the notification as POST parameters
             */
            @Override
            protected Map getParams() {
                // For bookstoreName "X" the message reads "Le libraire X a une nouvelle
                // commande.".
                Map params = new HashMap();
                params.put("title", "Nouvelle commande");
                params.put("message", message);
                params.put("firebase_token", recipientId);

                return params;
            }
        };

        // Set the timeout in milliseconds (3 seconds)
        int timeoutMs = 3000;

        // Set the number of retries (1 retry)
        int maxRetries = 1;

        // Set the backoff multiplier (e.g., 1.0 for no backoff)
        float backoffMultiplier = 1.0f;

        // Create a custom RetryPolicy
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);

        // Set the custom RetryPolicy to the request
        stringRequest.setRetryPolicy(retryPolicy);

        /**
         * Adding request to request queue
         */
        VolleySingleton.getInstance(activity).addToRequestQueue(stringRequest);

    }

    /**
     * Fires two independent request chains: the admin token fetch (one push per admin) and the
     * partner push. Only the partner push response drives the progress bar and the closing dialog;
     * the admin chain never touches the UI.
     */
    private void sendCustomerOrderNotification() {

        String partnerMessage = "Le client " + userLastName + " a commandé. Merci.";
        String doneMessage = "Le libraire " + partnerName + " a été notifié.";

        // send order notification to the admins
        fetchAdminTokens(partnerName);

        // show progress bar
        progressBar.setVisibility(View.VISIBLE);

        // volley post request: send order notification to partner
        String url_p = "https://ca-elvevo.com/elvevo/notif_elvevo/push_smart_partenaire.php";
        // doneMessage is captured here so the toast can name the bookstore once the push answers,
        // e.g. "Le libraire X a été notifié.".
        Request stringRequest = new StringRequest(Request.Method.POST, url_p, rep -> onPartnerNotifResponse(doneMessage, rep), this::onPartnerNotifError) {
            /**
             * Passing the notification as POST parameters
             */
            @Override
            protected Map getParams() {
                // partnerToken comes from the fragment arguments; the partner sees the customer's
                // last name in partnerMessage.
                Map params = new HashMap();
                params.put("title", "Nouvelle commande");
                params.put("message", partnerMessage);
                params.put("firebase_token", partnerToken);

                return params;
            }
        };

        // Set the timeout in milliseconds (3 seconds)
        int timeoutMs = 3000;

        // Set the number of retries (1 retry)
        int maxRetries = 1;

        // Set the backoff multiplier (e.g., 1.0 for no backoff)
        float backoffMultiplier = 1.0f;

        // Create a custom RetryPolicy
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);

        // Set the custom RetryPolicy to the request
        stringRequest.setRetryPolicy(retryPolicy);

        /**
         * Adding request to request queue
         */
        VolleySingleton.getInstance(activity).addToRequestQueue(stringRequest);

    }

    public void fetchAdminTokens(String bookstoreName) {
        // fetch the tokens of all admins

        String url_t = "https://ca-elvevo.com/elvevo/get_token.php";
        // The token list comes back as a JSON array of objects each holding a "token" string, as
        // read in notifyAdmins.
        Request jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url_t, null, rep -> notifyAdmins(bookstoreName, rep), OrderConfirmFragment::onAdminTokenError);

        // Set the timeout in milliseconds (3 seconds)
        int timeoutMs = 3000;

        // Set the number of retries (1 retry)
        int maxRetries = 1;

        // Set the backoff multiplier (e.g., 1.0 for no backoff)
        float backoffMultiplier = 1.0f;

        // Create a custom RetryPolicy
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);

        // Set the custom RetryPolicy to the request
        jsonArrayRequest.setRetryPolicy(retryPolicy);

        /**
         * Adding request to request queue
         */
        VolleySingleton.getInstance(activity).addToRequestQueue(jsonArrayRequest);

    }

    /**
     * Sends one push per admin token, each as its own request. An entry without a "token" string
     * throws JSONException, which is printed and skipped so the other admins are still notified.
     * An empty array sends nothing.
     */
    private void notifyAdmins(String bookstoreName, JSONArray jsonArray) {

        Log.e(TAG, "ADMINS : " + jsonArray.length());

        // Loop through the array and send a push to each admin token
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                sendAdminPush(jsonObject.getString("token"), bookstoreName);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Static with an empty body so a failed token fetch is ignored and holds no reference to the
     * fragment.
     */
    private static void onAdminTokenError(VolleyError error) {}

    /**
     * Static, so a late admin push response only logs and never touches the fragment or its views.
     */
    private static void logAdminNotifResponse(String rep) {
        Log.e(TAG, "NOTIF ADMINS : " + rep);

        try {
            // initializing our json object
            JSONObject jsonObj = new JSONObject(rep);
            String success = jsonObj.getString("success");
            String failure = jsonObj.getString("failure");

            // Same success test as the partner push: "success" must be "1" and "failure" "0";
            // anything else is only logged.
            if (success.equals("1") && failure.equals("0")) {
                Log.e(TAG, "Notif c'est ok");

            } else {
                Log.e(TAG, rep);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Admin push failures are ignored; the customer flow does not wait on them.
     */
    private static void onAdminNotifError(VolleyError error) {}

    public static OrderConfirmFragment newInstance() {
        return new OrderConfirmFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.bottom_sheet_order_confirm, viewGroup, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the attached period only and cleared in onDetach.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.context = view.getContext();
        this.activity = getActivity();

        // cart
        cart = new CartManager(activity);

        // get session
        userSession = new SessionManager(activity);  // get session data

        userId = userSession.getUser().getId();
        userFirstName = userSession.getUser().getFirstName();
        userLastName = userSession.getUser().getLastName();
        userToken = userSession.getUser().getToken();
        userPhone = userSession.getUser().getPhone();
        userCity = userSession.getUser().getCity();

        // getArguments() must be non-null and carry these keys; a missing key yields null, which
        // is then displayed and posted as is.
        partnerId = getArguments().getString("id_partnaire");
        partnerName = getArguments().getString("nom_partnaire");
        partnerPhone = getArguments().getString("phone_partnaire");
        partnerToken = getArguments().getString("token_partnaire");
        partnerAddress = getArguments().getString("adresse_partnaire");
        partnerCity = getArguments().getString("ville_partnaire");
        userAddress = getArguments().getString("user_adresse");
        totalCost = getArguments().getString("cout_total");
        orderDetails = getArguments().getString("commande");

        // widgets
        TextView txtStoreName = view.findViewById(R.id.bookstore_name);
        TextView txtTotalCost = view.findViewById(R.id.total_cost);
        TextView txtMomoPhone = view.findViewById(R.id.momo_phone);
        RadioGroup radioGroup = view.findViewById(R.id.radio_options);
        RadioButton radioNo = view.findViewById(R.id.radio_noyes);
        RadioButton radioYes = view.findViewById(R.id.radio_yesno);
        progressBar = view.findViewById(R.id.bar);
        LinearLayout momoEditForm = view.findViewById(R.id.momo_number_form);
        EditText momoNumberText = view.findViewById(R.id.user_momo);

        // display store name
        txtStoreName.setText(partnerName);

        // display total cost
        String total = "Coût total : " + totalCost + " FCFA";
        txtTotalCost.setText(total);

        // display store phone number
        txtMomoPhone.setText(partnerPhone);

        //confirm button
        CardView cardConfirmButton = view.findViewById(R.id.confirm_button);
        //cancel button
        CardView cardCancelButton = view.findViewById(R.id.cancel_button);

        // Keeps the MoMo form visibility in step with the chosen option while the sheet is open.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onPaymentChoiceChanged(momoEditForm, momoNumberText, group, checkedId));

        // Applies the initial checked state from the layout, since the change listener only fires
        // on later changes.
        if (radioYes.isChecked()) {
            momoEditForm.setVisibility(View.GONE);
            this.userPhone = userSession.getUser().getPhone();
        }

        if (radioNo.isChecked()) {
            momoEditForm.setVisibility(View.VISIBLE);
            this.momoPhone = momoNumberText.getText().toString().trim();
        }

        cardConfirmButton.setOnClickListener(v -> onConfirmClicked(radioGroup, momoNumberText, radioYes, momoEditForm, radioNo, v));

        cardCancelButton.setOnClickListener(this::onCancelClicked);

    }

    /**
     * "Oui" hides the MoMo form and uses the session phone; any other label shows the form and
     * reads whatever the field holds at that moment, so the value is read again on confirm.
     */
    private void onPaymentChoiceChanged(LinearLayout momoEditForm, EditText momoNumberText, RadioGroup group, int checkedId) {
        RadioButton radioButton = group.findViewById(checkedId);
        String text = radioButton.getText().toString();

        if (text.equals("Oui")) {
            momoEditForm.setVisibility(View.GONE);
            this.userPhone = userSession.getUser().getPhone();

        } else {
            momoEditForm.setVisibility(View.VISIBLE);
            this.momoPhone = momoNumberText.getText().toString().trim();
        }

    }

    /**
     * Runs the whole confirm flow: resolve which phone to use from the selected radio button,
     * re-sync the MoMo form, then submit only if a network is available. momoPhone is cleared when
     * "Oui" is checked, so the MoMo path is taken only with "Non" and a number.
     */
    private void onConfirmClicked(RadioGroup radioGroup, EditText momoNumberText, RadioButton radioYes, LinearLayout momoEditForm, RadioButton radioNo, View v) {
        // The progress bar shows while an order is being sent; a second tap then sends nothing.
        if (progressBar.getVisibility() == View.VISIBLE) return;
        //checks if user has clicked at least one radio buttons
        int selectedId = radioGroup.getCheckedRadioButtonId();
        // RadioGroup reports -1 when no button is checked; returning here keeps an order from
        // being sent without a payment choice.
        if (selectedId == -1) {
            String str = "Aucune réponse n'a été sélectionnée. Veuillez en sélectionner une";
            showToast(str);
            return;

        } else {
            RadioButton selectedRadioButton = radioGroup.findViewById(selectedId);//find radiobutton by returned id

            //check the checked value
            if (selectedRadioButton.getText().toString().equals("Oui")) {
                this.userPhone = userSession.getUser().getPhone();
                this.momoPhone = null;

            } else {
                this.momoPhone = momoNumberText.getText().toString().trim();
            }

        }

        // Repeats the form sync at confirm time so momoPhone reflects the field as typed just
        // before the tap.
        if (radioYes.isChecked()) {
            momoEditForm.setVisibility(View.GONE);
            this.userPhone = userSession.getUser().getPhone();
        }

        if (radioNo.isChecked()) {
            momoEditForm.setVisibility(View.VISIBLE);
            this.momoPhone = momoNumberText.getText().toString().trim();
        }

        // Both submit paths sit behind this check, so with no connection only the no_internet
        // toast is shown and nothing is queued.
        if (NetworkUtils.isNetworkAvailable(activity)) {

            // A null or blank MoMo number falls back to the session phone, which is then sent as
            // both user_phone and user_phone_momo.
            if (this.momoPhone == null || this.momoPhone.isEmpty()) {
                submitOrderWithPhone(this.userPhone);  // use user phone number
                Log.e("", "MoMo null");

            } else {
                submitOrderWithMomo(this.momoPhone);  // use momo number
                Log.e("", "MoMo no null");

            }

        } else {
            showToast(getString(R.string.no_internet));
        }

    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void showOrderSentDialog() {

        //build alert dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

        //set title for alert dialog
        dialogBuilder.setTitle("Commande envoyée !");
        //set message for alert dialog
        dialogBuilder.setMessage(getString(R.string.sent_order));
        dialogBuilder.setCancelable(false);

        //close button
        dialogBuilder.setPositiveButton("FERMER", this::onOrderDialogClosed);

        //create and show alert dialog
        dialogBuilder.show();

    }

    /**
     * The push endpoint answers with JSON holding "success" and "failure" as strings; only exactly
     * "1" and "0" counts as delivered. Either way the order is already stored, so every branch,
     * an unreadable answer included, hides the progress bar and shows a closing dialog; the
     * success toast appears only on full delivery.
     */
    private void onPartnerNotifResponse(String doneMessage, String rep) {
        // The sheet may have been closed before the push answered; the order is placed either way.
        if (activity == null || !isAdded()) return;

        try {
            // initializing our json object
            JSONObject jsonObj = new JSONObject(rep);
            String success = jsonObj.getString("success");
            String failure = jsonObj.getString("failure");

            if (success.equals("1") && failure.equals("0")) {
                progressBar.setVisibility(View.GONE);

                // Posted through runOnUiThread so the dialog is built on the main thread.
                activity.runOnUiThread(this::showOrderSuccessDialog);

                // notification done message
                showToast(doneMessage);

            } else {
                Log.d(TAG, rep);

                progressBar.setVisibility(View.GONE);
                activity.runOnUiThread(this::showOrderSentDialog);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            activity.runOnUiThread(this::showOrderSentDialog);
        }

    }

    /**
     * Same mapping of Volley error kinds to messages as the order handlers, applied to the partner
     * push.
     */
    private void onPartnerNotifError(VolleyError error) {
        if (activity != null && isAdded()) {
            if (error instanceof NetworkError) {
                String err = "Impossible de se connecter à Internet … Veuillez vérifier votre connexion !";

                progressBar.setVisibility(View.GONE);
                showToast(err);

            } else if (error instanceof ServerError) {
                String err = "Impossible de trouver le serveur. Veuillez réessayer après un certain temps !";

                progressBar.setVisibility(View.GONE);
                showToast(err);

            } else if (error instanceof AuthFailureError) {
                String err = "Impossible de se connecter à Internet … Veuillez vérifier votre connexion !";

                progressBar.setVisibility(View.GONE);
                showToast(err);

            } else if (error instanceof ParseError) {
                String err = "Erreur d'analyse … Veuillez réessayer après un certain temps !";

                progressBar.setVisibility(View.GONE);
                showToast(err);


            } else if (error instanceof TimeoutError) {
                String err = "Délai de connection dépassé … Veuillez vérifier votre connexion Internet !";

                progressBar.setVisibility(View.GONE);
                showToast(err);

            }
        }
    }

    private void showOrderSuccessDialog() {

        //build alert dialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        //set title for alert dialog
        dialogBuilder.setTitle("Commande envoyée !");
        //set message for alert dialog
        dialogBuilder.setMessage(getString(R.string.sent_order));
        dialogBuilder.setCancelable(false);

        //close button
        dialogBuilder.setPositiveButton("FERMER", this::onSuccessDialogClosed);

        //create and show alert dialog
        dialogBuilder.show();

    }

    /**
     * Closing the sheet then restarting HomeActivity with NEW_TASK and CLEAR_TASK empties the back
     * stack so the user cannot return to the finished order screens. Zero transitions on both
     * finish and start suppress the animations.
     */
    private void onSuccessDialogClosed(DialogInterface dialogInterface, int i) {
        dismiss();

        // redirect to home
        Intent intent = new Intent(activity, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        requireActivity().finish();
        requireActivity().overridePendingTransition(0, 0);  // to remove animation
        startActivity(intent);
        requireActivity().overridePendingTransition(0, 0);  // to remove animation

    }

    /**
     * Same exit as onSuccessDialogClosed; reached when the partner push did not report full
     * success.
     */
    private void onOrderDialogClosed(DialogInterface dialogInterface, int i) {
        dismiss();

        // redirect to home
        Intent intent = new Intent(activity, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        requireActivity().finish();
        requireActivity().overridePendingTransition(0, 0);  // to remove animation
        startActivity(intent);
        requireActivity().overridePendingTransition(0, 0);  // to remove animation

    }

    /**
     * Uses activity, which is only set in onViewCreated, so toasts before that point have no
     * context.
     */
    private void showToast(String str) {
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }

}
