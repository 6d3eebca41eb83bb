/*
 * Drives the drawer activity Accueil with a logged-in session saved beforehand, tapping drawer
 * items through select and checking the activities, dialogs and permission requests that follow.
 * Each test gets a fresh activity, built in start only after the session is filled. The contact
 * test walks the call permission flow by hand: a request, a grant on the shadow application, then
 * a result passed straight to onRequestPermissionsResult.
 */
package com.elvevo.elvevo.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.MainActivity;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.Wait;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.ui.plusactivities.AboutActivity;
import com.elvevo.elvevo.ui.plusactivities.LibrairesActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.storage.CartManager;
import utils.SessionManager;

import static com.elvevo.elvevo.ui.HomeActivityTest.JEAN;
import static com.elvevo.elvevo.ui.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer home, started as its host would start it (no code of the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class AccueilTest {

    private SessionManager session;
    private Accueil accueil;

    @Before
    public void start() {
        session = new SessionManager(RuntimeEnvironment.getApplication());
        session.saveUser(JEAN);
        session.setLoggedIn(true);
        // setup() runs create, start and resume and makes the activity visible, so its views and
        // drawer can be tapped.
        accueil = Robolectric.buildActivity(Accueil.class).setup().get();
    }

    /**
     * Fires a drawer menu item as a tap would, then drains the main looper so the navigation,
     * dialogs and intents the item causes are in place before the caller checks them.
     */
    private void select(int item) {
        ((NavigationView) accueil.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsAtHomeWithLastBooksAndStoresAndSendsToken() {
        assertEquals(R.id.home, Navigation.findNavController(accueil, R.id.nav_host_fragment_content_accueil)
                .getCurrentDestination().getId());
        RecyclerView books = accueil.findViewById(R.id.books_list), stores = accueil.findViewById(R.id.stores_list);
        // Both lists are filled from network replies, so their adapters appear only later.
        Wait.until(() -> books.getAdapter() != null && stores.getAdapter() != null);
        assertTrue(texts(books).contains("Discours sur le colonialisme"));
        assertTrue(texts(stores).contains("La Plume Océane"));

        // The wait ends once the session's user carries the token kept under "token" in the
        // "myloginapp" preferences, in place of the one saved in start.
        String token = accueil.getSharedPreferences("myloginapp", Context.MODE_PRIVATE).getString("token", null);
        Wait.until(() -> session.getUser().getToken().equals(token));
    }

    @Test
    public void drawerOpensTheScreensItNamesAndNoOther() {
        select(R.id.nav_store);
        assertEquals(LibrairesActivity.class.getName(), shadowOf(accueil).getNextStartedActivity().getComponent().getClassName());
        select(R.id.nav_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(accueil).getNextStartedActivity().getComponent().getClassName());
        // These items must be absent, not just hidden: findItem returns null only when no item has
        // the id.
        for (int item : new int[]{R.id.nav_help, R.id.nav_faq, R.id.nav_del})
            assertNull(((NavigationView) accueil.findViewById(R.id.nav_view)).getMenu().findItem(item));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void contactDialogOpensFacebookOrCallsOnceAllowed() {
        select(R.id.contact);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.facebook_store).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(accueil).getNextStartedActivity().getAction());
        // The facebook_store button must close the dialog as well as start the view intent.
        assertFalse(dialog.isShowing());

        select(R.id.contact);
        ShadowDialog.getLatestDialog().findViewById(R.id.call_store).performClick();
        // The first tap on the call button only asks for CALL_PHONE; no call may start before the
        // grant.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(accueil).getLastRequestedPermission().requestedPermissions[0]);
        // Drops intents queued so far, so the next getNextStartedActivity returns what the grant
        // result starts.
        shadowOf(accueil).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Request code 2 is the code the activity's permission handler is expected to answer; the
        // permission is also granted on the shadow application to match the result passed in.
        accueil.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(accueil).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());

        select(R.id.contact);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aCallRefusedOnceOffersToAskAgain() {
        // With a rationale due and the request denied, the request_permission text must show
        // inside the coordinator layout; idling lets it be added before the texts are read.
        shadowOf(accueil.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        accueil.onRequestPermissionsResult(2, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(accueil.findViewById(R.id.my_coordinator_layout)).contains(accueil.getString(R.string.request_permission)));
    }

    @Test
    public void disconnectAsksThenClearsSessionAndCart() {
        CartManager cart = new CartManager(accueil);
        cart.insertItem(new Book(1, 1, "L'Étranger", "Romans", "", "Albert Camus", "3500", "", "184", "1942", "Neuf", "1", "3500"));

        select(R.id.nav_disconnect);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(session.isLoggedIn());
        assertFalse(accueil.isFinishing());

        select(R.id.nav_disconnect);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(question.getWindow().getDecorView()).contains("Déconnexion"));
        // Only the positive button logs out: flag off, user removed, cart emptied, MainActivity
        // started and this activity finished.
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.isLoggedIn());
        assertNull(session.getUser());
        assertTrue(cart.getCartItems().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(accueil).getNextStartedActivity().getComponent().getClassName());
        assertTrue(accueil.isFinishing());
    }
}
