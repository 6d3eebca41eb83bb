/*
 * Shows a phone-and-password login screen and, when the server accepts the pair, saves the
 * returned user through SessionManager and replaces the host activity with HomeActivity.
 * onViewCreated first checks the stored session and starts HomeActivity at once if the user is
 * already logged in, then sets up the views and the two buttons. A login tap checks connectivity,
 * then login() validates both fields, posts them and branches on the JSON "status" field.
 * Transport or HTTP failures arrive in onError instead and are mapped by error code to toasts.
 */
package com.elvevo.elvevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elvevo.elvevo.controller.model.User;
import com.elvevo.elvevo.ui.HomeActivity;

import utils.NetworkUtils;
import utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {
    /**
     * Created in onViewCreated and shared by the auto-login check there and by the success
     * callback, which writes the user and the logged-in flag through it.
     */
    private SessionManager sessionManager;
    /**
     * Set in onAttach, replaced by the view's context in onViewCreated, and cleared in onDetach,
     * so it is only usable while the fragment is attached.
     */
    private Context context;
    /**
     * Captured in onViewCreated and used for the network check, toasts and intents; the success
     * callback finishes it so the login screen leaves the back stack.
     */
    private Activity activity;
    private EditText phone, pass;
    private ProgressBar progressBar;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference once the fragment leaves its activity; onAttach and onViewCreated
        // set it again when a view is next created.
        context = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        context = view.getContext();


        sessionManager = new SessionManager(context);
        // A saved session skips the form: HomeActivity starts and the host finishes, though the
        // rest of this method still runs for the view being torn down.
        if (sessionManager.isLoggedIn()) {
            Intent intent = new Intent(activity, HomeActivity.class);
            startActivity(intent);
            requireActivity().finish();
        }

        // The networking library must be initialised before login() builds its request.
        AndroidNetworking.initialize(activity);

        phone = view.findViewById(R.id.phone);
        pass = view.findViewById(R.id.pass);
        progressBar = view.findViewById(R.id.loader);

        AppCompatImageView logo_fr = view.findViewById(R.id.logo);

        // Centre-crops the logo, falls back to the gift-card drawable if loading fails, and caches
        // both original and transformed images on disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.average_gift_card)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(com.bumptech.glide.Priority.HIGH);

        // thumbnail(0.5f) shows a half-resolution preview while the full image loads.
        Glide.with(context)
                .load(R.drawable.applogo)
                .apply(options)
                .thumbnail(0.5f)
                .into(logo_fr);

        // Login goes through the connectivity check; register only navigates to the registration
        // destination.
        view.findViewById(R.id.loginButton).setOnClickListener(this::onLoginClick);
        view.findViewById(R.id.registerButton).setOnClickListener(this::onRegisterClick);

    }

    /**
     * Without a network the request is never built and only a toast is shown.
     */
    private void onLoginClick(View view) {
        //L'INTERNET EST CONNECTÉ
        if (NetworkUtils.isNetworkAvailable(activity))
            login();
        else showToast(getString(R.string.vous_n_avez_pas_de_connexion_internet));
    }

    private void onRegisterClick(View view) {
        NavHostFragment.findNavController(this).navigate(R.id.action_Login_to_Register);
    }

    // Fonction pour exécuter le login
    private void login() {
        // Both values are trimmed, so input made only of spaces becomes empty and is caught by the
        // first or third check.
        String ph = phone.getText().toString().trim();
        String pa = pass.getText().toString().trim();

        if (ph.isEmpty()){
            showToast("Veuillez saisir votre numéro de téléphone");
        } else if (ph.equals(" ")){
            showToast("Numéro de téléphone vide");
        } else if(pa.isEmpty()) {
            showToast("Veuillez saisir le mot de passe");
        }else if(pa.equals(" ")) {
            showToast("Mot de passe vide");
        } else {

            //Show the progressBar
            progressBar.setVisibility(View.VISIBLE);

            // Phone and password travel as POST body parameters; the response is parsed as a JSON
            // object before either callback runs.
            AndroidNetworking
                    .post("https://app-backend.example/api/login.php")
                    .addBodyParameter("phone", ph)
                    .addBodyParameter("pass", pa)
                    .setTag("userLogin")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {

                        //reponse de type json
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("response", "responseLogin : " + response);
                            try {
                                // getString throws JSONException when "status" is missing, which
                                // lands in the catch below; "true" is the only value that logs the
                                // user in.
                                if (response.getString("status").equals("true")) {
                                    progressBar.setVisibility(View.GONE);
                                    // All nine fields must be present in "data"; a missing one
                                    // throws before saveUser, so no partial user is stored and the
                                    // generic error toast is shown.
                                    JSONObject jsonObject = response.getJSONObject("data");
                                    sessionManager.saveUser(new User(
                                            jsonObject.getString("id"),
                                            jsonObject.getString("prenom"),
                                            jsonObject.getString("nom"),
                                            jsonObject.getString("phone"),
                                            jsonObject.getString("adresse"),
                                            jsonObject.getString("ville"),
                                            jsonObject.getString("email"),
                                            jsonObject.getString("profil"),
                                            jsonObject.getString("token")
                                    ));
                                    // The flag is set after the user is saved, so the next
                                    // onViewCreated finds a complete session and skips the form.
                                    sessionManager.setLoggedIn(true);
                                    progressBar.setVisibility(View.GONE);
                                    // The new task flags plus finishing the current activity leave
                                    // HomeActivity as the only screen, so Back does not return to
                                    // login.
                                    Intent homeIntent = new Intent(activity, HomeActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(homeIntent);
                                    activity.finish();
                                } else if (response.getString("status").equals("false")) {
                                    progressBar.setVisibility(View.GONE);
                                    showToast(getString(R.string.mot_de_passe_incorrect));
                                } else if (response.getString("status").equals("user")) {
                                    progressBar.setVisibility(View.GONE);
                                    showToast("Aucun utilisateur trouvé avec ce numéro de téléphone.");
                                } else if (response.getString("status").equals("server")) {
                                    progressBar.setVisibility(View.GONE);
                                    showToast("Une erreur est survenue. Veuillez recommencer plus tard.");
                                }
                            } catch (JSONException e) {
                                // Reached when the body lacks "status" or, on success, any user
                                // field.
                                showToast("Une erreur est survenue. Veuillez recommencer plus tard.");
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        //reponse de type erreur
                        @Override
                        public void onError(ANError anError) {
                            Log.e("response", "response : " + anError.getErrorBody());
                            // Codes are checked in turn: 401 reports a wrong password, 404 an
                            // unknown phone, and 200, 400 or anything else the generic error;
                            // every branch hides the loader.
                            if (anError.getErrorCode() == 200) {
                                showToast("Une erreur est survenue. Veuillez recommencer plus tard.");
                                progressBar.setVisibility(View.GONE);
                            } else if (anError.getErrorCode() == 400) {
                                showToast("Une erreur est survenue. Veuillez recommencer plus tard.");
                                progressBar.setVisibility(View.GONE);
                            } else if (anError.getErrorCode() == 401) {
                                showToast("Mot de passe incorrect.");
                                progressBar.setVisibility(View.GONE);
                            } else if (anError.getErrorCode() == 404) {
                                showToast("Aucun utilisateur trouvé avec ce numéro de téléphone.");
                                progressBar.setVisibility(View.GONE);
                            } else {
                                showToast("Une erreur est survenue. Veuillez recommencer plus tard.");
                                progressBar.setVisibility(View.GONE);
                            }

                        }

                    });
        }

    }

    //Fonction pour afficher le toast
    private void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
