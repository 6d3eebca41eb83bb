/*
 * Home screen activity that hosts the navigation drawer and its nav graph, shows the signed-in
 * user's avatar in the drawer header, and offers contact and logout actions. On create it starts
 * the cart-count service, enables crash and analytics collection, wires the drawer, and fetches
 * the Firebase messaging token, which is saved in preferences and posted to the server with the
 * user id. The server's reply is parsed back into User objects that are saved to the session. The
 * contact dialog can open the store's page or place a phone call, with CALL_PHONE requested under
 * code 2 and the call retried in onRequestPermissionsResult once granted.
 */
package com.elvevo.elvevo.ui;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.gms.tasks.Task;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.elvevo.elvevo.MainActivity;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.User;
import com.elvevo.elvevo.controller.utils.UpdatePanier;

import app.storage.CartManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import utils.SessionManager;
import utils.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.request.RequestOptions;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Accueil extends AppCompatActivity {

    /**
     * Set of top-level destinations built in onCreate and reused by onSupportNavigateUp.
     */
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * Anchor view for both permission snackbars.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * Server prefix joined with the user's image name; rebuilt in onResume from the current
     * session user.
     */
    private String photoUrl;
    /**
     * Drawer header image, loaded in onCreate and again in every onResume.
     */
    private ShapeableImageView profileImage;
    /**
     * Created in onCreate before anything reads it; its user supplies the id for token
     * registration and the avatar name.
     */
    private SessionManager userSession;
    /**
     * The contact dialog last built by showMenuDialog; callStore, openFacebook and onCancelClick
     * close it, so they rely on it having been created first.
     */
    private AlertDialog dialog;

    /**
     * POSTs the user id and new token through the shared VolleySingleton queue with the same 3000
     * ms timeout and one retry; the reply goes to handleUserResponse and errors are ignored.
     */
    private void sendRegistrationToServer(final String token) {
        Request request = new StringRequest(Request.Method.POST, "https://shop.example/api/update_token_user.php", response -> {
            handleUserResponse(response);
        }, error -> {
            handleUpdateTokenError(error);
        }) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                // getParams runs when Volley encodes the body, so the id is read from the session
                // at send time, not when the request was built.
                params.put("id", userSession.getUser().getId());
                params.put("token", token);
                return params;
            }
        };
        int socketTimeout = 3000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1, 1.0F);
        request.setRetryPolicy(policy);
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    private static void handleUpdateTokenError(VolleyError error) {
        // nothing to do
    }

    /**
     * Expects a JSON array of user objects that each have all nine string fields, and passes each
     * to saveUser in array order. A reply that is not an array, or an entry missing a field, stops
     * parsing at that point through the caught JSONException; entries before it have already been
     * saved.
     */
    private void handleUserResponse(String response) {
        Log.e("", "tokenOk : " + response);
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                User user = new User(jsonObject.getString("id"),
                        jsonObject.getString("prenom"),
                        jsonObject.getString("nom"),
                        jsonObject.getString("phone"),
                        jsonObject.getString("adresse"),
                        jsonObject.getString("ville"),
                        jsonObject.getString("email"),
                        jsonObject.getString("profil"),
                        jsonObject.getString("token"));
                userSession.saveUser(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure it only logs and returns, so nothing is stored or sent. On success the token is
     * saved under token in the myloginapp preferences and then registered with the server.
     */
    private void onTokenFetched(SharedPreferences pref, Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w("TAG", "Fetching token failed", task.getException());
            return;
        }
        // Get the token
        String token = task.getResult();
        Log.e("", "Token ok : " + token);
        // store the token in the shared pref
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("token", token);
        editor.apply();
        sendRegistrationToServer(token);
    }

    /**
     * contact opens the contact dialog and disconnect asks for confirmation; every item, these two
     * included, is then handed to NavigationUI so that items matching a destination navigate, and
     * the drawer closes. Returning false tells NavigationView not to mark the item as selected.
     */
    private boolean onNavItemSelected(NavController navController, DrawerLayout drawerLayout, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.contact) {
            showMenuDialog();
        } else if (id == R.id.nav_disconnect) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Déconnexion");
            builder.setMessage("Vous êtes sur le point de vous déconnecter de l'application. Le désirez-vous réellement ?");
            builder.setPositiveButton("OUI", (dialog, which) -> onLogoutConfirmed(dialog, which));
            builder.setNegativeButton("NON", (dialog, which) -> onLogoutCancelled(dialog, which));
            builder.show();
        }
        NavigationUI.onNavDestinationSelected(item, navController);
        drawerLayout.closeDrawer(GravityCompat.START);
        return false;
    }

    private static void onLogoutCancelled(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Clears the cart and the stored orders and logs the session out, then starts MainActivity and
     * finishes this activity so back does not return here.
     */
    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        CartManager cartManager = new CartManager(getApplicationContext());
        cartManager.clearCart();
        cartManager.clearOrders();
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        sessionManager.logout();
        dialog.cancel();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void onCancelClick(View view) {
        dialog.cancel();
    }

    private void onFacebookClick(View view) {
        openFacebook();
    }

    /**
     * Opens the store's page in whichever app handles the view intent, then closes the contact
     * dialog.
     */
    private void openFacebook() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.facebook.com/examplebookshop"));
        startActivity(intent);
        dialog.cancel();
        dialog.dismiss();
    }

    private void onCallClick(View view) {
        callStore();
    }

    /**
     * Closes the dialog first, then calls only if CALL_PHONE is granted. Otherwise it shows the
     * rationale snackbar when the system says one is due, or else asks for the permission
     * directly; a later grant reruns this method from onRequestPermissionsResult.
     */
    private void callStore() {
        dialog.cancel();
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:+15555550100"));
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            String[] permission = new String[]{Manifest.permission.CALL_PHONE};
            if (shouldShowRequestPermissionRationale(permission[0])) {
                showPermissionSnackbar();
            } else {
                requestCallPermission();
            }
        } else {
            startActivity(intent);
        }
    }

    private void requestCallPermission() {
        // Code 2 is the value onRequestPermissionsResult checks to recognise this request.
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    /**
     * Long snackbar whose action asks for the permission again.
     */
    private void showPermissionSnackbar() {
        Snackbar.make(coordinatorLayout, getString(R.string.request_permission), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.request_permission_call), view -> onRetryPermissionClick(view))
                .show();
    }

    private void onRetryPermissionClick(View view) {
        requestCallPermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout below is inflated in light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accueil);
        Toolbar toolbar = findViewById(R.id.toolbar_accueil);
        setSupportActionBar(toolbar);
        userSession = new SessionManager(getApplicationContext());
        // start the service (create and
        // run a thread) to update the shopping cart
        Intent intent = new Intent(getApplicationContext(), UpdatePanier.class);
        // Starts the cart-count service each time the activity is created, so the stored count and
        // the broadcast are refreshed.
        startService(intent);
        // start crashlytics services
        // activate crashlytics collection
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // activate analytics collection
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        // Find our drawer view
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Setup drawer view
        int[] ids = {R.id.home, R.id.nav_about, R.id.nav_help, R.id.nav_faq, R.id.nav_store, R.id.nav_del};
        mAppBarConfiguration = new AppBarConfiguration.Builder(ids)
                .setOpenableLayout(drawer)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_accueil);
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        coordinatorLayout = findViewById(R.id.my_coordinator_layout);
        View headerView = navigationView.getHeaderView(0);
        profileImage = headerView.findViewById(R.id.image_view_profile);
        Log.e("", "ImageURL = " + userSession.getUser().getImage());
        photoUrl = "https://shop.example/api/" + userSession.getUser().getImage();
        // An empty image name means there is no uploaded picture, so the bundled avatar is shown
        // uncropped; otherwise the server URL is loaded circle-cropped, with the avatar as
        // placeholder and error image.
        if (userSession.getUser().getImage().equals("") || userSession.getUser().getImage().isEmpty()) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.image_avatar)
                    .error(R.drawable.image_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            Glide.with(getApplicationContext())
                    .load(R.drawable.image_avatar)
                    .apply(requestOptions)
                    .thumbnail(0.5f)
                    .into(profileImage);
        } else {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.image_avatar)
                    .error(R.drawable.image_avatar)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            // thumbnail(0.5f) first shows a half-size load of the same image while the full one
            // arrives.
            Glide.with(getApplicationContext())
                    .load(photoUrl)
                    .apply(requestOptions)
                    .thumbnail(0.5f)
                    .into(profileImage);
        }
        // Setup click events on the Navigation View Items.
        navigationView.setNavigationItemSelectedListener(menuItem -> onNavItemSelected(navController, drawer, menuItem));
        // The same preferences file that UpdatePanier writes key_panier to; the messaging token is
        // stored here under token.
        final SharedPreferences pref = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        // The token arrives asynchronously, and onTokenFetched runs when the task completes,
        // whether it succeeded or not.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenFetched(pref, task));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 with a non-empty result is handled; Android passes empty arrays when
        // the permission prompt is interrupted.
        if (requestCode == 2 && grantResults.length > 0) {
            // If granted, the call is retried and the method returns early, skipping the super
            // call. If denied while a rationale is still allowed, the retry snackbar is shown; if
            // denied when the system no longer allows one, the settings snackbar is shown.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callStore();
                return;
            } else if (shouldShowRequestPermissionRationale(permissions[0])) {
                showPermissionSnackbar();
            } else {
                showSettingsSnackbar();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The action opens this app's system details screen, where the call permission can be switched
     * on by hand.
     */
    private void showSettingsSnackbar() {
        Snackbar.make(coordinatorLayout, getString(R.string.call_disabled), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.activate_call), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        final Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through NavigationUI first, which opens the drawer on top-level destinations;
        // the superclass handles it only if that returns false.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_accueil);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Inflates the contact layout, using the content view only for layout params without attaching
     * it, and wires its three buttons. The created dialog is stored in the field so the click
     * handlers can close it; each call builds a new dialog and replaces the field.
     */
    private void showMenuDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.menu_dialog_layout, viewGroup, false);
        LinearLayout callStore = dialogView.findViewById(R.id.call_store);
        LinearLayout facebookStore = dialogView.findViewById(R.id.facebook_store);
        CardView closeButton = dialogView.findViewById(R.id.dialog_close);
        // set on click listeners
        callStore.setOnClickListener(view -> onCallClick(view));
        facebookStore.setOnClickListener(view -> onFacebookClick(view));
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dialogView.getContext());
        alertDialogBuilder.setView(dialogView);
        closeButton.setOnClickListener(view -> onCancelClick(view));
        dialog = alertDialogBuilder.create();
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the avatar each time the activity comes to the front, using the same two cases
        // as onCreate, so the header follows the session user's current image name.
        if (userSession.getUser().getImage().equals("") || userSession.getUser().getImage().isEmpty()) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.image_avatar)
                    .error(R.drawable.image_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            Glide.with(getApplicationContext())
                    .load(R.drawable.image_avatar)
                    .apply(requestOptions)
                    .thumbnail(0.5f)
                    .into(profileImage);
        } else {
            photoUrl = "https://shop.example/api/" + userSession.getUser().getImage();
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.image_avatar)
                    .error(R.drawable.image_avatar)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            Glide.with(getApplicationContext())
                    .load(photoUrl)
                    .apply(requestOptions)
                    .thumbnail(0.5f)
                    .into(profileImage);
        }
    }
}
