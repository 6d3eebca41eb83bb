/*
 * Exercises CartManager through its public calls on a cart that CartFixture seeds with two store-1
 * lines, amounts 7000 and 5000. Several tests read back through a second CartManager, so they
 * check what was stored rather than what one instance holds. Each test depends on starting from an
 * empty cart.
 */
package app.storage;

import android.content.Context;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.controller.model.Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CartManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a store-1 cart line at unit price 3500 in which only the id, title, quantity and line
     * amount vary. Quantity and amount sit in the same positions as in the fixture.
     */
    private static Book line(int id, String title, String quantity, String amount) {
        return new Book(id, 1, title, "Romans", "d", "a", "3500", "", "184", "1942", "Neuf", quantity, amount);
    }

    @Test
    public void aSecondInsertOfTheSameBookIsIgnored() {
        CartManager cart = CartFixture.cartOfStore1(context);
        // Id 1 is already in the cart, so this insert must leave the seeded line untouched, its
        // title and its quantity alike.
        cart.insertItem(line(1, "Autre titre", "5", "17500"));

        List<Book> lines = new CartManager(context).getCartItems();
        assertEquals(2, lines.size());
        assertEquals("L'Étranger", lines.get(0).getTitle());
        assertEquals("2", lines.get(0).getCartQuantity());
    }

    @Test
    public void anUpdatedQuantityIsKept() {
        CartFixture.cartOfStore1(context).updateItem(line(1, "L'Étranger", "3", "10500"));

        Book kept = new CartManager(context).getCartItems().get(0);
        assertEquals("3", kept.getCartQuantity());
        // The line amount is read back through getFinalCartQuantity: 3 × 3500 = 10500.
        assertEquals("10500", kept.getFinalCartQuantity());
    }

    @Test
    public void existsAndDeleteWorkOnTheBookId() {
        CartManager cart = CartFixture.cartOfStore1(context);
        assertTrue(cart.existsInCart(line(2, "copie", "1", "0")));

        cart.deleteFromCart(line(2, "copie", "1", "0"));

        assertFalse(cart.existsInCart(line(2, "copie", "1", "0")));
        assertTrue(cart.existsInCart(line(1, "copie", "1", "0")));
        assertEquals(1, cart.getCartItems().size());
    }

    @Test
    public void theTotalAddsTheLineAmounts() {
        CartManager cart = CartFixture.cartOfStore1(context);

        // 7000 + 5000 comes from the two seeded line amounts, not from a count of items.
        assertEquals(12000, cart.getTotalQuantity(cart.getCartItems()));
        cart.clearCart();
        assertEquals(0, cart.getTotalQuantity(cart.getCartItems()));
    }
}
