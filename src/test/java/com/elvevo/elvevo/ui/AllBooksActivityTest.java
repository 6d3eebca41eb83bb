/*
 * Opens the book list screen for a logged-in user, waits for the eight books the backend serves,
 * then taps rows, the detail dialog's buttons, the search item and pull-to-refresh. Cart rules are
 * checked through a CartManager on the application context, which reads the stored cart the screen
 * writes. add links the steps: it scrolls a row into view, opens its detail and presses add, after
 * which tests read the toast, the badge, a follow-up alert or the stored cart.
 */
package com.elvevo.elvevo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.Wait;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.ui.ui.AccueilFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.storage.CartManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllBooksActivityTest {

    private CartManager cart;
    private AllBooksActivity screen;
    private RecyclerView list;

    @Before
    public void logIn() {
        Context app = RuntimeEnvironment.getApplication();
        CartFixture.login(app);
        cart = new CartManager(app);
    }

    private void open() {
        screen = Robolectric.buildActivity(AllBooksActivity.class).setup().get();
        list = screen.findViewById(R.id.booksBoutiqueList);
        // Eight is the full list; the search tests compare against it.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8);
    }

    /** Opens the detail of the book at row i and presses its add button. */
    private Dialog add(int row) {
        // Scrolling and idling make the row's view holder exist; findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.add_btn).performClick();
        return detail;
    }

    /**
     * Reads by child index, which matches the adapter position only while the list shows its first
     * rows.
     */
    private static String rowTitle(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.book_title)).getText().toString();
    }

    @Test
    public void aBookIsAddedThenTheCartOpens() {
        open();
        assertEquals("L'Étranger", rowTitle(list, 0));
        Dialog detail = add(0);
        // The detail closes by itself after a successful add, so the toast and badge are read only
        // after that.
        Wait.until(() -> !detail.isShowing());
        assertEquals("L'Étranger a été ajouté !", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) screen.findViewById(R.id.cart_qte)).getText().toString());
        // With one copy added, the stored line's getFinalCartQuantity holds the line amount, 3500.
        assertEquals("3500", cart.getCartItems().get(0).getFinalCartQuantity());

        screen.findViewById(R.id.open_cart_btn).performClick();
        assertEquals(LePanier.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachDetailStartsCountingAtOneCopy() {
        open();
        list.getChildAt(0).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        // Two presses take the first detail to three copies; if the count carried over, the second
        // detail would show 4 after one press, not 2.
        first.findViewById(R.id.plus_btn).performClick();
        first.findViewById(R.id.plus_btn).performClick();
        first.dismiss();
        list.getChildAt(0).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.plus_btn).performClick();
        assertEquals("2", ((TextView) second.findViewById(R.id.qte)).getText().toString());
    }

    @Test
    public void theDetailTotalIsAtTheSalePrice() {
        open();
        list.getChildAt(1).performClick(); // Les Misérables: 6000, on sale at 5000
        Dialog detail = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.plus_btn).performClick();
        // Two copies at the sale price: 2 × 5000 = 10000, where the full price would give 12000.
        assertEquals("10000 FCFA", ((TextView) detail.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void rowsLeaveWithTheListOnRefresh() throws Exception {
        open();
        AccueilFragmentTest.pullToRefresh(screen.findViewById(R.id.refresh));
        assertEquals(0, list.getChildCount()); // no row left to tap until the new list comes
        // Rows must go as soon as refresh starts; idleFor moves the main looper's clock two
        // seconds ahead so delayed work runs, and the wait then needs rows back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Wait.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    @Test
    public void theSearchItemNarrowsTheListOnSubmit() {
        open();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("baudelaire", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Typing without submitting must not filter: the count stays at 8.
        assertEquals(8, list.getAdapter().getItemCount());
        search.setQuery("baudelaire", true);
        Wait.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Les Fleurs du mal", rowTitle(list, 0));
    }

    @Test
    public void aFilteredRowOpensItsOwnBook() {
        open();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("baudelaire", true);
        Wait.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Only one book matches, so the detail must show it rather than the book the first row
        // held before filtering.
        assertEquals("Les Fleurs du mal",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.book_title)).getText().toString());
    }

    @Test
    public void aFilteredRowWithoutSaleShowsItsPricePlain() {
        open(); // row 1: Les Misérables, on sale
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("ri", true);
        // The extra conditions make sure the three filtered rows are bound and laid out before
        // child views are read.
        Wait.until(() -> list.getAdapter().getItemCount() == 3 && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        // This child view earlier showed the sale book, so a reused row must lose the sale look:
        // no STRIKE_THRU_TEXT_FLAG bit and the same text colour as the first filtered row.
        TextView price = list.getChildAt(1).findViewById(R.id.book_price); // Grammaire française
        assertEquals("5500 FCFA", price.getText().toString());
        assertEquals(0, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(((TextView) list.getChildAt(0).findViewById(R.id.book_price)).getCurrentTextColor(),
                price.getCurrentTextColor());
    }

    @Test
    public void aBookFromAnotherCityIsRefused() {
        open();
        add(6); // Astérix, from Pointe-Noire
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Vous ne pouvez pas commander depuis une autre ville que la vôtre !",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The refused book must not reach the cart.
        assertTrue(cart.getCartItems().isEmpty());
    }

    @Test
    public void aBookFromAnotherStoreReplacesTheCartOnlyIfAsked() {
        cart.insertItem(new Book(4, 2, "Mathématiques 3e", "Scolaire", "", "Collectif", "4500", "", "256",
                "2021", "Neuf", "1", "4500"));
        open();
        add(1); // Les Misérables, from store 1
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Vous ne pouvez pas commander plusieurs articles"));
        // Before any answer the cart still holds its earlier line, id 4.
        assertEquals(4, cart.getCartItems().get(0).getId());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is drained, then moved a second ahead, so work the replacement posts with a
        // delay has run before the cart is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, cart.getCartItems().size());
        assertEquals("5000", cart.getCartItems().get(0).getFinalCartQuantity()); // at the sale price
        assertEquals("1", ((TextView) screen.findViewById(R.id.cart_qte)).getText().toString());
    }

    @Test
    public void aCartEmptiedElsewhereTakesABookFromAnotherStore() {
        CartFixture.cartOfStore1(RuntimeEnvironment.getApplication());
        open();
        add(2); // Le Petit Prince, from store 1 like the cart
        // Clearing storage directly, not through the screen, checks that the store rule reads the
        // stored cart at the moment of adding: no alert comes and the store-2 book, id 5, becomes
        // the only line.
        cart.clearCart(); // as the cart screen empties it
        add(4); // Les Fleurs du mal, from store 2
        assertEquals(1, cart.getCartItems().size());
        assertEquals(5, cart.getCartItems().get(0).getId());
    }

    @Test
    public void withoutNetworkNoBookIsAsked() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network must give the no-connection toast and leave the list with no
        // adapter.
        shadowOf(cm).setActiveNetworkInfo(null);
        AllBooksActivity screen = Robolectric.buildActivity(AllBooksActivity.class).setup().get();
        assertEquals("Aucune connexion réseau", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) screen.findViewById(R.id.booksBoutiqueList)).getAdapter());
    }
}
