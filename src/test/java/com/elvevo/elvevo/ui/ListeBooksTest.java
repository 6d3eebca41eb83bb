/*
 * Robolectric tests of a category's book list and its add-to-cart rules. openBook stores a
 * Category as JSON under "key_book" in the "myloginapp" preferences and builds ListeBooks. It then
 * waits for the requested row, taps it to open the book's detail dialog, presses plus the given
 * number of times and presses add-to-cart. Outcomes are read from the latest toast, from the
 * latest dialog's message or from a CartManager on the application context. The cart persists
 * across several openBook calls in one test, and the update and store-replacement tests rely on
 * that.
 */
package com.elvevo.elvevo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.Wait;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.model.Category;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import app.storage.CartManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add-to-cart rules of a category's book list: same line updated, stock, city, one store. */
@RunWith(RobolectricTestRunner.class)
public class ListeBooksTest {

    /**
     * Reads the same stored cart that the screens write to, so assertions see what the add buttons
     * did.
     */
    private CartManager cart;

    @Before
    public void logIn() {
        Context app = RuntimeEnvironment.getApplication();
        // Login comes first so that the screens under test run as a signed-in user.
        CartFixture.login(app);
        cart = new CartManager(app);
    }

    /** Opens the category as BookAdapter hands it on, and the detail of its book at row i. */
    private Dialog openBook(int categoryId, int storeId, int row, int plus) {
        // commit() writes synchronously, so the category is stored before the activity reads it
        // during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", 0).edit().putString("key_book",
                new Gson().toJson(new Category(categoryId, storeId, "Rayon", "", "1"))).commit();
        ListeBooks screen = Robolectric.buildActivity(ListeBooks.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Row index row only exists once the child count exceeds it; for example, row 1 needs at
        // least two children.
        Wait.until(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        // The counter starts at one copy, so plus = 1 asks for 2 copies and plus = 4 asks for 5.
        for (int i = 0; i < plus; i++) detail.findViewById(R.id.plus).performClick();
        detail.findViewById(R.id.add_to_cart).performClick();
        // Returned so that callers can check whether a refused add leaves the dialog open.
        return detail;
    }

    private static String alertMessage() {
        Dialog alert = ShadowDialog.getLatestDialog();
        // android.R.id.message is the AlertDialog's standard message view.
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theSameBookAddedAgainUpdatesItsLine() {
        openBook(1, 1, 0, 0);
        // The second add asks for 2 copies of the same book. The line ends at 2 rather than 1 + 2
        // = 3, so the existing line is overwritten, not summed.
        openBook(1, 1, 0, 1);
        assertEquals("L'Étranger a été modifié !", ShadowToast.getTextOfLatestToast());
        List<Book> lines = cart.getCartItems();
        assertEquals(1, lines.size());
        assertEquals("2", lines.get(0).getCartQuantity());
        // 7000 is 2 copies at 3500 each.
        assertEquals("7000", lines.get(0).getFinalCartQuantity());
    }

    @Test
    public void eachDetailStartsCountingAtOneCopy() {
        RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", 0).edit().putString("key_book",
                new Gson().toJson(new Category(1, 1, "Romans", "", "1"))).commit();
        ListeBooks screen = Robolectric.buildActivity(ListeBooks.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Wait.until(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.plus).performClick();
        // The first dialog's counter reaches 3 and is then dismissed without adding.
        first.findViewById(R.id.plus).performClick();
        first.dismiss();
        list.getChildAt(0).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.plus).performClick();
        // One plus in the new dialog gives 2, so the 3 from the dismissed dialog did not carry
        // over.
        assertEquals("2", ((TextView) second.findViewById(R.id.quantity)).getText().toString());
    }

    @Test
    public void moreCopiesThanTheStockAreRefused() {
        Dialog detail = openBook(1, 1, 1, 4); // Les Misérables: 4 in stock, 5 asked
        assertEquals("Le nombre de livres insérées dépasse le nombre de livres restantes.",
                ShadowToast.getTextOfLatestToast());
        // A refusal for stock keeps the dialog open and leaves the cart empty.
        assertTrue(detail.isShowing());
        assertTrue(cart.getCartItems().isEmpty());
    }

    @Test
    public void aBookFromAnotherCityIsRefused() {
        openBook(5, 3, 0, 0); // a Pointe-Noire store
        assertEquals("Vous ne pouvez pas commander depuis une autre ville que la vôtre !", alertMessage());
        assertTrue(cart.getCartItems().isEmpty());
    }

    @Test
    public void aBookFromAnotherStoreReplacesTheCartOnlyIfAsked() {
        // Seeds a line whose second argument, the partner id, is 2, so that adding a store-1 book
        // triggers the one-store rule.
        cart.insertItem(new Book(4, 2, "Mathématiques 3e", "Scolaire", "", "Collectif", "4500", "", "256",
                "2021", "Neuf", "1", "4500"));
        openBook(1, 1, 0, 0);
        assertTrue(alertMessage().startsWith("Vous ne pouvez pas commander plusieurs articles"));
        // While the alert is up, the old line is still in the cart.
        assertEquals(4, cart.getCartItems().get(0).getId());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button and one idle, the cart is cleared but the new book is not in
        // it yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cart.getCartItems().isEmpty());
        // The new book is inserted only after one more second of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, cart.getCartItems().size());
        assertEquals(1, cart.getCartItems().get(0).getId());
    }

    @Test
    public void withoutNetworkNoBookIsAsked() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the screen sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", 0).edit().putString("key_book",
                new Gson().toJson(new Category(1, 1, "Romans", "", "1"))).commit();
        ListeBooks screen = Robolectric.buildActivity(ListeBooks.class).setup().get();
        assertEquals("Pas de connexion Internet", ShadowToast.getTextOfLatestToast());
        // No adapter means no book list was bound.
        assertNull(((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter());
    }
}
