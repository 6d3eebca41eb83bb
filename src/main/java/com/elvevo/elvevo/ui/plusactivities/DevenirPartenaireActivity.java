/*
 * Shows a partner-application form and, on submit, formats its fields into two messages, one of
 * which the user sends through WhatsApp or email. submitForm reads the form and builds a plain
 * text for email and one with asterisk-bold labels for WhatsApp. It then opens a single-choice
 * dialog, where selectContact records the picked channel in selectedContact. The Valider button
 * passes both texts to sendMessage, which opens the WhatsApp URL or the email chooser and then
 * dismisses the dialog.
 */
package com.elvevo.elvevo.ui.plusactivities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.elvevo.elvevo.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DevenirPartenaireActivity extends AppCompatActivity {

    private RadioGroup civilityGroup;
    /**
     * Starts as the mr button set in onCreate. It is replaced only when a radio button is checked,
     * so it holds the most recent known choice.
     */
    private RadioButton civilityButton;

    /**
     * Null until the user taps an option in the dialog. It persists across later dialogs in the
     * same activity, so an earlier pick still applies.
     */
    private String selectedContact;

    private void selectContact(String[] contacts, DialogInterface dialogInterface, int i){
        selectedContact = contacts[i];
    }

    private void sendMessage(String m_text, String m_mail, DialogInterface dialog, int which){
        // Any other value takes the email path, including null when Valider is pressed without
        // picking an option.
        if ("WhatsApp".equals(selectedContact)){
            // m_text is URL-encoded and appended, after "?text=", to the WHATSAPP_NAVIGATOR string,
            // which supplies the start of the URL.
            try {
                String url = getResources().getString(R.string.WHATSAPP_NAVIGATOR) + "?text=" + URLEncoder.encode(m_text, "UTF-8");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else{
            sendEmail(m_mail);
        }
        // The dialog is dismissed after either channel is started, and also after an encoding
        // exception is logged.
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int which){
        dialogInterface.dismiss();
    }

    private void submitForm(EditText firstName,
                            EditText lastName,
                            EditText message,
                            EditText phone,
                            EditText entreprise,
                            EditText ville,
                            String[] contacts, View view){

        int civilityId = civilityGroup.getCheckedRadioButtonId();
        // With nothing checked, the id is -1 and findViewById returns null, so the earlier
        // civilityButton (initially mr) is kept.
        RadioButton checkedButton = civilityGroup.findViewById(civilityId);
        if (checkedButton != null) {
            civilityButton = checkedButton;
        }

        String civility = civilityButton.getText().toString();
        String m_firstName = firstName.getText().toString();
        String m_lastName = lastName.getText().toString();
        String m_message = message.getText().toString();
        String m_phone = phone.getText().toString();
        String m_entreprise = entreprise.getText().toString();
        String m_ville = ville.getText().toString();

        // The city is upper-cased in both texts; for example, "lyon" becomes "LYON". The other
        // fields are copied as typed, even when empty.
        String m_mail = "Devenir partenaire" +
                "\n\n" + m_message +
                "\n\nPrénom et Nom : " + m_firstName + " " + m_lastName +
                "\nCivilité : " + civility +
                "\nPhone : " + m_phone +
                "\nNom de l'entreprise : " + m_entreprise + "" +
                "\nVille : " + m_ville.toUpperCase();

        // WhatsApp renders *text* as bold, so the labels here are wrapped in asterisks. The
        // message line also gets its own label, which the email text lacks.
        String m_text = "Devenir partenaire" +
                "\n\n*Message :* " + m_message +
                "\n\n*Prénom et Nom :* " + m_firstName + " " + m_lastName +
                "\n*Civilité :* " + civility +
                "\n*Phone :* " + m_phone +
                "\n*Nom de l'entreprise :* " + m_entreprise + "" +
                "\n*Ville :* " + m_ville.toUpperCase();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Nous contacter via :");
        // The -1 preselects no item, which is why selectedContact can still be null when Valider
        // is pressed.
        builder.setSingleChoiceItems(contacts, -1,(dialogInterface, i) -> selectContact(contacts, dialogInterface, i));
        builder.setPositiveButton("Valider",(dialog, which) -> sendMessage(m_text, m_mail, dialog, which));
        builder.setNegativeButton("Fermer", (dialogInterface, i) -> dismissDialog(dialogInterface, i));
        builder.setCancelable(true);
        builder.show();
    }

    private void closeActivity(View view){
        finish();
    }

    private void sendEmail(String mail){
        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"partners@books-api.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Devenir partenaire");
        email.putExtra(Intent.EXTRA_TEXT, mail);

        //We will start the Email Client
        email.setType("message/rfc822");

        // The message/rfc822 type limits the chooser to apps that accept mail. If starting the
        // chooser throws ActivityNotFoundException, a toast is shown instead.
        try {
            startActivity(Intent.createChooser(email, "Envoie d'email..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "Aucun client de messagerie n'est installé.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devenir_partenaire);

        //Get toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Retrieving form Ids
        civilityGroup = findViewById(R.id.civilite_group);
        civilityButton = findViewById(R.id.mr);
        EditText prenom = findViewById(R.id.prenom);
        EditText nom = findViewById(R.id.nom);
        EditText telephone = findViewById(R.id.telephone);
        EditText nomEntreprise = findViewById(R.id.nom_entreprise);
        EditText ville = findViewById(R.id.ville);
        EditText message = findViewById(R.id.message);
        CardView submitBtn = findViewById(R.id.partner_btn);
        CardView close = findViewById(R.id.close_btn);

        // These strings are both the dialog labels and the values sendMessage compares against, so
        // "WhatsApp" must match in both places.
        String[] contacts = new String[]{"WhatsApp", "Email"};

        //Getting data from form
        submitBtn.setOnClickListener(v -> submitForm(prenom, nom, message, telephone, nomEntreprise, ville, contacts, v));
        close.setOnClickListener(this::closeActivity);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves as back; super still runs and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            // back button pressed
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
