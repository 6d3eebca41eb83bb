/*
 * Robolectric tests of the order confirmation sheet opened from ValidationCommande. Each test logs
 * in through CartFixture, puts seed book 4 in the cart, builds the checkout activity and opens the
 * sheet with ValidationCommandeTest.confirm. It then taps the sheet's buttons and uses Wait.until
 * to wait for the result dialog and two "Notif c'est ok" log lines. Placed orders are read back
 * through CartFixture.orders(), and the tests take the first entry as the order just placed.
 */
package app.order;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.Wait;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.ui.HomeActivity;
import com.elvevo.elvevo.ui.ValidationCommande;
import com.elvevo.elvevo.ui.ValidationCommandeTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.storage.CartManager;

import static com.elvevo.elvevo.CartFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmFragmentTest {

    /**
     * The application context shared by the cart, the fixture and the activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ValidationCommande checkout;
    private CartManager cart;

    /**
     * The sheet for one copy of seed book 4, the order line of CartFixture, whose stock no test reads:
     * orders take copies off the backend's stock, which lives as long as the backend.
     */
    private View openSheetOfBook4() {
        cart = new CartManager(context);
        // Partner id 2 makes checkout find Librairie du Fleuve, and the single copy priced 4500
        // gives the sheet its 4500 FCFA total.
        cart.insertItem(new Book(4, 2, "Mathématiques 3e", "Scolaire", "", "Collectif", "4500", "", "256",
                "2021", "Neuf", "1", "4500"));
        // setup() runs the activity through onResume, so onCreate has read the cart and queued the
        // store request.
        checkout = Robolectric.buildActivity(ValidationCommande.class).setup().get();
        return ValidationCommandeTest.confirm(checkout).getView();
    }

    private static long adminPushes() {
        // Counts log lines with the tag "TAG" and exactly this message; a placed order is expected
        // to produce two.
        return ShadowLog.getLogsForTag("TAG").stream().filter(log -> log.msg.equals("Notif c'est ok")).count();
    }

    @Test
    public void confirmingPlacesTheOrderNotifiesAndGoesHome() throws Exception {
        CartFixture.login(context);
        View sheet = openSheetOfBook4();
        assertEquals("Librairie du Fleuve", text(sheet, R.id.bookstore_name));
        assertEquals("Coût total : 4500 FCFA", text(sheet, R.id.total_cost));
        assertEquals("0600000012", text(sheet, R.id.momo_phone));

        sheet.findViewById(R.id.confirm_button).performClick();
        // The request and the notifications finish off the main thread, so the test polls for both
        // the dialog and the two log lines.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && adminPushes() == 2);

        assertEquals("Le libraire Librairie du Fleuve a été notifié.", ShadowToast.getTextOfLatestToast());
        // A placed order empties the local cart.
        assertEquals(0, cart.getCartItems().size());
        JSONObject order = CartFixture.orders().getJSONObject(0);
        assertEquals("4500", order.getString("cout_total"));
        // With no Mobile Money option chosen, the account phone from the login is sent.
        assertEquals("0700000001", order.getString("user_phone_momo"));
        assertEquals("12 rue Mfoa, Poto-Poto", order.getString("user_adresse"));
        assertEquals("Mathématiques 3e", new org.json.JSONArray(order.getString("commande")).getJSONObject(0).getString("title"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper tasks so that the activity start triggered by the positive
        // button is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(checkout).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Both flags together start home in a new, cleared task, so the checkout does not stay
        // behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void aDoubleTapPlacesOneOrder() throws Exception {
        CartFixture.login(context);
        int before = CartFixture.orders().length();
        View sheet = openSheetOfBook4();
        // Two immediate taps must still add only one order.
        sheet.findViewById(R.id.confirm_button).performClick();
        sheet.findViewById(R.id.confirm_button).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && adminPushes() >= 2);
        // Compared with the count read before the sheet opened, so orders left by other tests do
        // not matter.
        assertEquals(before + 1, CartFixture.orders().length());
    }

    @Test
    public void theAccountPhoneIsSentWhenChosenAgainAfterAMomoNumber() throws Exception {
        CartFixture.login(context);
        View sheet = openSheetOfBook4();
        // Switches to the other number option and types a Momo number, then toggles twice more so
        // that radio_yesno is the last choice.
        sheet.findViewById(R.id.radio_noyes).performClick();
        ((EditText) sheet.findViewById(R.id.user_momo)).setText("0611111111");
        sheet.findViewById(R.id.radio_yesno).performClick();
        sheet.findViewById(R.id.radio_noyes).performClick();
        sheet.findViewById(R.id.radio_yesno).performClick();
        sheet.findViewById(R.id.confirm_button).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && adminPushes() == 2);
        // The typed 0611111111 must not be sent once the account option is selected last.
        assertEquals("0700000001", CartFixture.orders().getJSONObject(0).getString("user_phone_momo"));
    }

    @Test
    public void closingTheSheetBeforeTheStoreIsNotifiedKeepsTheOrder() {
        CartFixture.login(context);
        View sheet = openSheetOfBook4();
        sheet.findViewById(R.id.confirm_button).performClick();
        // Cancelling right after confirming must not abort the request already sent.
        sheet.findViewById(R.id.cancel_button).performClick();
        // No dialog is awaited here; the two pushes alone show that the order went through, and
        // the emptied cart confirms it.
        Wait.until(() -> adminPushes() == 2);
        assertEquals(0, cart.getCartItems().size());
    }
}
