/*
 * Exercises the registration form reached from MainActivity: open it, fill the fields, click
 * register and, on success, log in through the login form that is shown again. The stored photo is
 * then downloaded, and its width tells which picture the server kept: 96 px for the default,
 * otherwise the size of the picture supplied from the gallery or the camera. Each registration
 * uses a fresh number from newPhone so that runs rarely clash. The camera test serves its photo
 * through the CameraPhotos provider.
 */
package com.elvevo.elvevo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.elvevo.elvevo.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterFragmentTest {

    /**
     * Builds "07" followed by eight digits taken from the microsecond clock. For example, nanoTime
     * / 1000 = 1234567890123 gives 67890123 modulo 100 000 000, so the number is 0767890123.
     * floorMod keeps the remainder non-negative even when nanoTime is negative, and %08d pads
     * small remainders with zeros.
     */
    private static String newPhone() {
        return "07" + String.format("%08d", Math.floorMod(System.nanoTime() / 1000, 100_000_000L));
    }

    @Test
    public void registerWithTheDefaultImageThenLogIn() throws Exception {
        MainActivity main = openRegister();
        String phone = newPhone();
        fill(main, "Okemba", "Paul", "5 rue Bayardelle", phone, "motdepasse");
        main.findViewById(R.id.register).performClick();
        // Success is announced by a toast and the form switches back to login, which is why the
        // login button can be found right after.
        Wait.until(() -> "Utilisateur créé avec succès".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(main.findViewById(R.id.loginButton));

        assertEquals(96, logInAndGetStoredImageWidth(main, phone, "motdepasse"));
        // None of the filled fields supplies a city, yet the user read back after login has this
        // one.
        assertEquals("BRAZZAVILLE", new SessionManager(main).getUser().getCity());
    }

    @Test
    public void registerWithAChosenPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = openRegister();
        main.findViewById(R.id.addPhoto).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the source dialog is the gallery choice, confirmed by the ACTION_PICK intent
        // it starts.
        shadowOf(picker.getListView()).performItemClick(1);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result hands back a media content URI, as if the user had picked an image.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        String phone = newPhone();
        fill(main, "Okemba", "Paul", "5 rue Bayardelle", phone, "motdepasse");
        main.findViewById(R.id.register).performClick();
        Wait.until(() -> main.findViewById(R.id.loginButton) != null);

        // Robolectric's MediaStore gives the picked picture as a 100 px square: not the 96 px default.
        assertEquals(100, logInAndGetStoredImageWidth(main, phone, "motdepasse"));
    }

    @Test
    public void cameraPhotoIsReadAfterTheScreenIsRecreated() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers CameraPhotos under the media authority, so in this test MediaStore content
        // URIs are answered by it.
        Robolectric.setupContentProvider(CameraPhotos.class, "media");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.registerButton).performClick();
        // Idling the main looper lets the switch to the register form finish before its views are
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.addPhoto).performClick();
        // Item 0 is the camera choice.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        Intent capture = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Writes the 80 px square the camera would have left into the file the provider serves.
        // The file must exist before the result is delivered.
        try (FileOutputStream out = new FileOutputStream(CameraPhotos.photo(controller.get()))) {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // recreate destroys the activity and builds a new one from its saved state. The result
        // arrives with no data intent, so the new instance must still reach the photo through what
        // it kept.
        MainActivity main = controller.recreate().get();
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        String phone = newPhone();
        fill(main, "Okemba", "Paul", "5 rue Bayardelle", phone, "motdepasse");
        main.findViewById(R.id.register).performClick();
        Wait.until(() -> main.findViewById(R.id.loginButton) != null);
        // 80 px shows the camera file was read, rather than the 96 px default image.
        assertEquals(80, logInAndGetStoredImageWidth(main, phone, "motdepasse"));
    }

    /** MediaStore as the camera app leaves it: the photo written to the given file, taken upright. */
    public static class CameraPhotos extends ContentProvider {
        /**
         * The same cache file backs every URI the provider is asked to open.
         */
        static File photo(Context context) {
            return new File(context.getCacheDir(), "camera.png");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert answers with id 8 appended to the requested URI.
            return Uri.withAppendedPath(uri, "8");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file is opened read-only, whatever the URI or the requested mode.
            return ParcelFileDescriptor.open(photo(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Returns one row whose single value is 0. MatrixCursor.addRow needs exactly as many
            // values as columns, so the caller must ask for one column.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void eachEmptyFieldIsRefusedInTurn() {
        MainActivity main = openRegister();
        // With every field empty, the name field is checked first.
        main.findViewById(R.id.register).performClick();
        assertEquals("Veuillez saisir votre nom", error(main, R.id.nom));
        fill(main, "", "Okemba", "", "", "");
        main.findViewById(R.id.register).performClick();
        // The first-name field reports the same text as the name field, and is checked only after
        // the name.
        assertEquals("Veuillez saisir votre nom", error(main, R.id.prenom));
        fill(main, "Paul", "Okemba", "", "", "");
        main.findViewById(R.id.register).performClick();
        assertEquals("Veuillez saisir votre adresse", error(main, R.id.adresse));
        fill(main, "Paul", "Okemba", "5 rue Bayardelle", "", "");
        main.findViewById(R.id.register).performClick();
        assertEquals("Veuillez saisir votre numéro de téléphone", error(main, R.id.phone));
        // A password of a single space is refused just like an empty one.
        fill(main, "Paul", "Okemba", "5 rue Bayardelle", newPhone(), " ");
        main.findViewById(R.id.register).performClick();
        assertEquals("Veuillez saisir le mot de passe", error(main, R.id.pass));
        // The loader is still hidden at the end, because no attempt got past the checks.
        assertEquals(View.GONE, main.findViewById(R.id.loader).getVisibility());
    }

    @Test
    public void aPhoneAlreadyRegisteredIsRefused() {
        MainActivity main = openRegister();
        // Uses the phone of the already seeded user. The refusal is awaited because it comes back
        // from the request, and the form stays on register.
        fill(main, "Jean", "Mabiala", "12 rue Mfoa", "0700000001", "autre");
        main.findViewById(R.id.register).performClick();
        Wait.until(() -> "Le numéro de téléphone existe déjà".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(main.findViewById(R.id.loginButton));
    }

    private static MainActivity openRegister() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.registerButton).performClick();
        // Lets the switch to the register form complete before callers look up its fields.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static void fill(Activity a, String prenom, String nom, String adresse, String phone, String pass) {
        ((EditText) a.findViewById(R.id.prenom)).setText(prenom);
        ((EditText) a.findViewById(R.id.nom)).setText(nom);
        ((EditText) a.findViewById(R.id.adresse)).setText(adresse);
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        ((EditText) a.findViewById(R.id.pass)).setText(pass);
    }

    /**
     * Null when the field shows no error, otherwise the error's text.
     */
    private static String error(Activity a, int id) {
        CharSequence error = ((EditText) a.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Logs in through the form shown again and reads the width of the photo the backend stored. */
    private static int logInAndGetStoredImageWidth(MainActivity main, String phone, String pass) throws Exception {
        ((EditText) main.findViewById(R.id.phone)).setText(phone);
        ((EditText) main.findViewById(R.id.pass)).setText(pass);
        main.findViewById(R.id.loginButton).performClick();
        // Waits for login to finish, after which the session holds the user the server returned.
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        String image = new SessionManager(main).getUser().getImage();
        // The session keeps only a relative image path. It is resolved against the server's app
        // folder and decoded on the JVM with ImageIO.
        return ImageIO.read(new URL("https://shop.example/app/" + image)).getWidth();
    }
}
