/*
 * Runs HomeActivity against the backend with a saved, logged-in session, both as MainActivity
 * opens it and built directly. Lists, slider and badge fill in later, so tests wait on adapters or
 * child views before reading text; startHome, texts and the user constant are shared with other
 * test classes. The tab test clicks each bottom item and checks both the nav controller's
 * destination and the fragment the nav host shows.
 */
package com.elvevo.elvevo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.MainActivity;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.Wait;
import com.elvevo.elvevo.controller.model.User;
import com.elvevo.elvevo.ui.ui.AccueilFragment;
import com.elvevo.elvevo.ui.ui.CommandeFragment;
import com.elvevo.elvevo.ui.ui.PanierFragment;
import com.elvevo.elvevo.ui.ui.PlusFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import utils.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen with its four tabs, as login opens it for a saved session. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The backend's seeded user (stubs/backend/seed.json), in Brazzaville. */
    public static final User JEAN = new User("1", "Jean", "Mabiala", "0700000001", "12 rue Mfoa, Poto-Poto",
            "BRAZZAVILLE", "jean.mabiala@exemple.fr", "", "jeton-client-1");

    /**
     * Filled in logIn; tests read its user back to see what the server returned.
     */
    private SessionManager session;

    @Before
    public void logIn() {
        session = new SessionManager(RuntimeEnvironment.getApplication());
        session.saveUser(JEAN);
        session.setLoggedIn(true);
    }

    /** Starts HomeActivity as the app does and waits for the home tab's three lists. */
    public static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The slider check needs a page and content inside its first page, so an empty first page
        // still counts as not ready.
        Wait.until(() -> adapter(home, R.id.item_list) && adapter(home, R.id.second_list)
                && ((ViewGroup) home.findViewById(R.id.slider)).getChildCount() > 0
                && ((ViewGroup) ((ViewGroup) home.findViewById(R.id.slider)).getChildAt(0)).getChildCount() > 0);
        return home;
    }

    private static boolean adapter(HomeActivity home, int id) {
        // True once the RecyclerView with that id has an adapter.
        return ((RecyclerView) home.findViewById(id)).getAdapter() != null;
    }

    /** Every text shown under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view's own text comes before its children's, depth first, and empty texts are kept.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    @Test
    public void loginWithSavedSessionOpensHomeWithBackendListsAndSendsToken() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a saved session MainActivity starts HomeActivity at once; that same intent builds
        // the home screen below.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        Wait.until(() -> adapter(home, R.id.item_list) && adapter(home, R.id.second_list));
        assertTrue(texts(home.findViewById(R.id.item_list)).contains("Librairie Les Manguiers"));
        List<String> books = texts(home.findViewById(R.id.second_list));
        assertTrue(books.contains("L'Étranger") && books.contains("Discours sur le colonialisme"));
        // The slider shows the newest book first.
        Wait.until(() -> texts(home.findViewById(R.id.slider)).contains("Discours sur le colonialisme"));
        // third_layout is expected hidden with this data.
        assertEquals(View.GONE, home.findViewById(R.id.third_layout).getVisibility());

        // The device token is kept and sent; the user the server sends back is saved.
        Context app = RuntimeEnvironment.getApplication();
        String token = app.getSharedPreferences("myloginapp", Context.MODE_PRIVATE).getString("token", null);
        Wait.until(() -> session.getUser().getToken().equals(token));
    }

    @Test
    public void bottomTabsSwitchScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavController nav = Navigation.findNavController(home, R.id.nav_host_fragment_activity_home);
        // Home is clicked last: it is the start destination, so a first click on it would prove
        // nothing, while coming back to it from the profile tab checks the return.
        int[] tabs = {R.id.fragment_library, R.id.fragment_cart, R.id.fragment_profile, R.id.fragment_home};
        Class<?>[] screens = {CommandeFragment.class, PanierFragment.class, PlusFragment.class, AccueilFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs[i], nav.getCurrentDestination().getId());
            // The shown fragment is the nav host's primary navigation fragment, read from its
            // child fragment manager.
            assertEquals(screens[i], home.getSupportFragmentManager()
                    .findFragmentById(R.id.nav_host_fragment_activity_home)
                    .getChildFragmentManager().getPrimaryNavigationFragment().getClass());
        }
    }

    @Test
    public void cartBadgeCountsTheCart() {
        HomeActivity home = startHome();
        BottomNavigationView bar = home.findViewById(R.id.bottomNavigation);
        // getBadge returns null when no badge exists, so this line also needs the activity to have
        // created the cart badge while the cart is empty.
        assertEquals(0, bar.getBadge(R.id.fragment_cart).getNumber());

        // A tap on a book's cart button in the list puts it in the cart.
        ((RecyclerView) home.findViewById(R.id.second_list)).getChildAt(0).findViewById(R.id.card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs work queued by the tap before the badge is read; it must then show 1 and be
        // visible.
        assertEquals(1, bar.getBadge(R.id.fragment_cart).getNumber());
        assertTrue(bar.getBadge(R.id.fragment_cart).isVisible());
    }
}
