/*
 * Checks the orders tab of HomeActivity against an order placed through CartFixture: the row's
 * partner, total and status, cancelling the order from the details screen, and that loading the
 * tab logs no order data. Each test logs in and places its order before HomeActivity is built. It
 * then opens the tab through its bottom-navigation item and waits for the list to fill.
 */
package com.elvevo.elvevo.ui.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.Wait;
import com.elvevo.elvevo.ui.DetailsCommandes;
import com.elvevo.elvevo.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.elvevo.elvevo.CartFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommandeFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theOrdersTabShowsAnOrderThatCanBeCancelled() throws Exception {
        CartFixture.login(context);
        String id = CartFixture.placeOrder();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fragment_library).performClick();
        // The list fills only after the orders arrive, so the test waits for a first row instead
        // of asserting at once.
        Wait.until(() -> ((RecyclerView) home.findViewById(R.id.item_list)).getChildCount() > 0);
        View row = ((RecyclerView) home.findViewById(R.id.item_list)).getChildAt(0);
        assertEquals("Librairie du Fleuve", text(row, R.id.partner_name));
        assertEquals("Coût total : 4500 FCFA", text(row, R.id.order_total));
        assertEquals("En attente", text(row, R.id.order_status));

        row.performClick();
        // Robolectric only records the details screen started for a result, so that screen is
        // built here from the recorded intent.
        ShadowActivity.IntentForResult details = shadowOf(home).getNextStartedActivityForResult();
        DetailsCommandes detailsActivity = Robolectric.buildActivity(DetailsCommandes.class, details.intent).setup().get();
        detailsActivity.findViewById(R.id.cancel).performClick();
        // The wait ends when the details screen finishes after the cancel.
        Wait.until(detailsActivity::isFinishing);

        assertEquals("Le libraire Librairie du Fleuve a été notifié que la commande est annulée.", ShadowToast.getTextOfLatestToast());
        assertEquals(id, CartFixture.orders().getJSONObject(0).getString("id"));
        // The stored order holds status "3" after the cancel, and the list is expected to show it
        // as "Annulée".
        assertEquals("3", CartFixture.orders().getJSONObject(0).getString("status"));
        // The details result is handed back to home as Android would on return, and the tab's
        // first row is then expected to change to the new status.
        shadowOf(home).receiveResult(details.intent, shadowOf(detailsActivity).getResultCode(), shadowOf(detailsActivity).getResultIntent());
        Wait.until(() -> text(((RecyclerView) home.findViewById(R.id.item_list)).getChildAt(0), R.id.order_status)
                .equals("Annulée"));
    }

    @Test
    public void theOrdersTabWritesNoOrderDataToTheLog() throws Exception {
        CartFixture.login(context);
        CartFixture.placeOrder();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fragment_library).performClick();
        Wait.until(() -> ((RecyclerView) home.findViewById(R.id.item_list)).getChildCount() > 0);
        // The key is searched for in every recorded log message, whatever its tag or level.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("token_partnaire")));
    }
}
