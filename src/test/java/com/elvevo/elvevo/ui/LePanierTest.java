/*
 * Fills the stored cart with two lines of one store, opens the cart activity LePanier on it and
 * checks the total, checkout, and removal of lines through each row's btn_supp button. Removing
 * the last line finishes the activity and starts a new one, whose intent the test builds to check
 * the empty state.
 */
package com.elvevo.elvevo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.CartManager;

import static com.elvevo.elvevo.CartFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LePanierTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theCartActivityOpensCheckoutAndEmptiesLineByLine() {
        CartFixture.login(context);
        CartManager cart = CartFixture.cartOfStore1(context);
        LePanier panier = Robolectric.buildActivity(LePanier.class).setup().get();
        // 12000 is both lines together; after the first removal 5000 is left, so the removed line
        // counted 7000.
        assertEquals("12000 FCFA", text(panier, R.id.textTotal));

        panier.findViewById(R.id.btnCheckout).performClick();
        assertEquals(ValidationCommande.class.getName(),
                shadowOf(panier).getNextStartedActivity().getComponent().getClassName());

        RecyclerView list = panier.findViewById(R.id.cart_list);
        list.getChildAt(0).findViewById(R.id.btn_supp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5000 FCFA", text(panier, R.id.textTotal));
        list.getChildAt(0).findViewById(R.id.btn_supp).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both lines gone: the stored cart is empty and the screen is closing.
        assertEquals(0, cart.getCartItems().size());
        assertTrue(panier.isFinishing());
        Intent again = shadowOf(panier).getNextStartedActivity();
        LePanier empty = Robolectric.buildActivity(LePanier.class, again).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyCartMessegge).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.cart_list).getVisibility());
    }

    @Test
    public void aLineTappedBeforeTheListIsRedrawnRemovesNoOtherLine() {
        CartFixture.login(context);
        CartManager cart = CartFixture.cartOfStore1(context);
        LePanier panier = Robolectric.buildActivity(LePanier.class).setup().get();
        RecyclerView list = panier.findViewById(R.id.cart_list);
        // The second row's button is taken before the first removal, so it is stale when clicked;
        // both clicks happen before the looper runs.
        View second = list.getChildAt(1).findViewById(R.id.btn_supp);
        list.getChildAt(0).findViewById(R.id.btn_supp).performClick();
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one line survives, id 2: the stale tap removed nothing beyond the first click's
        // line.
        assertEquals(1, cart.getCartItems().size());
        assertEquals(2, cart.getCartItems().get(0).getId());
    }
}
