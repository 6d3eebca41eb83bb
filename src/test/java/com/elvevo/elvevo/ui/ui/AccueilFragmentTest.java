/*
 * Drives the home tab of HomeActivity under Robolectric. It covers the taps on its cards and
 * search item, the offline message and its refresh, and the slider's book preview dialog with its
 * add-to-cart rules. The @Before step stores a fixed user in the session, so every test runs
 * logged in. Most steps idle the main looper before asserting, so posted work and dialogs settle
 * first. The preview tests read the cart back through CartManager, so they check what was stored,
 * not only what the dialog shows.
 */
package com.elvevo.elvevo.ui.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.Wait;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.ui.AllBooksActivity;
import com.elvevo.elvevo.ui.HomeActivity;
import com.elvevo.elvevo.ui.SearchBooks;
import com.elvevo.elvevo.ui.plusactivities.LibrairesActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import app.storage.CartManager;
import utils.SessionManager;

import static com.elvevo.elvevo.ui.HomeActivityTest.JEAN;
import static com.elvevo.elvevo.ui.HomeActivityTest.startHome;
import static com.elvevo.elvevo.ui.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: links, the no-network message with pull to refresh, the slider's book preview. */
@RunWith(RobolectricTestRunner.class)
public class AccueilFragmentTest {

    @Before
    public void logIn() {
        // The session is filled before any test builds HomeActivity, so every activity built
        // afterwards finds this user logged in.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.saveUser(JEAN);
        session.setLoggedIn(true);
    }

    @Test
    public void linksOpenStoresAllBooksAndSearch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.second_card_view).performClick();
        // getNextStartedActivity returns the started intents one at a time and removes each one it
        // returns, so each click is checked against its own intent right after it.
        assertEquals(LibrairesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.first_card_view).performClick();
        assertEquals(AllBooksActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_search);
        assertEquals(SearchBooks.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsMessageAndPullToRefreshLoadsOnceBack() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be put back later; setting null makes the app
        // see no active connection.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling runs the work the screen posted on creation, so the offline layout is checked
        // after its first load attempt.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.third_layout).getVisibility());
        RecyclerView books = home.findViewById(R.id.second_list);
        // A null adapter means the book list was never filled while offline.
        assertNull(books.getAdapter());

        shadowOf(cm).setActiveNetworkInfo(network);
        // The load is then asked for through the refresh listener, as a user's pull would do once
        // the network is back.
        pullToRefresh(home.findViewById(R.id.refresh_layout));
        Wait.until(() -> books.getAdapter() != null);
        assertTrue(texts(books).contains("L'Étranger"));
        // The offline message hides once the load has succeeded.
        assertEquals(View.GONE, home.findViewById(R.id.third_layout).getVisibility());
    }

    @Test
    public void sliderBookFromAnotherCityIsRefused() {
        HomeActivity home = startHome();
        // The newest book is sold in Pointe-Noire; the user lives in Brazzaville.
        openPreview(home, 0, "Discours sur le colonialisme").findViewById(R.id.add_to_cart).performClick();
        // Idling lets the refusal dialog show before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Vous ne pouvez pas commander depuis une autre ville que la vôtre !"));
        // Nothing is added to the cart when the city check refuses the book.
        assertTrue(new CartManager(home).getCartItems().isEmpty());
    }

    @Test
    public void sliderBookPreviewAddsTheChosenQuantity() {
        HomeActivity home = startHome();
        Dialog preview = openPreview(home, 2, "Grammaire française");
        // Two taps on plus take the quantity from 1 to 3, and 16500 FCFA for 3 copies gives a unit
        // price of 5500.
        preview.findViewById(R.id.plus3).performClick();
        preview.findViewById(R.id.plus3).performClick();
        assertEquals("16500 FCFA", ((TextView) preview.findViewById(R.id.cart_total)).getText().toString());
        preview.findViewById(R.id.add_to_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(preview.isShowing());
        List<Book> cart = new CartManager(home).getCartItems();
        assertEquals(1, cart.size());
        assertEquals("3", cart.get(0).getCartQuantity());
        // The badge counts cart lines, not copies: three copies of one book show 1.
        assertEquals(1, ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).getBadge(R.id.fragment_cart).getNumber());

        // The next preview starts again from one copy, at the sale price the cart charges (2500).
        Dialog next = openPreview(home, 3, "Les Fleurs du mal");
        // One tap in a fresh preview takes it from 1 to 2, and 2 × 2500 = 5000 FCFA.
        next.findViewById(R.id.plus3).performClick();
        assertEquals("2", ((TextView) next.findViewById(R.id.cart_quantity)).getText().toString());
        assertEquals("5000 FCFA", ((TextView) next.findViewById(R.id.cart_total)).getText().toString());
    }

    /** Turns the slider to a page and taps the book shown there. */
    private static Dialog openPreview(HomeActivity home, int page, String title) {
        // The slider's first child is taken as its ViewPager.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) home.findViewById(R.id.slider)).getChildAt(0);
        // Moving without smooth scrolling puts the page in place at once, and idling then lays out
        // its views.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A ViewPager keeps only the current page and its neighbours as children, and their order
        // does not follow page numbers, so the card is found by its title rather than by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            if (title.contentEquals(((TextView) card.findViewById(R.id.book_name)).getText())) {
                card.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The title check makes sure the dialog picked up is this book's preview and not
                // an older dialog.
                Dialog preview = ShadowDialog.getLatestDialog();
                assertEquals(title, ((TextView) preview.findViewById(R.id.book_name)).getText().toString());
                return preview;
            }
        }
        // Reached when none of the pages kept as children shows the title, for example when the
        // page number and the title do not match.
        throw new AssertionError(title + " n'est pas dans le diaporama");
    }

    /**
     * Robolectric runs no view animations, so a pull gesture never reaches the end of the spinner's
     * animation: the listener the screen registered is called as the gesture's end would.
     */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The field is private to SwipeRefreshLayout, so this depends on its name in the library
        // version in use. A rename fails with NoSuchFieldException, and a layout with no listener
        // set makes get return null, so onRefresh throws NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
