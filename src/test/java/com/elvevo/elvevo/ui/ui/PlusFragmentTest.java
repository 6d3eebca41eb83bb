/*
 * Exercises the profile tab of HomeActivity against the live backend: showing and editing the
 * user's data, changing the password, uploading a photo, logging out and opening the other
 * options. Before each test a fresh account is registered and logged in through plain HTTP posts.
 * Its data is then copied into SessionManager and the tab is opened, so edits never touch another
 * test's user. Dialogs are reached through openDialog. Replies from backend calls come later, so
 * tests wait on them with Wait.until.
 */
package com.elvevo.elvevo.ui.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;

import com.elvevo.elvevo.MainActivity;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.Wait;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.model.User;
import com.elvevo.elvevo.ui.HomeActivity;
import com.elvevo.elvevo.ui.plusactivities.AboutActivity;
import com.elvevo.elvevo.ui.plusactivities.DevenirPartenaireActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.storage.CartManager;
import utils.SessionManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlusFragmentTest {

    /**
     * The password every new account is registered with; the save flows here fill it into the
     * dialog's password field.
     */
    private static final String PASS = "ancien1";
    private SessionManager session;
    private HomeActivity home;
    /**
     * Kept so a test can take the activity through pause, stop and destroy.
     */
    private ActivityController<HomeActivity> controller;

    /** A user of its own (edits change it on the backend), logged in, on the profile tab. */
    @Before
    public void openProfileOfNewUser() throws Exception {
        // A phone number unique to each run: nanoTime in microseconds, floorMod into 0..99,999,999
        // so a negative nanoTime gives no minus sign, padded to 8 digits. For example,
        // 123456789012345 ns gives 123456789012 µs, then 56789012, then 0656789012.
        String phone = "06" + String.format("%08d", Math.floorMod(System.nanoTime() / 1000, 100_000_000L));
        // The form is sent as written, so its values must already be URL-encoded, as the + in the
        // address shows.
        post("register_img.php", "prenom=Awa&nom=Loemba&phone=" + phone + "&adresse=Rue+Mbochi&ville=BRAZZAVILLE"
                + "&email=awa@exemple.fr&token=t&profil=&pass=" + PASS);
        // The id comes from the backend's login reply, so later edits go to this new account.
        JSONObject u = new JSONObject(post("login.php", "phone=" + phone + "&pass=" + PASS)).getJSONObject("data");
        session = new SessionManager(RuntimeEnvironment.getApplication());
        session.saveUser(new User(u.getString("id"), u.getString("prenom"), u.getString("nom"), u.getString("phone"),
                u.getString("adresse"), u.getString("ville"), u.getString("email"), u.getString("profil"), u.getString("token")));
        session.setLoggedIn(true);
        // The session is written before the activity is built, so the activity opens as this user.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        home.findViewById(R.id.fragment_profile).performClick();
        // The profile's cards exist only once the tab has been shown, so setup waits for the first
        // one.
        Wait.until(() -> home.findViewById(R.id.first_card) != null);
    }

    @Test
    public void showsTheUserAndSavesEditedData() {
        assertEquals("Loemba", text(R.id.card_title_text));
        // The address is shown in the view with id rating_text.
        assertEquals("Rue Mbochi", text(R.id.rating_text));

        AlertDialog dialog = openDialog(R.id.first_card);
        assertEquals("Awa", ((EditText) dialog.findViewById(R.id.f_prenom)).getText().toString());
        ((EditText) dialog.findViewById(R.id.f_nom)).setText("Moukoko");
        ((EditText) dialog.findViewById(R.id.f_address)).setText("Avenue de la Paix");
        ((EditText) dialog.findViewById(R.id.f_pass)).setText(PASS);
        // Saving sends the edited fields together with the current password.
        dialog.findViewById(R.id.save_action_button).performClick();

        // The name view changes only after the backend replies, so the test waits on it before
        // checking the rest.
        Wait.until(() -> "Moukoko".equals(text(R.id.card_title_text)));
        assertEquals("Avenue de la Paix", text(R.id.rating_text));
        // The saved session is updated too, not only the screen.
        assertEquals("Moukoko", session.getUser().getLastName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void passwordIsChanged() {
        AlertDialog dialog = changePassword(PASS, "nouveau1");
        Wait.until(() -> "Mot de passe modifié avec succès.".equals(ShadowToast.getTextOfLatestToast()));
        // A successful change closes the dialog; the refused change in the next test leaves it
        // open.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        AlertDialog dialog = changePassword("faux", "nouveau1");
        Wait.until(() -> "Ancien mot de passe incorrect !".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void newPhotoIsUploadedAndShown() {
        // The camera permission is granted up front, so choosing an option leads straight to a
        // started activity that the test can read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Item 1 of the photo-source list starts an activity for an image, whose result is fed
        // back with a media content URI.
        shadowOf(openDialog(R.id.cover_image).getListView()).performItemClick(1);
        Intent pick = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        Wait.until(() -> "Profil mise à jour !".equals(ShadowToast.getTextOfLatestToast()));
        // The session's image is no longer empty once the upload is accepted.
        assertNotEquals("", session.getUser().getImage());
        // After the update, the app navigates back to the home destination.
        assertEquals(R.id.fragment_home, Navigation.findNavController(home, R.id.nav_host_fragment_activity_home)
                .getCurrentDestination().getId());
    }

    @Test
    public void aCameraPhotoThatCannotBeReadIsRefusedWithAMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Item 0 is the camera choice. An OK result whose intent carries no data is refused with a
        // message instead of being uploaded.
        shadowOf(openDialog(R.id.cover_image).getListView()).performItemClick(0);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals("Veuillez sélectionner une image", ShadowToast.getTextOfLatestToast());
    }

    /** The backend answers "1" for an account it no longer has. */
    @Test
    public void aDeletedAccountGetsAnErrorForItsEditsAndPhoto() {
        // The backend has no account with id "0", so both the profile edit and the photo upload
        // get its error reply.
        session.saveUser(new User("0", "Awa", "Loemba", "0600000000", "Rue Mbochi", "BRAZZAVILLE", "", "", "t"));
        AlertDialog dialog = openDialog(R.id.first_card);
        ((EditText) dialog.findViewById(R.id.f_pass)).setText(PASS);
        dialog.findViewById(R.id.save_action_button).performClick();
        // The progress bar hiding marks that the reply has been handled.
        Wait.until(() -> dialog.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals("Un problème est survenu, veuillez recommencer plus tard.", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts keeps the first error from satisfying the second check.
        ShadowToast.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(openDialog(R.id.cover_image).getListView()).performItemClick(1);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Wait.until(() -> home.findViewById(R.id.loading_progress).getVisibility() == View.GONE);
        assertEquals("Un problème est survenu, veuillez recommencer plus tard.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingTheAppBeforeTheUpdateReplyKeepsTheSavedData() {
        AlertDialog dialog = openDialog(R.id.first_card);
        ((EditText) dialog.findViewById(R.id.f_nom)).setText("Moukoko");
        ((EditText) dialog.findViewById(R.id.f_pass)).setText(PASS);
        dialog.findViewById(R.id.save_action_button).performClick();
        // The activity is torn down before the reply arrives; the wait shows that the reply still
        // updates the saved session.
        controller.pause().stop().destroy();
        Wait.until(() -> "Moukoko".equals(session.getUser().getLastName()));
    }

    @Test
    public void logOutClearsTheSessionAndTheCart() {
        CartManager cart = new CartManager(home);
        // One line in the cart makes clearing it at logout visible.
        cart.insertItem(new Book(1, 1, "L'Étranger", "Romans", "", "Albert Camus", "3500", "", "184", "1942", "Neuf", "1", "1"));
        assertEquals(1, cart.getCartItems().size());

        // The sixth option's dialog is confirmed with its positive button.
        openDialog(R.id.sixth_card).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(session.isLoggedIn());
        // A CartManager made before logout reads an empty cart afterwards, so the stored cart was
        // cleared, not only the screen.
        assertTrue(cart.getCartItems().isEmpty());
    }

    @Test
    public void optionsOpenTheirScreens() {
        // Each option's intent is read right after its click, since getNextStartedActivity removes
        // the one it returns.
        home.findViewById(R.id.third_card).performClick();
        assertEquals(DevenirPartenaireActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.fifth_card).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        AlertDialog contact = openDialog(R.id.fourth_card);
        contact.findViewById(R.id.whatsapp_layout).performClick();
        // The contact choice opens a view intent on the chat link and closes the dialog.
        Intent whatsapp = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("wa.me", whatsapp.getData().getHost());
        assertFalse(contact.isShowing());
    }

    private AlertDialog changePassword(String old, String fresh) {
        AlertDialog dialog = openDialog(R.id.second_card);
        ((EditText) dialog.findViewById(R.id.f_old_pass)).setText(old);
        ((EditText) dialog.findViewById(R.id.f_new_pass)).setText(fresh);
        // The dialog is returned while the request runs, so callers wait for the toast and then
        // check whether the dialog stayed open.
        dialog.findViewById(R.id.save_password_button).performClick();
        return dialog;
    }

    /** Taps the option and lets the dialog it opens be laid out, as it is before a user can touch it. */
    private AlertDialog openDialog(int optionId) {
        // The option is tapped and the main looper idled before the latest dialog is returned.
        home.findViewById(optionId).performClick();
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * setDoOutput makes HttpURLConnection send a POST with the form as its body. The reply is read
     * whole as UTF-8. getInputStream throws IOException for an HTTP error status, which fails the
     * setup.
     */
    private static String post(String script, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://app-backend.example/api/" + script).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
