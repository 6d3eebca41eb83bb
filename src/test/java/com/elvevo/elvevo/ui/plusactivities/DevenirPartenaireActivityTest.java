/*
 * Robolectric tests of the partner request form. fill types the same values into six fields. send
 * presses the form's button, optionally taps a contact in the AlertDialog's list and presses the
 * positive button. Position 0 leads to an ACTION_VIEW intent on a WhatsApp link whose text
 * parameter is the URL-encoded message. Position 1, or no choice, leads to an ACTION_CHOOSER whose
 * wrapped ACTION_SEND intent carries the recipient, subject and body. The expected texts show the
 * city upper-cased, asterisk-marked labels in the WhatsApp text and plain labels in the e-mail.
 */
package com.elvevo.elvevo.ui.plusactivities;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.elvevo.elvevo.CartFixture;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The partner request form, sent through WhatsApp or e-mail as chosen in its dialog. */
@RunWith(RobolectricTestRunner.class)
public class DevenirPartenaireActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fromProfile_whatsAppOpensTheLinkWithTheForm() throws Exception {
        CartFixture.login(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fragment_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The third card on the profile tab opens the form.
        home.findViewById(R.id.third_card).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(DevenirPartenaireActivity.class.getName(), opened.getComponent().getClassName());

        DevenirPartenaireActivity form = Robolectric.buildActivity(DevenirPartenaireActivity.class, opened).setup().get();
        fill(form);
        // Picks the second civility, so the text shows "Mme" instead of the default.
        form.findViewById(R.id.mme).performClick();
        send(form, 0);

        Intent link = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The expected link is built with URLEncoder, which is form encoding: spaces become '+'
        // and newlines %0A, so the screen has to encode the text the same way.
        assertEquals("https://wa.me/22500000000/?text=" + URLEncoder.encode("Devenir partenaire\n\n*Message :* Je vends des livres"
                + "\n\n*Prénom et Nom :* Awa Nkounkou\n*Civilité :* Mme\n*Phone :* 0600000002"
                + "\n*Nom de l'entreprise :* Librairie Awa\n*Ville :* POINTE-NOIRE", "UTF-8"), link.getDataString());
    }

    @Test
    public void whatsAppLinkCarriesReservedCharactersWhole() {
        DevenirPartenaireActivity form = Robolectric.buildActivity(DevenirPartenaireActivity.class).setup().get();
        fill(form);
        ((EditText) form.findViewById(R.id.message)).setText("Romans & BD #1 ?");
        send(form, 0);

        assertTrue(shadowOf(form).getNextStartedActivity().getData().getQueryParameter("text")
                .startsWith("Devenir partenaire\n\n*Message :* Romans & BD #1 ?\n\n*Prénom et Nom :* Awa Nkounkou"));
    }

    @Test
    public void email_sendsTheFormToPartnersAddress() {
        DevenirPartenaireActivity form = Robolectric.buildActivity(DevenirPartenaireActivity.class).setup().get();
        fill(form);
        send(form, 1);

        Intent mail = emailOf(shadowOf(form).getNextStartedActivity());
        // Exactly one recipient is set.
        assertArrayEquals(new String[]{"partners@books-api.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Devenir partenaire", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // No civility checked: the first one, "M.", is taken.
        assertEquals("Devenir partenaire\n\nJe vends des livres\n\nPrénom et Nom : Awa Nkounkou"
                + "\nCivilité : M.\nPhone : 0600000002\nNom de l'entreprise : Librairie Awa\nVille : POINTE-NOIRE",
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void validateWithoutChoice_sendsByEmail() {
        DevenirPartenaireActivity form = Robolectric.buildActivity(DevenirPartenaireActivity.class).setup().get();
        fill(form);
        // With no contact chosen, validating takes the e-mail path, the same as position 1.
        send(form, -1);

        assertEquals(Intent.ACTION_SEND, emailOf(shadowOf(form).getNextStartedActivity()).getAction());
    }

    @Test
    public void noMailApp_showsToast() {
        DevenirPartenaireActivity form = Robolectric.buildActivity(DevenirPartenaireActivity.class).setup().get();
        // With activity checking on, startActivity throws when nothing resolves the intent, as
        // when no mail app is installed; the expected toast shows that the form catches this.
        shadowOf(app).checkActivities(true);
        fill(form);
        send(form, 1);

        assertEquals("Aucun client de messagerie n'est installé.", ShadowToast.getTextOfLatestToast());
    }

    private static void fill(Activity form) {
        ((EditText) form.findViewById(R.id.prenom)).setText("Awa");
        ((EditText) form.findViewById(R.id.nom)).setText("Nkounkou");
        ((EditText) form.findViewById(R.id.telephone)).setText("0600000002");
        ((EditText) form.findViewById(R.id.nom_entreprise)).setText("Librairie Awa");
        ((EditText) form.findViewById(R.id.ville)).setText("Pointe-Noire");
        ((EditText) form.findViewById(R.id.message)).setText("Je vends des livres");
    }

    /** Presses the form's button, taps the contact at the position (none if -1) and "Valider". */
    private static void send(Activity form, int contact) {
        form.findViewById(R.id.partner_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (contact >= 0) {
            // Simulates tapping the list item at that position; the view is null, and the position
            // is also used as the id.
            dialog.getListView().performItemClick(null, contact, contact);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Validating dismisses the dialog whichever path was taken.
        assertTrue(!dialog.isShowing());
    }

    private static Intent emailOf(Intent chooser) {
        // The e-mail path goes through a chooser, so the real intent is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
