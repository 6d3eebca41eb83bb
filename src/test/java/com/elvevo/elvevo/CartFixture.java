package com.elvevo.elvevo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.model.User;

import org.json.JSONArray;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.storage.CartManager;
import utils.SessionManager;

/** Set-up of the cart and order tests: seed.json's user, cart lines, orders on the backend stand-in. */
public final class CartFixture {

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if no view
     * has this id.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        // Searches from the decor view, so views outside the content layout are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Logs in seed.json's user 1 (Jean, BRAZZAVILLE) through the app's session. */
    public static void login(Context context) {
        login(context, new User("1", "Jean", "Mabiala", "0700000001", "12 rue Mfoa, Poto-Poto", "BRAZZAVILLE",
                "jean.mabiala@exemple.fr", "", "jeton-client-1"));
    }

    public static void login(Context context, User user) {
        // The user is saved before the logged-in flag is raised.
        new SessionManager(context).saveUser(user);
        new SessionManager(context).setLoggedIn(true);
    }

    /** Seed books 1 (3500 FCFA, quantity 2 = 7000) and 2 (sale price 5000), both of store 1. */
    public static CartManager cartOfStore1(Context context) {
        CartManager cart = new CartManager(context);
        // Final amount 7000 = 3500 × quantity 2.
        cart.insertItem(new Book(1, 1, "L'Étranger", "Romans", "Le roman de Meursault.", "Albert Camus", "3500", "",
                "184", "1942", "Neuf", "2", "7000"));
        // Listed at 6000 with a sale price of 5000; the final amount of the single copy follows
        // the sale price.
        cart.insertItem(new Book(2, 1, "Les Misérables", "Romans", "Jean Valjean.", "Victor Hugo", "6000", "5000",
                "1488", "1862", "Bon état", "1", "5000"));
        return cart;
    }

    /** One order line as checkout writes it: seed book 4 of store 2. */
    public static final String LINE = "{\"id\":4,\"id_partnaire\":2,\"title\":\"Mathématiques 3e\",\"category\":\"Scolaire\","
            + "\"description\":\"Manuel.\",\"auteur\":\"Collectif\",\"prix\":\"4500\",\"annee\":\"2021\","
            + "\"etat\":\"Neuf\",\"quantitePanier\":\"1\",\"quantitePanierFinal\":\"4500\"}";

    /** Places an order of user 1 at store 2 on the backend and returns its id. */
    public static String placeOrder() throws Exception {
        // The order is a JSON array holding LINE alone, and cout_total 4500 equals LINE's final
        // amount.
        post("https://ca-elvevo.com/elvevo/user_commande.php", "id_partnaire", "2", "id_user", "1",
                "nom_partnaire", "Librairie du Fleuve", "token_partnaire", "jeton-libraire-2", "cout_total", "4500",
                "commande", "[" + LINE + "]");
        // The newest order comes first, so this is the one just placed, provided no other order of
        // user 1 came in meanwhile.
        return orders().getJSONObject(0).getString("id");
    }

    /** User 1's orders as the backend lists them, newest first. */
    public static JSONArray orders() throws Exception {
        return new JSONArray(post("https://shop.example/api/user_get_commande.php", "id_user", "1"));
    }

    /**
     * Keys and values alternate; an odd count throws ArrayIndexOutOfBoundsException. Only values
     * are URL-encoded, keys go in as given.
     */
    public static String post(String url, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Writing a body makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException when the backend answers with an HTTP error status.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
