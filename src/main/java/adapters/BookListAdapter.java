/*
 * Shows a catalogue of books as rows with a cover and a title. A tap opens a quantity dialog whose
 * confirm button runs the checks in confirmAddToCart before writing to the cart through
 * CartManager. The dialog's plus and minus buttons change the shared quantity and redraw the
 * counter and total from unitPrice, which showAddToCartDialog sets from the tapped book.
 * Confirming refuses books from another city than userCity, offers to empty the cart when it
 * already holds another partner's books, and refuses counts above the stock. Each successful cart
 * write posts a Quantity event carrying the number of cart lines.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.model.Quantity;

import app.storage.CartManager;
import org.greenrobot.eventbus.EventBus;
import utils.SessionManager;

import java.util.List;

/**
 * Catalogue of books. Tapping a book opens a dialog to choose a quantity and add it to the cart.
 * quantity, unitPrice, totalPrice and dialog are adapter-wide, so every dialog shares them and
 * only one should be open at a time; each dialog starts counting at one copy.
 */
public class BookListAdapter extends RecyclerView.Adapter {

    /**
     * Used by Glide to load covers both in the rows and in the dialog.
     */
    private final Context context;
    private final List books;
    private final CartManager cartManager;
    /**
     * Price of one copy of the book in the open dialog, taken from the sale price when present;
     * every total shown is quantity times this.
     */
    private int unitPrice;
    /** Set back to 1 when a new dialog opens. */
    private int quantity = 1;
    private String totalPrice;
    /**
     * City of the session user; a book is only added to the cart when its partner city equals this
     * value.
     */
    private String userCity;
    /**
     * Last dialog built by showAddToCartDialog; the cancel, insert and replace paths all close
     * whichever dialog this field holds.
     */
    private AlertDialog dialog;
    /**
     * Partner of the cart's first book, or 0 for an empty cart; it is recomputed on each confirm.
     */
    private int cartPartnerId;

    public BookListAdapter(Context context, List books) {
        this.context = context;
        this.books = books;
        this.cartManager = new CartManager(context);
    }

    public void bindItem(BookHolder bookHolder, int position) {
        Book book = (Book) books.get(position);
        bookHolder.bind(book);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BookHolder) holder, position);
    }

    // Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // RecyclerView only reuses a holder for a row of the same type, so no holder is ever
        // rebound to a different position.
        return position;
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_book, parent, false);
        return new BookHolder(view);
    }

    private void incrementQuantity(TextView qteCom, TextView total, View view) {
        // There is no upper bound here; the stock check only happens on confirm. With unitPrice
        // 2000, going from 2 to 3 shows 3 and "6000 FCFA". The product is an int, so very large
        // counts or prices overflow.
        int qte_modif = quantity + 1;
        qteCom.setText(String.valueOf(qte_modif));
        quantity = qte_modif;
        totalPrice = String.valueOf(quantity * unitPrice);
        total.setText(totalPrice + " FCFA");
    }

    private void decrementQuantity(TextView qteCom, TextView total, View view) {

        // The count never drops below 1: at 1 the same value is written back and the total is
        // redrawn as a single unit price, so 2000 stays "2000 FCFA".
        if (quantity > 1) {
            int qte_modif = quantity - 1;
            qteCom.setText(String.valueOf(qte_modif));
            quantity = qte_modif;
            totalPrice = String.valueOf(quantity * unitPrice);
            total.setText(totalPrice + " FCFA");
        } else if (quantity == 1) {
            int qte_modif = 1;
            quantity = 1;
            qteCom.setText(String.valueOf(qte_modif));
            totalPrice = String.valueOf(quantity * unitPrice);
            total.setText(totalPrice + " FCFA");
        }
    }

    private void dismissDialog(View v) {
        // Closes the dialog held in the shared field, which is the most recently opened one.
        dialog.cancel();
    }

    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    private void confirmAddToCart(TextView quantityTextView, Book book, View itemView, Activity activity, View view) {
        // The count comes from the counter's text, not from the quantity field, with dots and
        // commas removed before it is parsed as a long. The line total uses the sale price when it
        // is non-empty and the list price otherwise: a sale price of "1500" and a count of "3"
        // give "4500".
        String qteCom = quantityTextView.getText().toString().replace(".", "").replace(",", "");
        String rePrice = String.valueOf((book.getSalePrice() != null) && (!book.getSalePrice().isEmpty()) ? Long.parseLong(book.getSalePrice()) * Long.parseLong(qteCom) : Long.parseLong(book.getPrice()) * Long.parseLong(qteCom));

        // A new Book is built from the catalogue book's fields plus the chosen count and line
        // total; it is this copy that is checked and stored.
        Book cartCopy = new Book(book.getId(), book.getPartnerId(), book.getTitle(),
                book.getCategory(), book.getDescription(),
                book.getAuthor(), book.getPrice(), book.getYear(), book.getState(), qteCom, rePrice);

        Log.e("", "Qte = " + book.getQuantity());
        Log.e("", "Prix Simple = " + book.getPrice());
        Log.e("", "Qte Panier = " + cartCopy.getCartQuantity());
        Log.e("", "Prix Total = " + cartCopy.getFinalCartQuantity());


        // Read here only to find which partner the cart already holds.
        List cartBooks = cartManager.getCartItems();


        // Partner of the first book already in the cart
        cartPartnerId = 0;
        for (int i = 0; i < cartBooks.size(); i++) {
            // Always reads element 0, so this is the first cart book's partner. With an empty cart
            // it stays 0.
            cartPartnerId = ((Book) cartBooks.get(0)).getPartnerId();
        }


        // The checks run in a fixed order: city first, then partner, then stock. Each refusal
        // shows a message and leaves the cart unchanged.
        if (!book.getPartnerCity().equals(userCity)) {
            Log.e("", "Ma ville : " + userCity);
            Log.e("", "Partenaire ville : " + book.getPartnerCity());
            AlertDialog.Builder builder1 = new AlertDialog.Builder(itemView.getContext());
            builder1.setTitle("Information");
            builder1.setMessage("Vous ne pouvez pas commander depuis une autre ville que la vôtre !");
            builder1.setIcon(R.mipmap.ic_launcher);
            builder1.setNegativeButton("Annuler", (dialog, id) -> cancelDialog(dialog, id));
            builder1.show();
        } else {
            // A non-zero cartPartnerId means the cart already holds books. When they come from a
            // different partner, the user chooses between emptying the cart for this book and
            // cancelling.
            if ((book.getPartnerId() != cartPartnerId) && (cartPartnerId != 0)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Information");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage("Vous ne pouvez pas commander plusieurs articles dans différentes librairire.\nVous pouvez vider le panier si vous souhaitez l'article sélectionné");
                builder.setPositiveButton("Videz le panier et remplacer", (dialog, id) -> replaceCartWithBook(cartCopy, dialog, id));
                builder.setNegativeButton("Annuler", (dialog, id) -> cancelAddToCart(dialog, id));

                builder.show();
            } else {
                // A book that is already in the cart goes through updateItem instead of
                // insertItem.
                if (cartManager.existsInCart(cartCopy)) {
                    // Both the requested and the remaining quantity must parse as int; a null or
                    // empty stock sets no limit. Asking for more than the stock is refused with a
                    // toast.
                    if (book.getQuantity() != null && !book.getQuantity().isEmpty() && (Integer.parseInt(cartCopy.getCartQuantity())) > (Integer.parseInt(book.getQuantity()))) {
                        Toast.makeText(view.getContext(), "Le nombre de livres insérées dépasse le nombre de livres restantes.", Toast.LENGTH_LONG).show();
                    } else {
                        cartManager.updateItem(cartCopy);

                        List bookItems = cartManager.getCartItems();
                        Quantity eventQuantity = new Quantity();
                        // The event carries the number of cart lines, not of copies, so three
                        // copies of one book count as 1.
                        eventQuantity.setQty(String.valueOf(bookItems.size()));
                        EventBus.getDefault().post(eventQuantity);

                    }

                } else {
                    // This is the same stock rule as in the update branch: with a stock of "2", a
                    // count of 3 is refused and a count of 2 is inserted.
                    if (book.getQuantity() != null && !book.getQuantity().isEmpty() && (Integer.parseInt(cartCopy.getCartQuantity())) > (Integer.parseInt(book.getQuantity()))) {
                        Toast.makeText(view.getContext(), "Le nombre de livres insérées dépasse le nombre de livres restantes.", Toast.LENGTH_LONG).show();
                    } else {
                        // After a successful insert, the book dialog is closed.
                        cartManager.insertItem(cartCopy);
                        dialog.cancel();
                        List bookItems = cartManager.getCartItems();
                        Quantity eventQuantity = new Quantity();
                        eventQuantity.setQty(String.valueOf(bookItems.size()));
                        EventBus.getDefault().post(eventQuantity);
                        dialog.cancel();
                    }
                }
            }
        }

    }

    private void addBookToCart(Book cartCopy, DialogInterface dialogInterface) {
        // This runs after the cart was cleared, so the cart then holds only this book.
        cartManager.insertItem(cartCopy);

        List bookItems = cartManager.getCartItems();
        Quantity eventQuantity = new Quantity();
        eventQuantity.setQty(String.valueOf(bookItems.size()));
        EventBus.getDefault().post(eventQuantity);
        // Closes the conflict dialog first, then the book dialog behind it.
        dialogInterface.cancel();
        dialog.cancel();
    }

    private void replaceCartWithBook(Book cartCopy, DialogInterface dialogInterface, int id) {
        cartManager.clearCart();
        // Add the book once the cart has been cleared
        final Handler handler = new Handler();
        // The insert runs 500 ms later on the looper of the thread that created the Handler, which
        // is the main thread when this is called from the dialog button.
        handler.postDelayed(() -> {
            addBookToCart(cartCopy, dialogInterface);
        }, 500);
    }

    private void cancelAddToCart(DialogInterface dialog, int id) {
        // Closes the conflict dialog, then the book dialog, so cancelling leaves the cart as it
        // was.
        dialog.cancel();
        this.dialog.cancel();
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is reached. A context that is neither an
        // Activity nor a wrapper ends the loop, and the cast then throws ClassCastException; a
        // null base context comes back as null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        return (Activity) context;
    }

    private void showAddToCartDialog(View cv, Book book) {

        Activity activity = findActivity(cv.getContext());

        ViewGroup viewGroup = cv.findViewById(android.R.id.content);
        // The dialog layout is inflated without being attached, because the builder takes it as
        // its content view.
        View bookView = LayoutInflater.from(cv.getContext()).inflate(R.layout.dialog_book, viewGroup, false);

        TextView titleTv = bookView.findViewById(R.id.tv_title);
        ImageView imageView = bookView.findViewById(R.id.iv_cover);
        TextView descriptionTv = bookView.findViewById(R.id.tv_description);
        TextView authorTv = bookView.findViewById(R.id.tv_auteur);
        TextView qteTv = bookView.findViewById(R.id.tv_qte);
        TextView priceTv = bookView.findViewById(R.id.tv_total);
        TextView annéeTv = bookView.findViewById(R.id.tv_annee);
        TextView etatTv = bookView.findViewById(R.id.tv_etat);
        TextView decrementTV = bookView.findViewById(R.id.tv_minus);
        TextView incrementTV = bookView.findViewById(R.id.tv_plus);
        TextView qteCouV = bookView.findViewById(R.id.tv_qte_cou);
        TextView totalV = bookView.findViewById(R.id.tv_total_sub);

        CardView addBtn = bookView.findViewById(R.id.btn_valider);
        CardView cancelBtn = bookView.findViewById(R.id.btn_annuler);


        titleTv.setText(book.getTitle());
        descriptionTv.setText(book.getDescription());
        authorTv.setText("Auteur : " + book.getAuthor());
        priceTv.setText(book.getPrice() + " FCFA");
        annéeTv.setText("Année : " + book.getYear());
        qteTv.setText(book.getQuantity());
        etatTv.setText(book.getState());
        // Uses the sale price when it is set, else the list price, as the cart line does.
        // Non-digit text throws NumberFormatException.
        unitPrice = Integer.parseInt((book.getSalePrice() != null) && (!book.getSalePrice().isEmpty()) ? book.getSalePrice() : book.getPrice());
        totalV.setText(unitPrice + " FCFA");
        // Resets the shared count for this dialog so that the previous book's choice does not
        // carry over into the totals.
        quantity = 1;

        String image_url = "https://images.example/files/" + book.getImage();
        // The options ask for a circular crop, RGB_565 decoding at two bytes per pixel, an error
        // icon, disk caching of all data and high priority; thumbnail(0.5f) first shows a
        // half-size load.
        RequestOptions options = new RequestOptions();
        options.circleCrop();
        options.format(DecodeFormat.PREFER_RGB_565);
        options.error(R.drawable.red_icon);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);

        Glide.with(context)
                .load(image_url)
                .apply(options)
                .thumbnail(0.5f)
                .into(imageView);

        incrementTV.setOnClickListener(v -> {

            incrementQuantity(qteCouV, totalV, v);


        });
        decrementTV.setOnClickListener(v -> {

            decrementQuantity(qteCouV, totalV, v);


        });


        AlertDialog.Builder builder = new AlertDialog.Builder(bookView.getContext());
        builder.setView(bookView);

        cancelBtn.setOnClickListener(v -> {

            dismissDialog(v);

        });


        addBtn.setOnClickListener(v -> {

            // Passes the item view, its activity and the tapped button so that the follow-up
            // dialogs and toasts each have a context to show in.
            confirmAddToCart(qteCouV, book, cv, activity, v);

        });


        // Kept in the shared field so that the cart steps and the cancel button can close it.
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (books == null) {
            return 0;
        }
        return books.size();
    }

    class BookHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final ImageView coverImage;

        BookHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.book_cover);
            titleView = itemView.findViewById(R.id.tv_title);

            // Read from the session each time a holder is created; confirmAddToCart compares
            // against the value written by the latest holder.
            userCity = new SessionManager(context).getUser().getCity();


            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View cv) {
            // The position is read at tap time, so it reflects the row's current place in the
            // list.
            showAddToCartDialog(cv, (Book) books.get(getAdapterPosition()));
        }

        void bind(Book book) {
            titleView.setText(book.getTitle());
            String image_url = "https://images.example/files/" + book.getImage();
            RequestOptions options = new RequestOptions();
            options.circleCrop();
            options.format(DecodeFormat.PREFER_RGB_565);
            options.error(R.drawable.red_icon);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);

            Glide.with(context)
                    .load(image_url)
                    .apply(options)
                    .thumbnail(0.5f)
                    .into(coverImage);
        }
    }
}
