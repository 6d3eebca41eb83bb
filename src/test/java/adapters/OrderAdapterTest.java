/*
 * Robolectric test that OrderAdapter maps each status code to its French label. It builds four
 * orders that differ only in the status argument, then for each position creates a holder with a
 * throwaway FrameLayout parent, binds it and reads the order_status text.
 */
package adapters;

import android.content.Context;
import android.widget.FrameLayout;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.elvevo.elvevo.CartFixture.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderAdapterTest {

    @Test
    public void eachStatusHasItsLabelInTheList() {
        Context context = RuntimeEnvironment.getApplication();
        // Codes 0 to 3 pair by index with the labels on the next line.
        String[] statuses = {"0", "1", "2", "3"};
        String[] labels = {"En attente", "En cours de traitement", "Livrée", "Annulée"};
        List<Order> orders = new ArrayList<>();
        for (String status : statuses) {
            orders.add(new Order(1, 2, "Librairie du Fleuve", "", "", "", "", "", "", "", "", "", "", "",
                    "01/06/2024", "10:30", "4500", "[]", "", status, "", "0"));
        }
        OrderAdapter adapter = new OrderAdapter(context, orders, position -> { });

        for (int i = 0; i < statuses.length; i++) {
            // A fresh holder for each position, so no text is carried over from a previous bind.
            OrderAdapter.OrderViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
            adapter.onBindViewHolder(holder, i);
            assertEquals(labels[i], text(holder.itemView, R.id.order_status));
        }
    }
}
