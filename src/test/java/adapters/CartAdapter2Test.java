/*
 * Robolectric test of CartAdapter2's two click targets. After logging in through CartFixture, it
 * binds one book in a RecyclerView and lays it out at 480x800 so a row view exists. It then checks
 * that a row click reports position 0 to the listener and that a click on the card adds the book
 * to the cart kept by CartManager.
 */
package adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.storage.CartManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CartAdapter2Test {

    /** A tap on the row opens the book (its quantity dialog); a tap on its card adds it at its sale price. */
    @Test
    public void theRowOpensTheBookAndTheCardAddsItToTheCart() {
        Context context = RuntimeEnvironment.getApplication();
        CartFixture.login(context);
        List<Book> books = new ArrayList<>();
        // The prix is 6000 and the prix_solde is 5000; the assertion below expects the sale price.
        books.add(new Book(2, 1, "Les Misérables", "livres/miserables.png", "1", "Romans", "Jean Valjean.", "Victor Hugo",
                "6000", "5000", "1488", "1862", "Bon état", "4", "Librairie Les Manguiers", "BRAZZAVILLE"));
        List<Integer> opened = new ArrayList<>();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new CartAdapter2(context, books, opened::add));
        // Without measure and layout the RecyclerView creates no child views, and getChildAt(0)
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        list.getChildAt(0).performClick();
        assertEquals(List.of(0), opened);

        list.getChildAt(0).findViewById(R.id.card).performClick();
        List<Book> cart = new CartManager(context).getCartItems();
        assertEquals(1, cart.size());
        // The cart entry stores the prix_solde 5000 as its final cart quantity, not the prix 6000.
        assertEquals("5000", cart.get(0).getFinalCartQuantity());
    }
}
