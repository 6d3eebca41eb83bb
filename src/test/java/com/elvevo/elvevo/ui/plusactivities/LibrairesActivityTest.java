/*
 * Robolectric tests of the store list. The main test walks from a store to its categories, to a
 * category's books and into the cart, building each screen from the intent the previous tap
 * started. A second test checks that with no network the store list stays empty and stops
 * refreshing. tapRow waits for row i, checks that row's title against the expected text, taps it
 * and returns the next started intent, which is null if the tap opened a dialog instead.
 */
package com.elvevo.elvevo.ui.plusactivities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.Wait;
import com.elvevo.elvevo.ui.LePanier;
import com.elvevo.elvevo.ui.LesCategories;
import com.elvevo.elvevo.ui.ListeBooks;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibrairesActivityTest {

    @Before
    public void logIn() {
        CartFixture.login(RuntimeEnvironment.getApplication());
    }

    /** Taps row i of a list once the backend's answer has filled it, and returns what it started. */
    private static Intent tapRow(Activity activity, int listId, int i, String text) {
        RecyclerView list = activity.findViewById(listId);
        Wait.until(() -> list.getChildCount() > i);
        // Each list uses a different title view: store rows use library_name, the categories
        // screen's cart_list rows use category_title, and any other list uses book_title.
        TextView title = list.getChildAt(i).findViewById(listId == R.id.stores_list ? R.id.library_name
                : listId == R.id.cart_list ? R.id.category_title : R.id.book_title);
        assertEquals(text, title.getText().toString());
        list.getChildAt(i).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void storeThenCategoryThenBookGoesToTheCart() {
        Activity stores = Robolectric.buildActivity(LibrairesActivity.class).setup().get();
        Intent categories = tapRow(stores, R.id.stores_list, 1, "Librairie du Fleuve");
        Activity categoriesScreen = Robolectric.buildActivity(LesCategories.class, categories).setup().get();
        Intent books = tapRow(categoriesScreen, R.id.cart_list, 1, "Poésie");
        ListeBooks booksScreen = Robolectric.buildActivity(ListeBooks.class, books).setup().get();
        // Here the tap opens the book's detail dialog, so the returned intent is not used.
        tapRow(booksScreen, R.id.recyclerView, 0, "Les Fleurs du mal");

        Dialog detail = ShadowDialog.getLatestDialog();
        // One plus click brings the dialog to 2 copies.
        detail.findViewById(R.id.plus).performClick();
        // two copies at the sale price, as the cart charges them
        assertEquals("5000 FCFA", ((TextView) detail.findViewById(R.id.prix_total)).getText().toString());
        detail.findViewById(R.id.add_to_cart).performClick();
        // Adding closes the dialog; the wait covers any delay before it is gone.
        Wait.until(() -> !detail.isShowing());
        assertEquals("Les Fleurs du mal ont été ajoutés !", ShadowToast.getTextOfLatestToast());
        // The badge counts cart lines, not copies: 1 line holding 2 copies.
        assertEquals("1", ((TextView) booksScreen.findViewById(R.id.panier_nb_article)).getText().toString());
        // two copies at the sale price
        assertEquals("5000", new CartManager(booksScreen).getCartItems().get(0).getFinalCartQuantity());

        // The cart button on the books screen starts LePanier.
        booksScreen.findViewById(R.id.panier_read).performClick();
        Intent cart = shadowOf(booksScreen).getNextStartedActivity();
        assertEquals(LePanier.class.getName(), cart.getComponent().getClassName());
        Activity cartScreen = Robolectric.buildActivity(LePanier.class, cart).setup().get();
        // The cart screen shows the one line just added.
        assertEquals(1, ((RecyclerView) cartScreen.findViewById(R.id.cart_list)).getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkNoStoreIsAsked() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the screen treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity stores = Robolectric.buildActivity(LibrairesActivity.class).setup().get();
        assertEquals("Aucune connexion réseau", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) stores.findViewById(R.id.stores_list)).getAdapter());
        // The pull-to-refresh indicator is not left spinning when no request is made.
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) stores.findViewById(R.id.refreshLayout)).isRefreshing());
    }
}
