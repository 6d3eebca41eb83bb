/*
 * Drives the login form of MainActivity as a user would: fill the fields, click the button, then
 * read the outcome from the started activity, the latest toast and the stored session. Answers
 * that depend on the server arrive later, so those tests poll with Wait.until. The refusals are
 * asserted right after the click, so they must be decided at once on the main thread.
 */
package com.elvevo.elvevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.elvevo.elvevo.controller.model.User;
import com.elvevo.elvevo.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * Built on the application context, this reads the same stored session the activity writes,
     * which is how the tests see what login saved.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @Test
    public void seededUserLogsInAndTheSessionIsSaved() {
        MainActivity main = logIn("0700000001", "secret1");
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        Wait.until(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        // Login must also finish the form's activity, not only start HomeActivity.
        assertTrue(main.isFinishing());
        assertTrue(session.isLoggedIn());
        assertEquals("Mabiala", session.getUser().getLastName());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndSavesNothing() {
        MainActivity main = logIn("0700000001", "mauvais");
        String expected = main.getString(R.string.mot_de_passe_incorrect);
        // The toast text is compared with the app's own string resource, so the check does not
        // depend on the wording.
        Wait.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void emptyFieldsAreRefused() {
        MainActivity main = logIn("", "secret1");
        assertEquals("Veuillez saisir votre numéro de téléphone", ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.phone)).setText("0700000001");
        ((EditText) main.findViewById(R.id.pass)).setText("  ");
        // A password made only of spaces counts as empty, as the same toast shows.
        main.findViewById(R.id.loginButton).performClick();
        assertEquals("Veuillez saisir le mot de passe", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        // A null active network is how the shadow ConnectivityManager reports no connection. The
        // toast must appear at once, with no wait for any request.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MainActivity main = logIn("0700000001", "secret1");
        assertEquals(main.getString(R.string.vous_n_avez_pas_de_connexion_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void savedSessionSkipsTheForm() {
        session.saveUser(new User("1", "Jean", "Mabiala", "0700000001", "12 rue Mfoa, Poto-Poto",
                "BRAZZAVILLE", "jean.mabiala@exemple.fr", "", "jeton-client-1"));
        session.setLoggedIn(true);

        // With a logged-in session stored beforehand, setup alone must start HomeActivity and
        // finish MainActivity, with no click.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    private static MainActivity logIn(String phone, String pass) {
        // setup takes the activity through create, start and resume, so its views exist and accept
        // clicks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.phone)).setText(phone);
        ((EditText) main.findViewById(R.id.pass)).setText(pass);
        main.findViewById(R.id.loginButton).performClick();
        return main;
    }
}
