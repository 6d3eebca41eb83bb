/*
 * Runs a sign-up form: first and last name, address, phone, password, a city from a two-entry
 * spinner, and an optional profile photo taken with the camera or picked from the gallery.
 * onViewCreated binds the views, prepares a Base64 default picture, asks Firebase Messaging for a
 * device token and wires the buttons. A photo tap checks camera permission, shows a chooser dialog
 * and starts one of two activity-result launchers, each of which stores the picture as Base64 PNG
 * in imageBase64. register() validates the fields in order, then posts the form with the picked or
 * the default picture and returns to the login screen on success.
 */
package com.elvevo.elvevo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import de.hdodenhof.circleimageview.CircleImageView;

import util.ImageEncoder;
import utils.NetworkUtils;

import validation.InputValidator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment {

    private Context context;
    private Activity activity;
    /**
     * Set only by the spinner listener; until the spinner reports a selection it stays null and is
     * sent that way.
     */
    private String ville;
    /**
     * Filled asynchronously by storeToken; a registration sent before the token task completes
     * carries whatever value it holds, null at first.
     */
    private String token;
    private ProgressBar progressBar;
    private CircleImageView profileImage;
    private EditText prenom, nom, phone, adresse, pass;
    /**
     * MediaStore entry created just before the camera starts; the camera writes the photo there
     * and the camera callback reads and rotates it from this Uri. It is kept in the saved state so
     * a recreated fragment still knows it.
     */
    private Uri fileUri;
    /**
     * Null until a photo is picked; register() sends it only when non-null and non-empty,
     * otherwise defaultImageBase64.
     */
    private String imageBase64;
    /**
     * Base64 of the built-in gift-card drawable, computed in onViewCreated and sent when no photo
     * was chosen.
     */
    private String defaultImageBase64;

    /**
     * Checked and requested as a group by hasCameraPermission and requestCameraPermission.
     */
    private final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA
    };

    /**
     * Registering in a field initializer runs at construction, before the fragment is started, as
     * the Activity Result API requires.
     */
    ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // Because the camera intent set EXTRA_OUTPUT, the result carries no bitmap;
                    // the full picture is read back from fileUri, rotated from its stored
                    // orientation, shown and encoded.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Bitmap myBitmap = readBitmap(fileUri);
                        Bitmap bitmap = correctOrientation(myBitmap);
                        profileImage.setImageBitmap(bitmap);
                        imageBase64 = encodeBitmap(bitmap);
                        Log.e("", "Uri camera : " + imageBase64);
                    }
                }
            });

    // Modification de la photo de profil à partir de la galerie du telephone
    ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // requireNonNull throws if the picker returns OK without a data intent.
                        Uri selectedImageUri = Objects.requireNonNull(data).getData();
                        try {
                            // Decodes the picked image at full size; an IOException is rethrown
                            // unchecked and is not caught anywhere in this fragment.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), selectedImageUri);
                            profileImage.setImageBitmap(bitmap);
                            imageBase64 = encodeBitmap(bitmap);
                            Log.e("", "Uri gallery: " + imageBase64);

                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            });

    // Verification si la permission cameraPermissions a été accepté. Donc doit retourner 0
    private boolean hasCameraPermission() {
        // Returns false at the first permission not granted, true only when all are granted.
        for (String permission : cameraPermissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // Encodage en image Base64 de la photo de profil
    private String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 90 is ignored; the whole PNG byte array becomes
        // one Base64 string.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, baos);
        byte[] bytes = baos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, which are sent as part of the "profil"
        // parameter.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Positive button of the rationale dialog: asks the system for the permission again.
     */
    private void onRationalePositive(DialogInterface dialog, int which) {
        requestCameraPermission();
    }

    private static void dismissRationale(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // Sauvegarde du token dans la session
    private void storeToken(SharedPreferences myLoginApp, Task<String> task) {
        // On failure the token field is left unchanged and nothing is written to the preferences.
        if (!task.isSuccessful()) {
            Log.w("TAG", "Fetching token failed", task.getException());
            return;
        }
        // Get new FCM registration token
        token = task.getResult();
        Log.e("", "Token ok");
        // The token is kept both in the field, for the registration request, and in the
        // "myloginapp" preferences under "token".
        SharedPreferences.Editor editor = myLoginApp.edit();
        editor.putString("token", token);
        editor.apply();
    }

    // Choix de la photo de profil, apres verification de la permission camera
    private void onProfileImageClick(View view) {
        // Runtime permissions exist from Android 6.0 (API 23); on older versions the chooser opens
        // directly. When permission is missing only the request is made; a grant does not open the
        // chooser, so the user taps again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasCameraPermission()) {
                requestCameraPermission();
            } else {
                showImagePickerDialog();
            }
        } else {
            showImagePickerDialog();
        }
    }

    /**
     * Without a network only a toast is shown and register() is not called.
     */
    private void onRegisterClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            register();
        } else {
            Toast.makeText(activity, activity.getString(R.string.vous_n_avez_pas_de_connexion_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void onLoginClick(View view) {
        NavHostFragment.findNavController(this).navigate(R.id.action_Register_to_Login);
    }

    // Lancement de la camera ou de la galerie selon le choix
    private void onImageSourceSelected(CharSequence[] options, DialogInterface dialog, int which) {
        // The chosen label is compared with the literal labels built in showImagePickerDialog, so
        // both places must use the same text.
        if (options[which].equals("Caméra")) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Nouvelle photo");
            values.put(MediaStore.Images.Media.DESCRIPTION, "Caméra");
            // Inserting creates a new MediaStore image row whose Uri is handed to the camera as
            // the output target and kept in fileUri for the result callback.
            fileUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            cameraLauncher.launch(cameraIntent);
        } else if (options[which].equals("Galerie")) {
            // ACTION_PICK on external images returns the picked item's Uri in the result intent's
            // data.
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryLauncher.launch(galleryIntent);
        }
    }

    private static void dismissPicker(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    // Fonction d'inscription de l'utilisateur
    private void register() {
        // Fields are trimmed before sending; the checks below run in field order and stop at the
        // first failing one, setting an error on that field only, and no request is made until all
        // five pass. The city is not checked here.
        String nomText = nom.getText().toString().trim();
        String prenomText = prenom.getText().toString().trim();
        String adresseText = adresse.getText().toString().trim();
        String phoneText = phone.getText().toString().trim();
        String passText = pass.getText().toString().trim();

        if (InputValidator.isEmpty(nom)) {
            nom.setError("Veuillez saisir votre nom");
        } else if (InputValidator.isEmpty(prenom)) {
            prenom.setError("Veuillez saisir votre nom");
        } else if (adresseText.isEmpty()) {
            adresse.setError("Veuillez saisir votre adresse");
        } else if (phoneText.isEmpty()) {
            phone.setError("Veuillez saisir votre numéro de téléphone");
        } else if (passText.isEmpty()) {
            pass.setError("Veuillez saisir le mot de passe");
        } else {
            // Both branches post the same fields to the same endpoint; they differ only in the
            // picture sent and the request tag.
            if (imageBase64 != null && !imageBase64.isEmpty()) {
                Log.e("response", "Avec image : " + imageBase64);
                progressBar.setVisibility(View.VISIBLE);
                // Form body parameters; "email" is a fixed value rather than user input, and
                // "token" is the Firebase token obtained in onViewCreated.
                AndroidNetworking
                        .post("https://app-backend.example/api/register_img.php")
                        .addBodyParameter("prenom", prenomText)
                        .addBodyParameter("nom", nomText)
                        .addBodyParameter("phone", phoneText)
                        .addBodyParameter("adresse", adresseText)
                        .addBodyParameter("ville", ville)
                        .addBodyParameter("email", "contact@app-backend.example")
                        .addBodyParameter("profil", imageBase64)
                        .addBodyParameter("token", token)
                        .addBodyParameter("pass", passText)
                        .setTag("userRegister")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {

                            //reponse de type erreur
                            @Override
                            public void onError(ANError anError) {
                                Log.e("response", "responseCode: " + anError.getErrorCode());
                                Log.e("response", "responseError : " + anError.getErrorBody());
                                Log.e("response", "responseErrorDetail : " + anError.getErrorDetail());
                                // An error carrying code 200 is treated like success and goes to
                                // login without a toast; 401 means the phone already exists, 402
                                // creation failed, 404 a bad request method, anything else the
                                // generic error. Every branch hides the loader.
                                if (anError.getErrorCode() == 200) {
                                    NavHostFragment.findNavController(RegisterFragment.this).navigate(R.id.action_Register_to_Login);
                                    progressBar.setVisibility(View.GONE);
                                } else if (anError.getErrorCode() == 401) {
                                    showToast("Le numéro de téléphone existe déjà.");
                                    progressBar.setVisibility(View.GONE);
                                } else if (anError.getErrorCode() == 402) {
                                    showToast("Erreur lors de la création d'un utilisateur.");
                                    progressBar.setVisibility(View.GONE);
                                } else if (anError.getErrorCode() == 404) {
                                    showToast("Méthode de requête non valide.");
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    showToast("Une erreur est survenue. Veuillez recommencer plus tard.");
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            //reponse de type json
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e("response", "response : " + response);
                                try {
                                    // "success" shows a toast and returns to login, "user" reports
                                    // an existing phone, "error" a creation failure, and any other
                                    // value an invalid request method; a missing "status" falls
                                    // into the catch.
                                    if (response.getString("status").equals("success")) {
                                        showToast("Utilisateur créé avec succès");
                                        NavHostFragment.findNavController(RegisterFragment.this).navigate(R.id.action_Register_to_Login);
                                        progressBar.setVisibility(View.GONE);
                                    } else if (response.getString("status").equals("user")) {
                                        showToast("Le numéro de téléphone existe déjà");
                                        progressBar.setVisibility(View.GONE);
                                    } else if (response.getString("status").equals("error")) {
                                        showToast("Erreur lors de la création d'un utilisateur.");
                                        progressBar.setVisibility(View.GONE);
                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                        showToast("Méthode de requête non valide.");
                                    }
                                } catch (JSONException e) {
                                    showToast("Une erreur est survenue. Veuillez recommencer plus tard.");
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        });
            } else {
                // Same request as above but with the default picture, so the server always
                // receives a "profil" value.
                Log.e("response", "Sans image : " + imageBase64);
                progressBar.setVisibility(View.VISIBLE);
                AndroidNetworking
                        .post("https://app-backend.example/api/register_img.php")
                        .addBodyParameter("prenom", prenomText)
                        .addBodyParameter("nom", nomText)
                        .addBodyParameter("phone", phoneText)
                        .addBodyParameter("adresse", adresseText)
                        .addBodyParameter("ville", ville)
                        .addBodyParameter("email", "contact@app-backend.example")
                        .addBodyParameter("profil", defaultImageBase64)
                        .addBodyParameter("token", token)
                        .addBodyParameter("pass", passText)
                        .setTag("addArticle")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {

                            //reponse de type erreur
                            @Override
                            public void onError(ANError anError) {
                                Log.e("response", "responseCode: " + anError.getErrorCode());
                                Log.e("response", "responseError : " + anError.getErrorBody());
                                Log.e("response", "responseErrorDetail : " + anError.getErrorDetail());
                                // Same error-code mapping as the request with a picked picture.
                                if (anError.getErrorCode() == 200) {
                                    NavHostFragment.findNavController(RegisterFragment.this).navigate(R.id.action_Register_to_Login);
                                    progressBar.setVisibility(View.GONE);
                                } else if (anError.getErrorCode() == 401) {
                                    showToast("Le numéro de téléphone existe déjà.");
                                    progressBar.setVisibility(View.GONE);
                                } else if (anError.getErrorCode() == 402) {
                                    showToast("Erreur lors de la création d'un utilisateur.");
                                    progressBar.setVisibility(View.GONE);
                                } else if (anError.getErrorCode() == 404) {
                                    showToast("Méthode de requête non valide.");
                                    progressBar.setVisibility(View.GONE);
                                } else {
                                    showToast("Une erreur est survenue. Veuillez recommencer plus tard.");
                                    progressBar.setVisibility(View.GONE);
                                }
                            }

                            //reponse de type json
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.e("response", "response : " + response);
                                try {
                                    // Same status mapping as the request with a picked picture.
                                    if (response.getString("status").equals("success")) {
                                        showToast("Utilisateur créé avec succès");
                                        NavHostFragment.findNavController(RegisterFragment.this).navigate(R.id.action_Register_to_Login);
                                        progressBar.setVisibility(View.GONE);
                                    } else if (response.getString("status").equals("user")) {
                                        showToast("Le numéro de téléphone existe déjà");
                                        progressBar.setVisibility(View.GONE);
                                    } else if (response.getString("status").equals("error")) {
                                        showToast("Erreur lors de la création d'un utilisateur.");
                                        progressBar.setVisibility(View.GONE);
                                    } else {
                                        progressBar.setVisibility(View.GONE);
                                        showToast("Méthode de requête non valide.");
                                    }
                                } catch (JSONException e) {
                                    showToast("Une erreur est survenue. Veuillez recommencer plus tard.");
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }
    }

    private void requestCameraPermission() {
        // Collects only the permissions still missing; with the single camera entry this holds
        // either nothing or that one permission.
        List<String> permissions = new ArrayList<String>();
        for (String permission : cameraPermissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) //SI LA PERMISSION CAMERA N'EST PAS ACCORDEE
            {
                permissions.add(permission);
            }
        }
        // Request code 101 is what onRequestPermissionsResult matches to handle the answer.
        requestPermissions(permissions.toArray(new String[permissions.size()]), 101);
    }

    // Boite de dialogue pour choisir la source de la photo de profil
    private void showImagePickerDialog() {
        // These labels are both shown to the user and compared in onImageSourceSelected.
        final CharSequence[] options = {"Caméra", "Galerie"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Ajouter/Modifier la photo de profil");
        builder.setItems(options, (di, which) -> onImageSourceSelected(options, di, which));
        builder.setNegativeButton("Annuler", RegisterFragment::dismissPicker);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns the button only after show(), so the styling must follow it.
        Button button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setBackgroundColor(getResources().getColor(R.color.primary));
        button.setTextColor(getResources().getColor(R.color.white));
        button.setPadding(8, 8, 8, 8);
    }

    //Fonction pour afficher le "toast" d'un message quelconque
    private void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    // Fonction de lecture d'un bitmap
    private Bitmap readBitmap(Uri selectedImageUri) {
        // Opens the Uri read-only, decodes it and closes the descriptor; on an IOException the
        // trace is printed and null is returned.
        Bitmap bitmap = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = activity.getContentResolver().openFileDescriptor(selectedImageUri, "r");
            bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            parcelFileDescriptor.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the orientation in degrees from fileUri's MediaStore row, not from the bitmap itself,
     * and returns a rotated copy; for example 90 turns a 640x480 bitmap into 480x640. The value
     * stays -1 when no row is found.
     */
    public Bitmap correctOrientation(Bitmap bitmap) {
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = activity.getContentResolver().query(fileUri, orientationColumn, null, null, null);
        int orientation = -1;
        if (cursor != null && cursor.moveToFirst()) {
            // Only the first row is used; the query asks for the orientation column alone.
            orientation = cursor.getInt(cursor.getColumnIndex(orientationColumn[0]));
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.d("tryOrientation", orientation + "");

        Matrix matrix = new Matrix();
        matrix.setRotate(orientation);

        // The filter flag smooths pixels when the rotation is not a multiple of 90 degrees.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Replaced by the view's context in onViewCreated and cleared in onDetach.
        this.context = context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference once the fragment leaves its activity.
        context = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes to fileUri, which must outlive a recreation while its app is open.
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the code sent by requestCameraPermission.
        if (requestCode == 101) {
            //La boucle a pour but de trouvee un permissionCamera qui n'a pas été accordé
            for (int i = 0; i < grantResults.length; ++i) {
                // Only the first denied permission is handled; the method returns right after it,
                // whether or not a dialog is shown.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // True when the user denied before without asking never to be asked again;
                    // then a dialog offers to request again. After a permanent denial no dialog
                    // appears.
                    if (shouldShowRequestPermissionRationale(permissions[i])) {

                        // Si l'user le rejette une deuxieme fois:
                        new AlertDialog.Builder(activity)
                                .setPositiveButton("Permettre", this::onRationalePositive)
                                .setNegativeButton("Annuler", RegisterFragment::dismissRationale)
                                // Creation d'un nouveau bloc dialog
                                .create()
                                // Affichage du dialog
                                .show();
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        activity = getActivity();
        // Restores the camera target so a result delivered after recreation reads the right
        // MediaStore entry.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }
        // Must run before register() builds a request.
        AndroidNetworking.initialize(activity);

        nom = view.findViewById(R.id.nom);
        prenom = view.findViewById(R.id.prenom);
        phone = view.findViewById(R.id.phone);
        adresse = view.findViewById(R.id.adresse);
        profileImage = view.findViewById(R.id.logo);
        Spinner spinner = view.findViewById(R.id.spinner);
        pass = view.findViewById(R.id.pass);
        progressBar = view.findViewById(R.id.loader);

        // Image de profil par defaut encodee en Base64
        defaultImageBase64 = new ImageEncoder(activity).encodeDrawable(R.drawable.average_gift_card);
        System.out.println("Base64 String: " + defaultImageBase64);

        // Liste des villes
        List<String> villes = new ArrayList<>();
        // The spinner offers exactly these two cities; their text is what is sent as "ville".
        villes.add("BRAZZAVILLE");
        villes.add("POINTE-NOIRE");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, villes);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                // The item's text becomes the city sent by register().
                ville = parent.getItemAtPosition(position).toString();
                Log.e("Ville : ", ville);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Obtention du token firebase
        SharedPreferences myLoginApp = activity.getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        // The token arrives asynchronously; storeToken fills the field and the preferences when
        // the task completes.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        storeToken(myLoginApp, task);
                    }
                });

        // The "registerButton" id on this screen leads back to login, while "register" submits the
        // form.
        view.findViewById(R.id.addPhoto).setOnClickListener(this::onProfileImageClick);
        view.findViewById(R.id.register).setOnClickListener(this::onRegisterClick);
        view.findViewById(R.id.registerButton).setOnClickListener(this::onLoginClick);
    }
}
