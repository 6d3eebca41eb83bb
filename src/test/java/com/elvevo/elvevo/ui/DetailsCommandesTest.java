/*
 * Builds an Order by hand with a chosen status and user status, hands it to DetailsCommandes in
 * the "commandes" extra, and checks the status label, the order's lines and which of the cancel
 * and deliver buttons show. The second test runs against the backend: it places an order, marks it
 * delivered, presses deliver and reads the stored order back.
 */
package com.elvevo.elvevo.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.Wait;
import com.elvevo.elvevo.controller.model.Order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.elvevo.elvevo.CartFixture.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsCommandesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        CartFixture.login(context);
    }

    /**
     * The order holds two copies of CartFixture.LINE in a JSON array, a total of "9000" and a date
     * and time the screen joins into one label; only id, status and statusUser vary between calls.
     */
    private DetailsCommandes open(int id, String status, String statusUser) {
        Order order = new Order(id, 2, "Librairie du Fleuve", "0600000012", "jeton-libraire-2", "3 boulevard Lyautey",
                "BRAZZAVILLE", "Jean", "Mabiala", "0700000001", "0700000001", "12 rue Mfoa", "BRAZZAVILLE", "jeton-client-1",
                "01/06/2024", "10:30", "9000", "[" + CartFixture.LINE + "," + CartFixture.LINE + "]",
                "123456", status, "", statusUser);
        Intent intent = new Intent(context, DetailsCommandes.class).putExtra("commandes", order);
        return Robolectric.buildActivity(DetailsCommandes.class, intent).setup().get();
    }

    /**
     * cancel and deliver are each expected as View.VISIBLE or View.GONE.
     */
    private static void assertShown(DetailsCommandes details, String status, int cancel, int deliver) {
        assertEquals(status, text(details, R.id.status));
        assertEquals(cancel, details.findViewById(R.id.cancel).getVisibility());
        assertEquals(deliver, details.findViewById(R.id.deliver).getVisibility());
    }

    @Test
    public void eachStatusShowsItsLabelAndActions() {
        // Status "0" is the only case with cancel shown; status "2" shows deliver only while
        // statusUser is "0"; statuses "1" and "3" show neither.
        DetailsCommandes pending = open(1, "0", "0");
        assertShown(pending, "En attente", View.VISIBLE, View.GONE);
        assertEquals("Date d'achat : 01/06/2024 à 10:30", text(pending, R.id.date));
        assertEquals("9000 FCFA", text(pending, R.id.total));
        RecyclerView lines = pending.findViewById(R.id.recycler_view);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("Auteur : Collectif", text(lines.getChildAt(0), R.id.tv_auteur));

        assertShown(open(1, "1", "0"), "En traitement", View.GONE, View.GONE);
        assertShown(open(1, "2", "0"), "Livrée", View.GONE, View.VISIBLE);
        assertShown(open(1, "2", "1"), "Livrée", View.GONE, View.GONE);
        assertShown(open(1, "3", "0"), "Annulée", View.GONE, View.GONE);
    }

    @Test
    public void aDeliveredOrderCanBeConfirmedReceived() throws Exception {
        String id = CartFixture.placeOrder();
        // The bookstore's side marks the order delivered.
        CartFixture.post("https://shop.example/app/update_commande.php", "id", id, "id_user", "1", "status", "2");
        // The id parsed from placeOrder makes the screen act on the order the backend stores.
        DetailsCommandes details = open(Integer.parseInt(id), "2", "0");

        details.findViewById(R.id.deliver).performClick();
        Wait.until(details::isFinishing);

        assertEquals(DetailsCommandes.RESULT_OK, shadowOf(details).getResultCode());
        // After the confirm, the backend's first order must carry status_user "1"; this reads
        // orders() as a JSON array with that order first.
        assertEquals("1", CartFixture.orders().getJSONObject(0).getString("status_user"));
    }
}
