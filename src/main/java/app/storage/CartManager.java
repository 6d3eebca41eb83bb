/*
 * Keeps a local SQLite cart of Book rows, with each Book field mapped to one column of ulwazitable
 * keyed by the book id; a second table, ulwazicommande, is only created, dropped and cleared here.
 * insertItem and updateItem write a Book and show a Toast, and getCartItems rebuilds Books from
 * every row. existsInCart, deleteFromCart and the clear methods work on the same database obtained
 * through SQLiteOpenHelper. Most methods open their own database handle and close it before
 * returning.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.elvevo.elvevo.controller.model.Book;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CartManager extends SQLiteOpenHelper {

    /**
     * Used to show Toast messages; the constructor also passes it to the SQLiteOpenHelper
     * superclass.
     */
    private final Context context;
    private static final String databaseName = "ulwaziclient.db";
    private static final String TABLE_NAME = "ulwazitable";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which drops
     * both tables and loses the stored cart and orders.
     */
    private static final int databaseVersion = 3;

    public CartManager(Context context) {
        // A null cursor factory means the default Cursor implementation is used for every query.
        super(context, databaseName, null, databaseVersion);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // panier_id is the primary key with ON CONFLICT IGNORE, so inserting an id that already
        // exists leaves the stored row unchanged instead of failing; updateItem is the way to
        // change it. Quantities, prices and dates are stored as TEXT.
        db.execSQL("CREATE TABLE ulwazitable (panier_id INTEGER PRIMARY KEY ON CONFLICT IGNORE, panier_id_partenaire INTEGER, panier_title TEXT, panier_category TEXT, panier_description TEXT, panier_auteur TEXT, panier_prix TEXT, panier_prix_solde TEXT, panier_nbre_page TEXT, panier_date TEXT, panier_etat TEXT, panier_quantite TEXT, panier_quantite_final TEXT);");
        db.execSQL("CREATE TABLE ulwazicommande (commande_id INTEGER PRIMARY KEY ON CONFLICT IGNORE, commande TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop happens whatever oldVersion and newVersion are, so every upgrade starts from
        // empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS ulwazicommande");
        // Recreates both tables with the current schema after the drops.
        onCreate(db);
    }

    /**Permet d'insérer un item dans la table panier**/
    public void insertItem(Book item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The transaction must be ended before db.close() below; ending it after closing would
        // fail.
        db.beginTransaction();
        try {
            // panier_id comes from getId(), so a second insert of the same book is ignored by the
            // table's conflict rule.
            cv.put("panier_id", item.getId());
            cv.put("panier_id_partenaire", item.getPartnerId());
            cv.put("panier_title", item.getTitle());
            cv.put("panier_category", item.getCategory());
            cv.put("panier_description", item.getDescription());
            cv.put("panier_auteur", item.getAuthor());
            cv.put("panier_prix", item.getPrice());
            cv.put("panier_prix_solde", item.getSalePrice());
            cv.put("panier_nbre_page", item.getPageCount());
            cv.put("panier_date", item.getYear());
            cv.put("panier_etat", item.getState());
            cv.put("panier_quantite", item.getCartQuantity());
            cv.put("panier_quantite_final", item.getFinalCartQuantity());
            // insert reports a failure by returning -1 rather than throwing, and the result is not
            // checked, so the Toast below appears whether or not a row was written.
            db.insert(TABLE_NAME, null, cv);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            // The quantity text is parsed to pick the message: "3" gives the plural "ont été
            // ajoutés !" and "1" gives "a été ajouté !". A non-numeric quantity throws
            // NumberFormatException after the row is already committed.
            if (Integer.parseInt(item.getCartQuantity()) > 1)
                Toast.makeText(context, item.getTitle() + " ont été ajoutés !", Toast.LENGTH_LONG).show();
             else
                Toast.makeText(context, item.getTitle() + " a été ajouté !", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Any exception, from the ContentValues puts through the Toast, is logged under this
            // tag and not rethrown, so the caller gets no failure signal.
            Log.d("Erreur d'insertion", e.toString());
        }
    }

    //modifier les données d'un item du panier
    public void updateItem(Book item){
        // Rewrites every column of the row whose panier_id matches the book's id, including
        // panier_id itself with the same value. If no row matches, nothing changes, but the Toast
        // still shows.
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("panier_id", item.getId());
        values.put("panier_id_partenaire", item.getPartnerId());
        values.put("panier_title", item.getTitle());
        values.put("panier_category", item.getCategory());
        values.put("panier_description", item.getDescription());
        values.put("panier_auteur", item.getAuthor());
        values.put("panier_prix", item.getPrice());
        values.put("panier_prix_solde", item.getSalePrice());
        values.put("panier_nbre_page", item.getPageCount());
        values.put("panier_date", item.getYear());
        values.put("panier_etat", item.getState());
        values.put("panier_quantite", item.getCartQuantity());
        values.put("panier_quantite_final", item.getFinalCartQuantity());
        // The id is bound as a string argument; SQLite converts it for comparison with the INTEGER
        // key.
        database.update(TABLE_NAME, values, "panier_id = ?",
                new String[] {String.valueOf(item.getId())});
        Toast.makeText(context, item.getTitle() + " a été modifié !", Toast.LENGTH_LONG).show();
    }

    /**Permet d'obtenir les items du panier**/
    public List<Book> getCartItems() {
        // try-with-resources closes the cursor and then the database when the block exits,
        // including on the return from inside the loop.
        try (SQLiteDatabase db = this.getReadableDatabase();
             Cursor cursor = db.query(TABLE_NAME, null, null, null,
                    null, null, null, null)) {

            // moveToFirst is false for an empty table, so an empty cart falls through to the empty
            // list at the end.
            if (cursor != null && cursor.moveToFirst()) {
                List<Book> cartItems = new ArrayList<>();

                do {
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
                    // which the catch below turns into a Toast and an empty result.
                    int book_id = cursor.getInt(cursor.getColumnIndexOrThrow("panier_id"));
                    int partenaire_id = cursor.getInt(cursor.getColumnIndexOrThrow("panier_id_partenaire"));
                    String book_title = cursor.getString(cursor.getColumnIndexOrThrow("panier_title"));
                    String book_category = cursor.getString(cursor.getColumnIndexOrThrow("panier_category"));
                    String book_description = cursor.getString(cursor.getColumnIndexOrThrow("panier_description"));
                    String book_auteur = cursor.getString(cursor.getColumnIndexOrThrow("panier_auteur"));
                    String book_prix = cursor.getString(cursor.getColumnIndexOrThrow("panier_prix"));
                    String book_prix_solde = cursor.getString(cursor.getColumnIndexOrThrow("panier_prix_solde"));
                    String book_page = cursor.getString(cursor.getColumnIndexOrThrow("panier_nbre_page"));
                    String book_date = cursor.getString(cursor.getColumnIndexOrThrow("panier_date"));
                    String book_etat = cursor.getString(cursor.getColumnIndexOrThrow("panier_etat"));
                    String book_qty = cursor.getString(cursor.getColumnIndexOrThrow("panier_quantite"));
                    String book_qty_final = cursor.getString(cursor.getColumnIndexOrThrow("panier_quantite_final"));
                    // Arguments follow the table's column order, so a schema change must be
                    // matched here and in both write methods.
                    cartItems.add(new Book(book_id, partenaire_id, book_title, book_category, book_description, book_auteur, book_prix, book_prix_solde,
                            book_page, book_date, book_etat, book_qty, book_qty_final));
                }
                while (cursor.moveToNext());
                return cartItems;
            }
        } catch(Exception ex) {
            Log.d("Exception: ", ex.getMessage());
            // On any read failure the user sees a short Toast and the method falls through to the
            // empty-list return.
            Toast.makeText(context, "Operation failed", Toast.LENGTH_SHORT).show();
        }

        // Collections.emptyList() is immutable, so a caller given an empty cart cannot add to it,
        // unlike the ArrayList returned when rows exist.
        return Collections.emptyList();
    }

    //vider le panier
    public void clearCart() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where-clause deletes every row in the cart table.
        db.delete(TABLE_NAME, null, null);
        db.close();
    }

    public void clearOrders() {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every row of the order table, leaving the cart table untouched.
        db.delete("ulwazicommande", null, null);
        db.close();
    }

    public void deleteFromCart(Book book) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes at most one row because panier_id is the primary key; an absent id deletes
        // nothing.
        db.delete(TABLE_NAME, "panier_id = ?",
                new String[] { String.valueOf(book.getId()) } );
        db.close();
    }

    /**Obtenir le nombre total de livres dans le panier**/
    public int getTotalQuantity(List<Book> books) {
        // Sums the final quantities, not panier_quantite, parsed from text. For example, final
        // quantities "2" and "3" give 5, and an empty list gives 0. A null or non-numeric value
        // throws NumberFormatException out of this method. No database access happens here.
        int total = 0;
        for (int i = 0; i < books.size(); i++)
            total += Integer.parseInt(books.get(i).getFinalCartQuantity());
        return total;
    }

    //Vérifie si le livre est déjà dans le panier
    public Boolean existsInCart(Book item) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is quoted as a text literal, but the INTEGER affinity of panier_id makes SQLite
        // compare '42' as 42, so a stored id 42 matches.
        Cursor cursor = db.rawQuery("SELECT * FROM "
                + TABLE_NAME + " WHERE panier_id = '"
                + item.getId() + "'", null);

        // Only the row count is used, so a duplicate-free key gives true for exactly one matching
        // row and false for none.
        boolean exist = (cursor.getCount() > 0);
        cursor.close();
        db.close();
        return exist;
    }
}
