/*
 * Robolectric tests of the orders screen for the user that CartFixture logs in after it has placed
 * one order. openWithAnOrder builds LesCommandes and waits until its RecyclerView has a row,
 * because the rows are not there right after setup. The first test checks the first row's total,
 * taps the row and builds DetailsCommandes from the intent started for a result. The second test
 * feeds RESULT_OK back for that request and expects the list to empty and then fill again.
 */
package com.elvevo.elvevo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.elvevo.elvevo.CartFixture.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LesCommandesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Places an order of the seeded user and opens the orders screen once it lists it. */
    private LesCommandes openWithAnOrder() throws Exception {
        CartFixture.login(context);
        CartFixture.placeOrder();
        LesCommandes orders = Robolectric.buildActivity(LesCommandes.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // Only returns once at least one row is laid out, so callers can use getChildAt(0) without
        // getting null.
        Wait.until(() -> list.getChildCount() > 0);
        return orders;
    }

    @Test
    public void theOrdersScreenListsTheUsersOrdersAndOpensOne() throws Exception {
        LesCommandes orders = openWithAnOrder();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        View row = list.getChildAt(0);
        assertEquals("Coût total : 4500 FCFA", text(row, R.id.order_total));

        row.performClick();
        // The details screen is built from the exact intent the row click started, so it receives
        // whatever the orders screen put into it.
        DetailsCommandes details = Robolectric.buildActivity(DetailsCommandes.class,
                shadowOf(orders).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Librairie du Fleuve", text(details, R.id.titre));
        assertEquals("En attente", text(details, R.id.status));
    }

    @Test
    public void rowsLeaveWithTheListWhenAnOrderChanged() throws Exception {
        LesCommandes orders = openWithAnOrder();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();
        Intent details = shadowOf(orders).getNextStartedActivityForResult().intent;
        // Delivers RESULT_OK as if the details screen had finished after changing the order, which
        // is the case the orders screen reloads on.
        shadowOf(orders).receiveResult(details, Activity.RESULT_OK, new Intent());
        assertEquals(0, list.getChildCount()); // no row left to tap until the reload
        // The test passes only if the reload brings rows back.
        Wait.until(() -> list.getChildCount() > 0);
    }
}
