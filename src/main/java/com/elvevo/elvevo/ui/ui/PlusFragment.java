/*
 * Runs the account screen: it shows the signed-in user's last name, phone, address and photo from
 * the session, and lets the user change the photo, edit profile data, change the password, reach
 * contact links, open the partner and about screens, or log out. Clicks open dialogs or pickers.
 * Validated input goes out as Volley form POSTs, and the callbacks parse the JSON reply, save a
 * new User into SessionManager, then refresh the header, rebuild the fragment or navigate home.
 * Fields carry state between steps: the dialog EditTexts and city feed the update methods, and
 * cameraImageUri and encodedImage carry a chosen photo from picker to upload.
 */
package com.elvevo.elvevo.ui.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.snackbar.Snackbar;
import com.elvevo.elvevo.MainActivity;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.User;
import com.elvevo.elvevo.ui.plusactivities.AboutActivity;
import com.elvevo.elvevo.ui.plusactivities.DevenirPartenaireActivity;

import app.storage.CartManager;
import app.viewbinding.CardItemBinding;
import utils.NetworkUtils;
import utils.SessionManager;
import utils.VolleySingleton;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity and session are captured in onCreateView and used by every later handler. binding
 * is released in onDestroyView and context in onDetach, so view work belongs between those points.
 */
public class PlusFragment extends Fragment {
    private ShapeableImageView profileImage;
    private ProgressBar photoProgressBar;
    private TextView lastNameView;
    private TextView phoneView;
    private TextView addressView;
    private Context context;
    private View rootView;
    private Activity activity;
    /**
     * Holds the current User. The network callbacks call saveUser and then read getUser again, so
     * the header always shows what was last saved.
     */
    private SessionManager userSession;
    /**
     * Built once in onCreateView from the session's image path and reused by onResume; the photo
     * callback builds its own local copy instead of changing this one.
     */
    private String imageUrl;
    private CardItemBinding binding;
    /**
     * Kept as fields so the cancel buttons and network callbacks can close the dialog that was
     * last shown; each show call replaces the reference.
     */
    private AlertDialog contactDialog;
    private AlertDialog editProfileDialog;
    private AlertDialog passwordDialog;
    /**
     * Written only by the city spinner's listener and sent as "ville" by updateProfile, so it
     * holds whatever entry the spinner last reported.
     */
    private String city;
    /**
     * Assigned when the edit or password dialog is built. updateProfile and changePassword read
     * them, so those methods can run only after their dialog has been inflated.
     */
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText phoneField;
    private EditText addressField;
    private EditText emailField;
    private EditText passwordField;
    private EditText currentPasswordField;
    private EditText newPasswordField;
    /**
     * Base64 text of the last picked photo, written by both launchers. Volley reads it from
     * uploadPhoto's getParams when the request is sent, not when it is queued.
     */
    private String encodedImage;
    /**
     * Has one entry. Both hasCameraPermissions and requestCameraPermissions loop over it, so
     * adding a permission here covers both the check and the request.
     */
    private final String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };
    /**
     * Row created in MediaStore just before the camera starts; the camera writes the picture there
     * and the result callback decodes it back from this URI.
     */
    private Uri cameraImageUri;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment moves past creation; registering inside a click handler would throw
     * IllegalStateException.
     */
    ActivityResultLauncher cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A cancelled capture returns another code, so the current picture and
                // encodedImage stay as they were.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // The picture is read from cameraImageUri, the row passed as EXTRA_OUTPUT,
                    // rather than from the result intent.
                    Bitmap bitmap = loadBitmap(cameraImageUri);
                    if (bitmap == null) {
                        showToast("Veuillez sélectionner une image");
                        return;
                    }
                    // The preview is set before the upload, so the new picture shows while the
                    // request is in flight.
                    profileImage.setImageBitmap(bitmap);
                    encodedImage = encodeBitmap(bitmap);
                    Log.e("", "Uri camera : " + encodedImage);
                    if (encodedImage == null || encodedImage.isEmpty()) {
                        showToast("Veuillez sélectionner une image");
                    } else {
                        // Offline, the preview stays but nothing is sent and the session keeps the
                        // old image path.
                        if (NetworkUtils.isNetworkAvailable(activity)) {
                            uploadPhoto();
                        } else {
                            showToast(getString(R.string.err_internet));
                        }
                    }
                }
            }
    );

    ActivityResultLauncher galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent resultData = result.getData();
                    // Throws NullPointerException if the picker reports success without a result
                    // intent.
                    Objects.requireNonNull(resultData);
                    Uri galleryImageUri = resultData.getData();
                    Bitmap bitmap;
                    try {
                        // Decodes the picked image at full size; a read failure lands in the
                        // IOException branch below.
                        bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), galleryImageUri);
                        profileImage.setImageBitmap(bitmap);
                        encodedImage = encodeBitmap(bitmap);
                        Log.e("", "Uri gallery: " + encodedImage);
                        if (encodedImage == null || encodedImage.isEmpty()) {
                            showToast("Veuillez sélectionner une image");
                        } else {
                            if (NetworkUtils.isNetworkAvailable(activity)) {
                                uploadPhoto();
                            } else {
                                showToast(getString(R.string.err_internet));
                            }
                        }
                    } catch (IOException e) {
                        // A gallery image that cannot be read is refused with a message.
                        e.printStackTrace();
                        showToast("Veuillez sélectionner une image");
                    }
                }
            }
    );

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        binding = CardItemBinding.inflateWithGroup(inflater, container, false);
        View root = binding.getRootView();

        context = root.getContext();
        activity = getActivity();
        // Used as the anchor view for the permission snackbars.
        rootView = root.getRootView();
        userSession = new SessionManager(activity);

        // The generic binding views take profile roles here: titleText shows the last name,
        // priceText the phone, ratingText the address and coverImage the photo.
        lastNameView = binding.titleText;
        phoneView = binding.priceText;
        addressView = binding.ratingText;
        profileImage = binding.coverImage;
        photoProgressBar = binding.loadingProgress;
        View editProfileOption = binding.firstCard;
        View changePasswordOption = binding.secondCard;
        View partnerOption = binding.thirdCard;
        View contactOption = binding.fourthCard;
        View aboutOption = binding.fifthCard;
        View logoutOption = binding.sixthCard;

        // The header views show last name, phone and address; handleUpdateDataResponse writes
        // them the same way.
        lastNameView.setText(userSession.getUser().getLastName());
        phoneView.setText(userSession.getUser().getPhone());
        addressView.setText(userSession.getUser().getAddress());

        partnerOption.setOnClickListener(this::openPartnerActivity);
        aboutOption.setOnClickListener(this::openAboutActivity);
        contactOption.setOnClickListener(this::showContactDialog);
        logoutOption.setOnClickListener(this::onLogoutClick);

        Log.e("", "ImageLink : " + userSession.getUser().getImage());
        // The stored image path is appended to the server base; for example a stored path of
        // "img/u1.png" gives the base followed by "img/u1.png".
        imageUrl = "https://shop.example/app/" + userSession.getUser().getImage();
        // An empty path loads the bundled default drawable with no network call. Otherwise the URL
        // is loaded center-cropped, and thumbnail(0.5f) shows a half-resolution version first
        // while the full image arrives.
        if (userSession.getUser().getImage().equals("") || userSession.getUser().getImage().isEmpty()) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_profile)
                    .error(R.drawable.default_profile)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide
                    .with(activity)
                    .load(R.drawable.default_profile)
                    .apply(options)
                    .thumbnail(0.5f)
                    .into(profileImage);
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_profile)
                    .error(R.drawable.default_profile)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide
                    .with(activity)
                    .load(imageUrl)
                    .apply(options)
                    .thumbnail(0.5f)
                    .into(profileImage);
        }

        // These three entries are the ones whose actions change or depend on the user's data.
        profileImage.setOnClickListener(this::onPhotoClick);
        editProfileOption.setOnClickListener(this::onEditProfileClick);
        changePasswordOption.setOnClickListener(this::onPasswordClick);

        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the code passed by requestCameraPermissions.
        if (requestCode == 101) {
            boolean cameraPermissionAccepted = true;
            boolean permissionStillRequired = false;
            // The loop stops at the first denied entry, so the rationale flag comes from that
            // permission alone. When everything is granted nothing further happens here, and the
            // chooser opens on the next tap of the photo.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    cameraPermissionAccepted = false;
                    permissionStillRequired = shouldShowRequestPermissionRationale(permissions[i]);
                    break;
                }
            }
            if (!cameraPermissionAccepted) {
                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again; in that case no dialog is shown.
                if (permissionStillRequired) {
                    AlertDialog alertDialog = new AlertDialog.Builder(activity)
                            .setPositiveButton("Permettre", PlusFragment.this::onPermissionRationaleAccepted)
                            .setNegativeButton("Annuler", PlusFragment::dismissRationaleDialog)
                            .create();
                    alertDialog.show();
                }
            }
        } else if (requestCode == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // If the platform still allows a rationale, the snackbar sends the user to the app
            // settings page; otherwise the snackbar offers to ask again.
            if (shouldShowRequestPermissionRationale(permissions[0])) {
                showSettingsSnackbar();
            } else {
                showCallPermissionSnackbar();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the photo each time the screen resumes, including on first display and on return
        // from the camera, gallery, partner or about screens. It uses the imageUrl built in
        // onCreateView.
        if (userSession.getUser().getImage().equals("") || userSession.getUser().getImage().isEmpty()) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_profile)
                    .error(R.drawable.default_profile)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide
                    .with(activity)
                    .load(R.drawable.default_profile)
                    .apply(options)
                    .thumbnail(0.5f)
                    .into(profileImage);
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_profile)
                    .error(R.drawable.default_profile)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            Glide
                    .with(activity)
                    .load(imageUrl)
                    .apply(options)
                    .thumbnail(0.5f)
                    .into(profileImage);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding once the view is gone; a later onCreateView, such as after
        // refreshFragment, inflates a new one.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Called from the rationale dialog's positive button and simply issues the camera request
     * again.
     */
    private void onPermissionRationaleAccepted(DialogInterface dialog, int which) {
        requestCameraPermissions();
    }

    /**
     * Static because it only touches the dialog passed in.
     */
    private static void dismissRationaleDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onPhotoSourceSelected(CharSequence[] items, DialogInterface dialog, int which) {
        // Chooses the branch by comparing the tapped label with the literals in
        // showPhotoChoiceDialog, so the two lists must stay identical.
        if (items[which].equals("Caméra")) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Nouvelle photo");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Caméra");
            // Inserts an empty image row and keeps its URI so the camera app can write the
            // full-size picture into it.
            cameraImageUri = activity.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
            );
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraLauncher.launch(cameraIntent);
        } else if (items[which].equals("Galerie")) {
            // ACTION_PICK on the images collection returns the picked item's URI in the result
            // intent's data, which galleryLauncher reads.
            Intent galleryIntent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            );
            galleryLauncher.launch(galleryIntent);
        }
    }

    private void onLogoutClick(View view) {
        showLogoutDialog();
    }

    private void onPhotoClick(View view) {
        // Runtime permission checks exist from API 23 (M). Below that, permissions are granted at
        // install, so the chooser opens directly; this branch also keeps checkSelfPermission from
        // running on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasCameraPermissions()) {
                requestCameraPermissions();
            } else {
                showPhotoChoiceDialog();
            }
        } else {
            showPhotoChoiceDialog();
        }
    }

    private void onEditProfileClick(View view) {
        // The network check runs before the dialog opens, so the form is only offered while a
        // connection is available.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            showEditProfileDialog(view);
        } else {
            showToast(activity.getString(R.string.err_internet));
        }
    }

    private void onPasswordClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            showPasswordDialog(view);
        } else {
            showToast(activity.getString(R.string.err_internet));
        }
    }

    private void openPartnerActivity(View view) {
        startActivity(new Intent(activity, DevenirPartenaireActivity.class));
    }

    private void openAboutActivity(View view) {
        startActivity(new Intent(activity, AboutActivity.class));
    }

    private void showContactDialog(View view) {
        // findViewById searches only the clicked card's own subtree. The result serves only as a
        // layout-params parent, because attachToRoot is false and the builder adds the view to the
        // dialog.
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.bs_contact_us, viewGroup, false);
        LinearLayout whatsappLayout = dialogView.findViewById(R.id.whatsapp_layout);
        LinearLayout facebookLayout = dialogView.findViewById(R.id.facebook_layout);
        CardView cancelButton = dialogView.findViewById(R.id.cancel_contact_button);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogView.getContext());
        builder.setView(dialogView);

        whatsappLayout.setOnClickListener(this::onWhatsAppClick);
        facebookLayout.setOnClickListener(this::onFacebookClick);
        cancelButton.setOnClickListener(this::onContactCancelClick);

        contactDialog = builder.create();
        contactDialog.show();
    }

    /**
     * The link opens a chat with prefilled text in whatever app handles it. startActivity throws
     * ActivityNotFoundException if no app can view the link, and the dialog is dismissed only
     * after a successful start.
     */
    private void openWhatsApp() {
        String url = "https://wa.me/000000000000/?text=Bonjour/Bonsoir ExampleShop";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
        contactDialog.dismiss();
    }

    private void openFacebook() {
        String url = "https://www.facebook.com/ExampleShop";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        // cancel() fires any cancel listener and dismisses the dialog; the following dismiss()
        // then finds it already closed.
        contactDialog.cancel();
        contactDialog.dismiss();
    }

    private void showEditProfileDialog(View view) {
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.bs_profil_update, viewGroup, false);
        // Stored in fields so updateProfile, run later by the save button, can read what the user
        // typed.
        firstNameField = dialogView.findViewById(R.id.f_prenom);
        lastNameField = dialogView.findViewById(R.id.f_nom);
        phoneField = dialogView.findViewById(R.id.f_phone);
        addressField = dialogView.findViewById(R.id.f_address);
        Spinner citySpinner = dialogView.findViewById(R.id.f_city);
        emailField = dialogView.findViewById(R.id.f_email);
        passwordField = dialogView.findViewById(R.id.f_pass);
        // The city list is fixed, and the spinner starts on its first entry whatever city the
        // session holds.
        List<String> citiesList = new ArrayList<>();
        citiesList.add("BRAZZAVILLE");
        citiesList.add("POINTE-NOIRE");

        // Pré-remplir les champs avec les données actuelles
        firstNameField.setText(userSession.getUser().getFirstName());
        lastNameField.setText(userSession.getUser().getLastName());
        phoneField.setText(userSession.getUser().getPhone());
        addressField.setText(userSession.getUser().getAddress());
        emailField.setText(userSession.getUser().getEmail());

        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(activity, R.layout.text_spinner, citiesList);
        cityAdapter.setDropDownViewResource(R.layout.text_spinner_list);
        citySpinner.setAdapter(cityAdapter);
        // Writes the city field each time a selection is reported; updateProfile sends that value.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                city = parent.getItemAtPosition(position).toString();
                Log.e("Ville : ", city);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ProgressBar progressBar = dialogView.findViewById(R.id.pb);
        CardView saveButton = dialogView.findViewById(R.id.save_action_button);
        CardView cancelButton = dialogView.findViewById(R.id.cancel_action_button);
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

        // Passes this dialog's own progress bar so the network callbacks can hide it when the
        // reply or error arrives.
        saveButton.setOnClickListener(v -> onSaveProfileClick(progressBar, v));
        cancelButton.setOnClickListener(this::onCancelEditClick);

        builder.setView(dialogView);
        editProfileDialog = builder.create();
        // A transparent window background leaves only the inflated layout's own background
        // visible. getWindow() is non-null after create(), so requireNonNull does not throw here.
        Objects.requireNonNull(editProfileDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editProfileDialog.show();
    }

    private void onSaveProfileClick(ProgressBar progressBar, View view) {
        updateProfile(progressBar);
    }

    private void onCancelEditClick(View view) {
        editProfileDialog.dismiss();
    }

    private void showPasswordDialog(View view) {
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.bs_change_password, viewGroup, false);
        // Stored in fields so changePassword can read them when the save button is tapped.
        currentPasswordField = dialogView.findViewById(R.id.f_old_pass);
        newPasswordField = dialogView.findViewById(R.id.f_new_pass);

        ProgressBar progressBar = dialogView.findViewById(R.id.pb);
        CardView saveButton = dialogView.findViewById(R.id.save_password_button);
        CardView cancelButton = dialogView.findViewById(R.id.cancel_action_button);
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

        saveButton.setOnClickListener(v -> onSavePasswordClick(progressBar, v));
        cancelButton.setOnClickListener(this::onCancelPasswordClick);

        builder.setView(dialogView);
        passwordDialog = builder.create();
        Objects.requireNonNull(passwordDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        passwordDialog.show();
    }

    private void onSavePasswordClick(ProgressBar progressBar, View view) {
        changePassword(progressBar);
    }

    private void onCancelPasswordClick(View view) {
        passwordDialog.dismiss();
    }

    private void showLogoutDialog() {
        // Logout happens only through the OUI button; NON just cancels the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Déconnexion");
        builder.setMessage("Vous êtes sur le point de vous déconnecter de l'application. Le désirez-vous réellement ?");
        builder.setPositiveButton("OUI", this::logout);
        builder.setNegativeButton("NON", PlusFragment::cancelDialog);
        builder.show();
    }

    /**
     * Clears the cart, the stored orders and then the session, closes the dialog, and starts
     * MainActivity. Finishing the host activity afterwards keeps Back from returning to the
     * signed-in screens.
     */
    private void logout(DialogInterface dialog, int which) {
        CartManager cartManager = new CartManager(activity);
        cartManager.clearCart();
        cartManager.clearOrders();
        SessionManager sessionManager = new SessionManager(activity);
        sessionManager.logout();
        dialog.cancel();
        startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onWhatsAppClick(View view) {
        openWhatsApp();
    }

    private void onFacebookClick(View view) {
        openFacebook();
    }

    private void onContactCancelClick(View view) {
        contactDialog.cancel();
    }

    /**
     * Returns true only when every listed permission is granted, and also when the list is empty.
     */
    private boolean hasCameraPermissions() {
        for (String permission : cameraPermissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks only for the permissions still missing, under code 101, which
     * onRequestPermissionsResult handles.
     */
    private void requestCameraPermissions() {
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : cameraPermissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        String[] permissionsArray = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
        requestPermissions(permissionsArray, 101);
    }

    private void showPhotoChoiceDialog() {
        final CharSequence[] items = {"Caméra", "Galerie"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Ajouter/Modifier la photo de profil");
        // The lambda hands over the items array so onPhotoSourceSelected can read the label at
        // index which.
        builder.setItems(items, (dialog, which) -> onPhotoSourceSelected(items, dialog, which));
        builder.setNegativeButton("Annuler", PlusFragment::dismissDialog);
        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton returns a button only after show(), which is why the styling runs after the
        // dialog is displayed. The padding values are pixels, not dp.
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setBackgroundColor(getResources().getColor(R.color.transparent_black_light));
        negativeButton.setTextColor(getResources().getColor(R.color.white));
        negativeButton.setPadding(8, 8, 8, 8);
    }

    private void requestCallPermission() {
        // Code 2 routes the result to the CALL_PHONE branch of onRequestPermissionsResult.
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 2);
    }

    private void returnToHome() {
        // Looks up the activity's NavHost, which must contain nav_host_fragment_activity_home, or
        // this throws.
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment_activity_home);
        navController.popBackStack();
        navController.navigate(R.id.fragment_home);
    }

    private void showSettingsSnackbar() {
        Snackbar snackbar = Snackbar.make(rootView, getString(R.string.perso_permission_alert), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.allowed), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens this app's details page in system settings, addressed by a
                        // "package:" URI built from the app's own package name, where the user can
                        // grant the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
        snackbar.show();
    }

    private void showCallPermissionSnackbar() {
        Snackbar snackbar = Snackbar.make(rootView, getString(R.string.call_permission_alert), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.call_allow), this::onGrantCallPermissionClick);
        snackbar.show();
    }

    private void onGrantCallPermissionClick(View view) {
        requestCallPermission();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Serialises the photo for the "profil" form field. PNG is lossless, so the quality value 90
     * is ignored. Base64.DEFAULT wraps lines at 76 characters; for example, 1,000,000 PNG bytes
     * become 1,333,336 Base64 characters plus about 17,545 line breaks.
     */
    private String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Toasts go through activity, which is why callbacks check activity and isAdded() before
     * reaching this.
     */
    private void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    private void uploadPhoto() {
        // The bar stays visible until handlePhotoResponse or handlePhotoError hides it.
        photoProgressBar.setVisibility(View.VISIBLE);
        Request<?> request = new StringRequest(
                Request.Method.POST,
                "https://shop.example/app/update_photo_user.php",
                response -> handlePhotoResponse(response),
                this::handlePhotoError
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> data = new HashMap<>();
                data.put("id", userSession.getUser().getId());
                data.put("profil", encodedImage);
                return data;
            }
        };

        // timeout 3 s, 1 retry
        request.setRetryPolicy(new DefaultRetryPolicy(3_000, 1, 1.0f));
        // With backoff multiplier 1.0 the one retry waits 3000 + 3000 × 1.0 = 6000 ms, so an
        // unreachable server reaches the error callback after about 9 s.
        VolleySingleton.getInstance(activity).addToRequestQueue(request);
    }

    private void updateProfile(ProgressBar progressBar) {
        // Each value is trimmed. Only the first failing check below marks its field, and nothing
        // is sent until all pass.
        String firstName = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        String phone = phoneField.getText().toString().trim();
        String address = addressField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();

        // A blank address or email is sent as a single space rather than an empty string.
        if (address.equals("")) {
            address = " ";
        }
        if (email.equals("")) {
            email = " ";
        }

        if (firstName.isEmpty()) {
            firstNameField.setError("Veuillez saisir votre prénom");
        } else if (firstName.equals(" ")) {
            firstNameField.setError("Prénom vide");
        } else if (lastName.isEmpty()) {
            lastNameField.setError("Veuillez saisir votre nom");
        } else if (lastName.equals(" ")) {
            lastNameField.setError("Nom vide");
        } else if (phone.isEmpty()) {
            phoneField.setError("Veuillez saisir votre numéro de téléphone");
        } else if (phone.equals(" ")) {
            phoneField.setError("Numéro de téléphone vide");
        } else if (password.isEmpty()) {
            passwordField.setError("Veuillez saisir le mot de passe");
        } else if (password.equals(" ")) {
            passwordField.setError("Mot de passe vide");
        } else {
            // The dialog's progress bar is shown only once validation passes, so a rejected form
            // never leaves it spinning.
            progressBar.setVisibility(View.VISIBLE);
            // Copies into effectively final locals, needed because address and email are reassigned
            // above and the anonymous class below captures them.
            String addressValue = address;
            String emailValue = email;
            Request<?> request = new StringRequest(
                    Request.Method.POST,
                    "https://shop.example/app/update_data_user.php",
                    response -> handleUpdateDataResponse(progressBar, response),
                    error -> handleUpdateDataError(progressBar, error)
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> data = new HashMap<>();
                    data.put("id", userSession.getUser().getId());
                    data.put("prenom", firstName);
                    data.put("nom", lastName);
                    data.put("phone", phone);
                    data.put("adresse", addressValue);
                    data.put("ville", city);
                    data.put("email", emailValue);
                    data.put("pass", password);
                    return data;
                }
            };

            // timeout 3 s, 1 retry
            request.setRetryPolicy(new DefaultRetryPolicy(3_000, 1, 1.0f));
            // Uses the same 3 s timeout with one 6 s retry as the photo upload.
            VolleySingleton.getInstance(activity).addToRequestQueue(request);
        }
    }

    private void changePassword(ProgressBar progressBar) {
        // Checks run in order: current password present, new password present, then the two must
        // differ. For example "abc" and "abc" only shows the toast and sends no request.
        String currentPassword = currentPasswordField.getText().toString().trim();
        String newPassword = newPasswordField.getText().toString().trim();

        if (currentPassword.isEmpty()) {
            currentPasswordField.setError("Veuillez saisir le mot de passe actuel");
        } else if (currentPassword.equals(" ")) {
            currentPasswordField.setError("Veuillez saisir le mot de passe actuel");
        } else if (newPassword.isEmpty()) {
            newPasswordField.setError("Veuillez saisir le nouveau mot de passe");
        } else if (newPassword.equals(" ")) {
            newPasswordField.setError("Veuillez saisir le nouveau mot de passe");
        } else if (newPassword.equals(currentPassword)) {
            showToast("Le nouveau mot de passe est identique à l'ancien. Veuillez changer");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            Request<?> request = new StringRequest(
                    Request.Method.POST,
                    "https://shop.example/app/update_mdp_user.php",
                    response -> handlePasswordResponse(progressBar, response),
                    error -> handlePasswordError(progressBar, error)
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> data = new HashMap<>();
                    // The session id identifies the account, and both passwords travel as form
                    // fields named as the server expects.
                    data.put("id", userSession.getUser().getId());
                    data.put("password_hold", currentPassword);
                    data.put("password_new", newPassword);
                    return data;
                }
            };

            // timeout 3 s, 1 retry
            request.setRetryPolicy(new DefaultRetryPolicy(3_000, 1, 1.0f));
            // Uses the same 3 s timeout with one 6 s retry as the other requests.
            VolleySingleton.getInstance(activity).addToRequestQueue(request);
        }
    }

    /**
     * Returns null when the URI cannot be opened or decoded; the camera callback then asks for
     * another image.
     */
    private Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        // try-with-resources closes the descriptor after decoding. decodeFileDescriptor returns
        // null when the data is not a decodable image, and FileNotFoundException is caught before
        // IOException because it is its subclass.
        try (ParcelFileDescriptor parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(uri, "r")) {
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /* ===================== callbacks réseaux ===================== */

    private void handlePhotoResponse(String response) {
        Log.e("update photo", response);
        try {
            // The reply is expected to be a JSON array of user objects; any getString on a missing
            // key throws JSONException and goes to the catch.
            JSONArray jsonArray = new JSONArray(response);
            // For "[]", isNull(0) is true because index 0 is out of range, so the bar is hidden
            // with no message.
            if (response.equalsIgnoreCase("[]") && jsonArray.isNull(0)) {
                photoProgressBar.setVisibility(View.GONE);
            } else if (response.equals("1")) {
                photoProgressBar.setVisibility(View.GONE);
                showToast("Un problème est survenu, veuillez recommencer plus tard.");
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    User user = new User(
                            jsonObject.getString("id"),
                            jsonObject.getString("prenom"),
                            jsonObject.getString("nom"),
                            jsonObject.getString("phone"),
                            jsonObject.getString("adresse"),
                            jsonObject.getString("ville"),
                            jsonObject.getString("email"),
                            jsonObject.getString("profil"),
                            jsonObject.getString("token")
                    );
                    // The user is saved before the isAdded() check, so the session holds the new
                    // image path even if the fragment has already left the screen.
                    userSession.saveUser(user);
                    if (activity == null || !isAdded()) return;
                    photoProgressBar.setVisibility(View.GONE);
                    Toast.makeText(activity, "Profil mise à jour !", Toast.LENGTH_LONG).show();
                    if (userSession.getUser().getImage().equals("") || userSession.getUser().getImage().isEmpty()) {
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.default_profile)
                                .error(R.drawable.default_profile)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .priority(Priority.HIGH);
                        Glide
                                .with(activity)
                                .load(R.drawable.default_profile)
                                .apply(options)
                                .thumbnail(0.5f)
                                .into(profileImage);
                    } else {
                        // This local URL is built from the newly saved path and shadows the field,
                        // so onResume keeps using the URL from onCreateView.
                        String imageUrl = "https://shop.example/app/" + userSession.getUser().getImage();
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.default_profile)
                                .error(R.drawable.default_profile)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .priority(Priority.HIGH);
                        Glide
                                .with(activity)
                                .load(imageUrl)
                                .apply(options)
                                .thumbnail(0.5f)
                                .into(profileImage);
                    }
                    // After a successful photo update the user is taken back to the home
                    // destination.
                    returnToHome();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            photoProgressBar.setVisibility(View.GONE);
            showToast("Un problème est survenu, veuillez recommencer plus tard.");
        }
    }

    private void handlePhotoError(VolleyError error) {
        // Volley's NoConnectionError extends NetworkError and takes this first branch. An
        // AuthFailureError here shows the same connection message.
        if (error instanceof NetworkError) {
            photoProgressBar.setVisibility(View.GONE);
            showToast("Impossible de se connecter à Internet … Veuillez vérifier votre connexion !");
        } else if (error instanceof ServerError) {
            photoProgressBar.setVisibility(View.GONE);
            showToast("Impossible de trouver le serveur. Veuillez réessayer après un certain temps !");
        } else if (error instanceof AuthFailureError) {
            photoProgressBar.setVisibility(View.GONE);
            showToast("Impossible de se connecter à Internet … Veuillez vérifier votre connexion !");
        } else if (error instanceof ParseError) {
            photoProgressBar.setVisibility(View.GONE);
            showToast("Erreur d'analyse … Veuillez réessayer après un certain temps !");
        } else if (error instanceof TimeoutError) {
            photoProgressBar.setVisibility(View.GONE);
            showToast("Délai de connection dépassé … Veuillez vérifier votre connexion Internet !");
        }
    }

    private void handleUpdateDataResponse(ProgressBar pb, String response) {
        Log.e("", "ResponseUpdateData :\n" + response);
        try {
            // Same reply shape as the photo callback, but an empty array shows err_profile_update
            // instead of staying silent.
            JSONArray jsonArray = new JSONArray(response);
            if (response.equalsIgnoreCase("[]") && jsonArray.isNull(0)) {
                pb.setVisibility(View.GONE);
                showToast(activity.getString(R.string.err_profile_update));
            } else if (response.equals("1")) {
                pb.setVisibility(View.GONE);
                showToast("Un problème est survenu, veuillez recommencer plus tard.");
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    User user = new User(
                            jsonObject.getString("id"),
                            jsonObject.getString("prenom"),
                            jsonObject.getString("nom"),
                            jsonObject.getString("phone"),
                            jsonObject.getString("adresse"),
                            jsonObject.getString("ville"),
                            jsonObject.getString("email"),
                            jsonObject.getString("profil"),
                            jsonObject.getString("token")
                    );
                    // As with the photo, the session is written before the fragment is checked for
                    // attachment.
                    userSession.saveUser(user);
                    if (activity == null || !isAdded()) return;
                    pb.setVisibility(View.GONE);
                    // The header views show last name, phone and address, matching onCreateView
                    // so both places show the same thing.
                    lastNameView.setText(userSession.getUser().getLastName());
                    phoneView.setText(userSession.getUser().getPhone());
                    addressView.setText(userSession.getUser().getAddress());
                    // refreshFragment rebuilds the view from the session, and the edit dialog is
                    // then cancelled, closing the form.
                    refreshFragment();
                    editProfileDialog.cancel();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pb.setVisibility(View.GONE);
            showToast("Un problème est survenu, veuillez recommencer plus tard.");
        }
    }

    private void handleUpdateDataError(ProgressBar pb, VolleyError error) {
        // Skips all UI work once the fragment is detached, since both the toast and the bar belong
        // to a screen that is gone.
        if (activity != null && isAdded()) {
            if (error instanceof NetworkError) {
                pb.setVisibility(View.GONE);
                showToast("Impossible de se connecter à Internet … Veuillez vérifier votre connexion !");
            } else if (error instanceof ServerError) {
                pb.setVisibility(View.GONE);
                showToast("Impossible de trouver le serveur. Veuillez réessayer après un certain temps !");
            } else if (error instanceof AuthFailureError) {
                pb.setVisibility(View.GONE);
                showToast("Impossible de se connecter à Internet … Veuillez vérifier votre connexion !");
            } else if (error instanceof ParseError) {
                pb.setVisibility(View.GONE);
                showToast("Erreur d'analyse … Veuillez réessayer après un certain temps !");
            } else if (error instanceof TimeoutError) {
                pb.setVisibility(View.GONE);
                showToast("Délai de connection dépassé … Veuillez vérifier votre connexion Internet !");
            }
        }
    }

    private void handlePasswordResponse(ProgressBar pb, String response) {
        Log.e("", "ResponsePassword : " + response);
        if (activity == null || !isAdded()) return;
        try {
            // A response that is not JSON or has no "success" key throws JSONException here, and
            // the catch shows the parse error.
            JSONObject jsonObject = new JSONObject(response);
            // Any other value of "success" takes neither branch.
            if (jsonObject.getString("success").equals("true")) {
                pb.setVisibility(View.GONE);
                showToast(jsonObject.getString("message"));
                refreshFragment();
                passwordDialog.cancel();
            } else if (jsonObject.getString("success").equals("false")) {
                pb.setVisibility(View.GONE);
                showToast(jsonObject.getString("error"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            pb.setVisibility(View.GONE);
            showToast("Erreur d'analyse … Veuillez réessayer après un certain temps !");
        }
    }

    private void handlePasswordError(ProgressBar pb, VolleyError error) {
        if (activity != null && isAdded()) {
            // Volley raises AuthFailureError for HTTP 401 or 403, which this callback reports as a
            // wrong current password.
            if (error instanceof NetworkError) {
                pb.setVisibility(View.GONE);
                showToast("Impossible de se connecter à Internet … Veuillez vérifier votre connexion !");
            } else if (error instanceof ServerError) {
                pb.setVisibility(View.GONE);
                showToast("Impossible de trouver le serveur. Veuillez réessayer après un certain temps !");
            } else if (error instanceof AuthFailureError) {
                pb.setVisibility(View.GONE);
                showToast("Ancien mot de passe incorrect !");
            } else if (error instanceof ParseError) {
                pb.setVisibility(View.GONE);
                showToast("Erreur d'analyse … Veuillez réessayer après un certain temps !");
            } else if (error instanceof TimeoutError) {
                pb.setVisibility(View.GONE);
                showToast("Délai de connection dépassé … Veuillez vérifier votre connexion Internet !");
            }
        }
    }

    // Detach and re-attach the fragment so its views are rebuilt
    private void refreshFragment() {
        // getParentFragmentManager throws IllegalStateException if the fragment is not attached.
        // commit() runs the transaction later and throws if the state has already been saved.
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Disabling reordering keeps the detach and attach as ordered operations so the view
            // is actually destroyed and recreated, which re-runs onCreateView against the updated
            // session.
            ft.setReorderingAllowed(false);
        }
        ft.detach(this)
                .attach(this)
                .commit();
    }
}
