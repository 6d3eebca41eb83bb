/*
 * Robolectric tests of SearchBooks. open builds the screen from a given intent (or none) and waits
 * until its adapter holds all 8 books. type sets the SearchView query without submitting it and
 * waits for four things: the filtered count, the no-result layout's visibility, no pending adapter
 * updates and no pending layout. Only then does firstTitle read a row that belongs to the new
 * results. The tests cover reaching the screen from HomeActivity's menu, the fields the filter
 * looks at, the per-dialog copy counter, the sale-price total, the row's add button and the
 * no-network start.
 */
package com.elvevo.elvevo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.storage.CartManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchBooksTest {

    /**
     * Set by open and read by the helpers, so every test calls open before type or firstTitle.
     */
    private SearchBooks screen;
    private RecyclerView list;
    private SearchView search;

    @Before
    public void logIn() {
        CartFixture.login(RuntimeEnvironment.getApplication());
    }

    private void open(Intent intent) {
        screen = Robolectric.buildActivity(SearchBooks.class, intent).setup().get();
        list = screen.findViewById(R.id.search_list);
        search = screen.findViewById(R.id.search_view);
        // 8 is the full unfiltered list; an empty query is expected to bring back the same count.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);
    }

    /** Types the text and waits until the adapter's filter has published the expected count. */
    private void type(String text, int expected) {
        // Passing false only changes the text and does not submit, so the filtering under test is
        // the one that follows text changes.
        search.setQuery(text, false);
        View noResult = screen.findViewById(R.id.layout_no_result);
        // The layout checks keep getChildAt(0) from still showing a row of the previous results.
        Wait.until(() -> list.getAdapter().getItemCount() == expected
                && noResult.getVisibility() == (expected == 0 ? View.VISIBLE : View.GONE)
                && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
    }

    private String firstTitle() {
        // getChildAt(0) is null on an empty list, so this is only called after a query with at
        // least one result.
        return ((TextView) list.getChildAt(0).findViewById(R.id.book_title)).getText().toString();
    }

    @Test
    public void theHomeSearchItemOpensTheSearchThatNarrowsAsOneTypes() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_search);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchBooks.class.getName(), intent.getComponent().getClassName());
        // Reuses the intent started by the home menu, so the search screen is opened as the app
        // opens it.
        open(intent);

        type("camus", 1);
        assertEquals("L'Étranger", firstTitle());
        type("zzz", 0);
        // Clearing the query restores all 8 books, with L'Étranger first again.
        type("", 8);
        assertEquals("L'Étranger", firstTitle());
    }

    @Test
    public void theFilterMatchesTitleAuthorListPriceAndCategoryOnly() {
        open(null);
        // The upper-case query still finds "Le Petit Prince", so the match ignores case.
        type("PRINCE", 1);
        assertEquals("Le Petit Prince", firstTitle());
        type("hugo", 1);
        assertEquals("Les Misérables", firstTitle());
        type("poésie", 1);
        assertEquals("Les Fleurs du mal", firstTitle());
        type("2500", 1); // Le Petit Prince's price, not Les Fleurs du mal's sale price
        assertEquals("Le Petit Prince", firstTitle());
        type("Meursault", 0); // only in a description
    }

    @Test
    public void eachDetailStartsCountingAtOneCopy() {
        open(null);
        list.getChildAt(0).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.plus).performClick();
        first.findViewById(R.id.plus).performClick();
        first.dismiss();
        list.getChildAt(0).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.plus).performClick();
        // Two plus clicks on the first dialog are dropped; the second dialog goes from 1 to 2.
        assertEquals("2", ((TextView) second.findViewById(R.id.add_quantity)).getText().toString());
    }

    @Test
    public void theDetailTotalUsesTheSalePrice() {
        open(null);
        type("hugo", 1); // Les Misérables: 6000, on sale at 5000
        list.getChildAt(0).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        // One copy at the sale price of 5000 shows 5000 FCFA.
        assertEquals("5000 FCFA", ((TextView) detail.findViewById(R.id.total_price)).getText().toString());
        detail.findViewById(R.id.plus).performClick();
        // One plus gives 2 copies, and 2 × 5000 gives 10000.
        assertEquals("10000 FCFA", ((TextView) detail.findViewById(R.id.total_price)).getText().toString());
    }

    @Test
    public void theAddButtonAddsOnceThenUpdatesAndRefusesAnotherCity() {
        open(null);
        CartManager cart = new CartManager(screen);
        type("camus", 1);
        // The add button on the row itself adds without opening a dialog.
        list.getChildAt(0).findViewById(R.id.add_book_to_cart).performClick();
        assertEquals("L'Étranger a été ajouté !", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.add_book_to_cart).performClick();
        assertEquals("L'Étranger a été modifié !", ShadowToast.getTextOfLatestToast());
        // A second press updates the existing line instead of adding a duplicate, so there is
        // still one line.
        assertEquals(1, cart.getCartItems().size());

        type("goscinny", 1); // Astérix, from Pointe-Noire
        list.getChildAt(0).findViewById(R.id.add_book_to_cart).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Vous ne pouvez pas commander depuis une autre ville que la vôtre !",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The refused book from the other city is not added.
        assertEquals(1, cart.getCartItems().size());
    }

    @Test
    public void withoutNetworkNoBookIsAsked() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchBooks screen = Robolectric.buildActivity(SearchBooks.class).setup().get();
        // Runs pending main-looper work before the toast and the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Aucune connexion réseau", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) screen.findViewById(R.id.search_list)).getAdapter());
        // The progress indicator is not left showing when nothing is loading.
        assertTrue(screen.findViewById(R.id.search_progress).getVisibility() != View.VISIBLE);
    }
}
