/*
 * Robolectric tests of the checkout screen with a logged-in user and a cart filled from store 1 by
 * CartFixture. confirm keeps pressing the confirm button and draining the main looper until an
 * OrderConfirmFragment is attached, and then returns that fragment. The first test checks the cart
 * lines, the total and the prefilled address before confirming with an edited address. It then
 * checks every argument handed to the fragment, including the order serialized as JSON. The second
 * test checks that a blank address is refused with a toast and that no fragment appears.
 */
package com.elvevo.elvevo.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.Wait;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.elvevo.elvevo.CartFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ValidationCommandeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ValidationCommande checkout;

    @Before
    public void openCheckout() {
        CartFixture.login(context);
        CartFixture.cartOfStore1(context);
        // The screen is built after the cart is filled, so it shows those lines from the start.
        checkout = Robolectric.buildActivity(ValidationCommande.class).setup().get();
    }

    /** Taps confirm until the store's details have come back and the confirmation sheet is shown. */
    public static Fragment confirm(ValidationCommande checkout) {
        // Each pass clicks, idles and looks for the fragment; a pass made before the store's
        // details are back finds none, and the loop tries again.
        Wait.until(() -> {
            checkout.findViewById(R.id.btnConfirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return checkout.getSupportFragmentManager().findFragmentByTag("OrderConfirmFragment") != null;
        });
        return checkout.getSupportFragmentManager().findFragmentByTag("OrderConfirmFragment");
    }

    @Test
    public void checkoutShowsTheCartAndHandsTheOrderToTheConfirmation() throws Exception {
        RecyclerView list = checkout.findViewById(R.id.checkout_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // 7000 is the first line's 2 copies at 3500, as the serialized line below also shows.
        assertEquals("Total : 7000 FCFA", text(list.getChildAt(0), R.id.tv_total_sub));
        // The screen total, 12000, is the sum of both lines, so the second line accounts for 5000.
        assertEquals("12000 FCFA", text(checkout, R.id.textTotal));
        EditText address = checkout.findViewById(R.id.adresse_livraison);
        assertEquals("12 rue Mfoa, Poto-Poto", address.getText().toString());
        // Editing the field checks that the text typed at checkout is passed on, not the stored
        // address.
        address.setText("Marché Total, Bacongo");

        Bundle arguments = confirm(checkout).getArguments();

        assertEquals("1", arguments.getString("id_partnaire"));
        assertEquals("Librairie Les Manguiers", arguments.getString("nom_partnaire"));
        assertEquals("0600000011", arguments.getString("phone_partnaire"));
        assertEquals("jeton-libraire-1", arguments.getString("token_partnaire"));
        assertEquals("45 avenue de la Paix, Moungali", arguments.getString("adresse_partnaire"));
        // The store's city arrives upper-cased.
        assertEquals("BRAZZAVILLE", arguments.getString("ville_partnaire"));
        assertEquals("Marché Total, Bacongo", arguments.getString("user_adresse"));
        // The total is passed as a bare number, without the " FCFA" shown on screen.
        assertEquals("12000", arguments.getString("cout_total"));
        JSONArray commande = new JSONArray(arguments.getString("commande"));
        assertEquals(2, commande.length());
        // Each line is serialized with its French field names, and its quantity and line total are
        // strings.
        assertEquals("{\"id\":1,\"id_partnaire\":1,\"title\":\"L'Étranger\",\"category\":\"Romans\","
                + "\"description\":\"Le roman de Meursault.\",\"auteur\":\"Albert Camus\",\"prix\":\"3500\","
                + "\"annee\":\"1942\",\"etat\":\"Neuf\",\"quantitePanier\":\"2\",\"quantitePanierFinal\":\"7000\"}",
                commande.getJSONObject(0).toString());
    }

    @Test
    public void anEmptyAddressIsRefused() {
        ((EditText) checkout.findViewById(R.id.adresse_livraison)).setText("  ");
        checkout.findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Veuillez saisir l'adresse de livraison.", ShadowToast.getTextOfLatestToast());
        // A refused address attaches no confirmation fragment.
        assertNull(checkout.getSupportFragmentManager().findFragmentByTag("OrderConfirmFragment"));
    }
}
