/*
 * Robolectric tests of the Accueil screen, with JEAN saved through SessionManager as the logged-in
 * user. The no-network test removes the active network, idles the main looper and expects the
 * no-network layout with no adapter on either the books list or the stores list. The detail test
 * opens two different books in turn and checks that the second dialog's counter starts again from
 * one copy. The search test checks that the search menu item starts SearchBooks.
 */
package com.elvevo.elvevo.ui.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.Wait;
import com.elvevo.elvevo.ui.Accueil;
import com.elvevo.elvevo.ui.SearchBooks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import utils.SessionManager;

import static com.elvevo.elvevo.ui.HomeActivityTest.JEAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's home page, in Accueil. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void logIn() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.saveUser(JEAN);
        // Both the saved user and the logged-in flag are set, so the screen starts as this user.
        session.setLoggedIn(true);
    }

    @Test
    public void noNetworkShowsMessageAndLoadsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the screen treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        // Runs pending main-looper work before the visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, accueil.findViewById(R.id.layout_no_network).getVisibility());
        assertNull(((RecyclerView) accueil.findViewById(R.id.books_list)).getAdapter());
        assertNull(((RecyclerView) accueil.findViewById(R.id.stores_list)).getAdapter());
    }

    @Test
    public void eachBookDetailStartsCountingAtOneCopy() {
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        RecyclerView books = accueil.findViewById(R.id.books_list);
        // At least two rows are needed, because the second dialog is opened on a different book.
        Wait.until(() -> books.getChildCount() > 1);
        books.getChildAt(0).performClick();
        View first = ShadowDialog.getLatestDialog().findViewById(R.id.tv_plus);
        first.performClick();
        first.performClick();
        ShadowDialog.getLatestDialog().dismiss();
        books.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_plus).performClick();
        // The two plus clicks on the first book do not carry over: the second book goes from 1 to
        // 2.
        assertEquals("2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_qte_cou)).getText().toString());
    }

    @Test
    public void searchItemOpensSearch() {
        Accueil accueil = Robolectric.buildActivity(Accueil.class).setup().get();
        shadowOf(accueil).clickMenuItem(R.id.search_books);
        assertEquals(SearchBooks.class.getName(), shadowOf(accueil).getNextStartedActivity().getComponent().getClassName());
    }
}
