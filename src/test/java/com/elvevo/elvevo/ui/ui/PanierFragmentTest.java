/*
 * Checks the cart tab of HomeActivity: its lines with the total and the bottom-navigation badge,
 * opening checkout, removing lines one by one, clearing the cart after a confirmation, and the
 * empty-cart messages. The cart is filled through CartFixture before openCartTab builds the
 * activity, so the tab finds the lines when it first shows. Assertions cover both the screen and
 * CartManager, so stored state and display are checked together.
 */
package com.elvevo.elvevo.ui.ui;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.ui.HomeActivity;
import com.elvevo.elvevo.ui.ValidationCommande;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.storage.CartManager;

import static com.elvevo.elvevo.CartFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanierFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by openCartTab, which each test calls before reading views.
     */
    private HomeActivity home;

    private void openCartTab() {
        CartFixture.login(context);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tapping the bottom-navigation item switches to the cart tab, and idling lets its
        // fragment draw the list.
        home.findViewById(R.id.fragment_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int badge() {
        // The badge shows the number of cart lines: 2 with two lines, then 1 and 0 as they are
        // removed.
        return ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).getBadge(R.id.fragment_cart).getNumber();
    }

    private void removeFirstLine() {
        ((RecyclerView) home.findViewById(R.id.item_list)).getChildAt(0).findViewById(R.id.btn_supp).performClick();
        // Idling applies the removal to the list, the total and the badge before the caller checks
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCartTabListsTheLinesOpensCheckoutAndRemovesLines() {
        // The fixture fills the cart before the tab opens, so the tab shows these lines from the
        // start.
        CartManager cart = CartFixture.cartOfStore1(context);
        openCartTab();
        RecyclerView list = home.findViewById(R.id.item_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("L'Étranger", text(list.getChildAt(0), R.id.tv_title));
        assertEquals("Quantité : 2", text(list.getChildAt(0), R.id.tv_qte));
        // 12000 FCFA is the sum of both lines. After the first is removed, 5000 is left, so the
        // first line's 2 copies were worth 7000.
        assertEquals("12000 FCFA", text(home, R.id.subtitle_text));
        assertEquals(2, badge());
        // With items in the cart, the thumbnail starts checkout instead of showing the empty-cart
        // toast.
        home.findViewById(R.id.thumbnail).performClick();
        assertEquals(ValidationCommande.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        removeFirstLine();
        assertEquals("5000 FCFA", text(home, R.id.subtitle_text));
        assertEquals(1, badge());
        // The second line moves up to first place once the first is removed.
        assertEquals("Les Misérables", cart.getCartItems().get(0).getTitle());

        removeFirstLine();
        assertEquals(0, cart.getCartItems().size());
        assertEquals(0, badge());
        // With the last line gone, the empty message shows and the list hides.
        assertEquals(View.VISIBLE, home.findViewById(R.id.title_text).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.item_list).getVisibility());
    }

    @Test
    public void anEmptyCartShowsItsMessageAndGoesNoFurther() {
        openCartTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.title_text).getVisibility());
        // An empty cart totals 0 FCFA.
        assertEquals("0 FCFA", text(home, R.id.subtitle_text));

        home.findViewById(R.id.thumbnail).performClick();
        assertEquals("Le panier est vide, vous ne pouvez pas continuer.", ShadowToast.getTextOfLatestToast());
        // No activity starts for an empty cart.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.header_layout).performClick();
        // With an empty cart, the clear action shows this toast instead of asking.
        assertEquals("Le penier est vide", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheCartAsksFirstThenEmptiesIt() {
        CartManager cart = CartFixture.cartOfStore1(context);
        openCartTab();
        home.findViewById(R.id.header_layout).performClick();
        // With items in the cart, the same header tap asks first through an AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Confirming empties the stored cart, and idling lets the screen switch to its empty
        // state.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, cart.getCartItems().size());
        assertEquals(0, badge());
        assertEquals(View.VISIBLE, home.findViewById(R.id.title_text).getVisibility());
    }

    @Test
    public void removingOneOfTwoLinesStaysOnTheSameCartScreen() {
        CartFixture.cartOfStore1(context);
        openCartTab();
        RecyclerView list = home.findViewById(R.id.item_list);
        removeFirstLine();
        // The same RecyclerView instance means the screen was updated in place rather than
        // rebuilt.
        assertSame(list, home.findViewById(R.id.item_list));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
