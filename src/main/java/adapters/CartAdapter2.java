/*
 * Lists books as cart cards that can be searched, and a tap on a card adds the book to or removes
 * it from a cart held by CartManager. The adapter keeps two lists: allItems, the list it was
 * given, and items, the rows on screen, which getFilter swaps for a filtered list. Each holder
 * binds one Book and shows its stock and any sale price. On a card tap it checks the user's city
 * and the partner of the books already in the cart before changing the cart. Each cart change ends
 * by posting a Quantity holding the new cart size on the default EventBus.
 */
package adapters;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import org.greenrobot.eventbus.EventBus;

import utils.BookClickListener;
import utils.SessionManager;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;
import com.elvevo.elvevo.controller.model.Quantity;

import app.storage.CartManager;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter2 extends RecyclerView.Adapter<CartAdapter2.CartViewHolder> {

    /**
     * Rows currently shown. It starts as the same list as allItems and is replaced only in
     * publishResults.
     */
    private List items;
    private final Context context;
    /**
     * The unfiltered list. Filtering builds new lists and never changes this one, so it stays the
     * source for each search and for the positions sent to the click listener.
     */
    private final List allItems;
    private final BookClickListener itemClickListener;
    private final CartManager cartManager;
    /**
     * Written at the start of every card tap before the checks read it, so its value only means
     * something within a single tap.
     */
    private int selectedPartnerId;
    /**
     * The user's city, taken from the session and rewritten by every new holder. It is compared
     * with a book's partner city before any cart change.
     */
    private String cityName;

    public CartAdapter2(Context context, List items, BookClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.allItems = items;
        this.itemClickListener = itemClickListener;
        this.cartManager = new CartManager(context);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returning the position makes every row its own view type. Holders are therefore only reused
     * for the same row, which after a filter pass may show another book, so bind sets the price's
     * strike-through and colour either way.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position) {

        bindBook(holder, position);
    }

    public void bindBook(CartViewHolder holder, int position) {
        Book book = (Book) items.get(position);
        holder.bind(book);
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.card_cart, parent, false);
        return new CartViewHolder(view);
    }

    /**
     * A new Filter is built on each call. Android runs performFiltering off the main thread and
     * publishResults on it.
     */
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring search over title, author, price and
                // category. For example, a query of "rom" keeps a book whose category is "Roman"
                // or whose author contains "Rom".
                String query = constraint.toString().toLowerCase();
                // Only handed back here; items changes in publishResults, on the main thread.
                List result;
                if (query.isEmpty()) {

                    // An empty query brings back the original list itself, not a copy of it.
                    result = allItems;
                } else {

                    List filteredList = new ArrayList();

                    for (Book allbooks : (List<Book>) allItems) {

                        if (allbooks.getTitle().toLowerCase().contains(query) || allbooks.getAuthor().toLowerCase().contains(query)
                                || allbooks.getPrice().toLowerCase().contains(query) || allbooks.getCategory().toLowerCase().contains(query))
                            filteredList.add(allbooks);

                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                items = (ArrayList) results.values;
                // Every row is rebound, because both the row count and the book at each position
                // may have changed.
                notifyDataSetChanged();
            }
        };

    }

    class CartViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleText;
        private final ImageView bookImage;
        private final TextView authorText;
        private final TextView priceText;
        private final TextView discountPriceText;
        private final CardView cardView;
        private final TextView stockText;
        private final TextView stateText;
        private final TextView yearText;
        private final ColorStateList priceColors;

        CartViewHolder(View itemView) {
            super(itemView);
            bookImage = itemView.findViewById(R.id.book_image);
            stockText = itemView.findViewById(R.id.book_stock);
            titleText = itemView.findViewById(R.id.book_title);
            authorText = itemView.findViewById(R.id.book_author);
            stateText = itemView.findViewById(R.id.book_state);
            yearText = itemView.findViewById(R.id.book_year);
            priceText = itemView.findViewById(R.id.book_price);
            // The layout's default price colours are saved here so bind can restore them when a
            // row has no sale price.
            priceColors = priceText.getTextColors();
            discountPriceText = itemView.findViewById(R.id.book_discount_price);
            cardView = itemView.findViewById(R.id.card);
            SessionManager sessionManager = new SessionManager(context);
            cityName = sessionManager.getUser().getCity();

            itemView.setOnClickListener(view -> onItemClicked(view));
        }

        private void onItemClicked(View view) {
            // The listener receives the tapped book's index in the full list the adapter was given,
            // also while the rows are filtered. A tap while the rows are being refreshed has no
            // position and is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // indexOf relies on Book.equals and returns the first match, so when equal books
            // appear in the list, the first one's index is sent.
            int position = allItems.indexOf(items.get(getAdapterPosition()));
            itemClickListener.onItemClick(position);
        }

        void bind(Book book) {

            titleText.setText(book.getTitle());
            authorText.setText(book.getAuthor());
            stateText.setText("Etat : " + book.getState());
            yearText.setText("Année : " + book.getYear());
            priceText.setText(book.getPrice() + " FCFA");
            // Stock is written only when a quantity is present, so a null or empty quantity leaves
            // the text as it was. A present quantity must parse as a whole number such as "3", or
            // parseInt throws out of bind.
            if (book.getQuantity() != null && !book.getQuantity().isEmpty()) {
                int quantity = Integer.parseInt(book.getQuantity());
                if (quantity == 0) {
                    stockText.setText("En rupture");
                    stockText.setTextColor(context.getResources().getColor(R.color.teal_A));
                } else {
                    stockText.setText(book.getQuantity());
                }
            }
            // When a sale price exists it is shown and the original price is struck through;
            // otherwise the price is shown plain.
            if (book.getSalePrice() != null && !book.getSalePrice().isEmpty()) {
                discountPriceText.setVisibility(View.VISIBLE);
                discountPriceText.setText(book.getSalePrice() + " FCFA");
                priceText.setTextColor(context.getResources().getColor(R.color.teal_A));
                priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // Barrer le prix original
            } else {
                discountPriceText.setVisibility(View.GONE);
                priceText.setTextColor(priceColors);
                priceText.setPaintFlags(priceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            final String publicImgUrl = "https://storage.example/images/" + book.getImage();

            // RGB_565 decoding uses half the memory per pixel of ARGB_8888 and drops transparency.
            // A load that fails shows the book_empty drawable instead.
            final RequestOptions option = new RequestOptions()
                    .circleCrop().format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                    .error(R.drawable.book_empty)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).priority(Priority.HIGH);
            Glide.with(context).load(publicImgUrl)
                    .apply(option)
                    .thumbnail(.5f)
                    .into(bookImage);

            // The cart gets a copy built at bind time, and every check in the click handler below
            // uses this copy rather than the bound book.
            Book bookEffectivePrice = withEffectivePrice(book);
            Log.e("Prix", bookEffectivePrice.getFinalCartQuantity());

            cardView.setOnClickListener(view -> {
                // The cart is read again on every tap, so the partner check sees changes made from
                // other rows.
                List books = cartManager.getCartItems();
                // Partner of the books already in the cart, 0 while it is empty
                selectedPartnerId = 0;
                // Each pass of the loop reads the first cart item. After the loop,
                // selectedPartnerId holds that item's partner, and with an empty cart the loop
                // never runs, so it stays 0.
                for (int i = 0; i < books.size(); i++) {
                    Book cartItem = (Book) books.get(0);
                    selectedPartnerId = cartItem.getPartnerId();
                }
                // The city check comes first. A book from a partner in another city is refused
                // whatever the cart holds, and the cart is left unchanged.
                if (!book.getPartnerCity().equals(cityName)) {
                    Log.e("", "Ma ville : " + cityName);
                    Log.e("", "Partenaire ville : " + book.getPartnerCity());
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle("Information");
                    builder.setMessage("Vous ne pouvez pas commander depuis une autre ville que la vôtre !");
                    builder.setIcon(R.raw.warning);
                    builder.setNegativeButton("Annuler", (dialog, id) -> {

                        dialog.cancel();

                    });
                    builder.show();
                } else if (book.getPartnerId() != selectedPartnerId && selectedPartnerId != 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle("Information");
                    builder.setIcon(R.raw.warning);
                    builder.setMessage("Vous ne pouvez pas commander plusieurs articles dans différentes librairire.\n" +
                            "Vous pouvez vider le panier si vous souhaitez l'article sélectionné");
                    builder.setPositiveButton("Videz le panier et remplacer", (dialog, id) -> {

                        cartManager.clearCart();

                        Handler handler = new Handler();
                        // The insert and the new count are posted one second after clearCart, on
                        // the looper of the thread that handled the tap, and until then the cart
                        // is empty.
                        handler.postDelayed(() -> {
                            cartManager.insertItem(bookEffectivePrice);
                            List bookItems = cartManager.getCartItems();
                            int numberOfOrders = bookItems.size();
                            Quantity qty = new Quantity();
                            // The count is the number of cart entries after the change, sent as a
                            // string; for example, it is "1" right after the cart is replaced.
                            qty.setQty(String.valueOf(numberOfOrders));
                            EventBus.getDefault().post(qty);
                            dialog.cancel();

                        }, 1000);
                    });
                    builder.setNegativeButton("Annuler", (dialog, id) -> {

                        dialog.cancel();

                    });
                    builder.show();

                } else {
                    // A tap toggles membership. The check uses the effective-price copy, so
                    // existsInCart must match on something other than object identity.
                    boolean isBookInCart = cartManager.existsInCart(bookEffectivePrice);
                    if (isBookInCart) {
                        cartManager.deleteFromCart(bookEffectivePrice);
                        List bookItems = cartManager.getCartItems();
                        int numberOfOrders = bookItems.size();
                        Quantity qty = new Quantity();
                        qty.setQty(String.valueOf(numberOfOrders));
                        EventBus.getDefault().post(qty);
                    } else {
                        cartManager.insertItem(bookEffectivePrice);
                        List bookItems = cartManager.getCartItems();
                        int numberOfOrders = bookItems.size();
                        Quantity qty = new Quantity();
                        qty.setQty(String.valueOf(numberOfOrders));
                        EventBus.getDefault().post(qty);
                    }
                }
            });
        }

    }

    /**
     * Returns a copy of the book for the cart, passing "1" as the twelfth constructor argument and
     * the effective price last: the sale price when present, otherwise the regular price. For
     * example, price "5000" with sale price "4000" gives "4000", and with a null or empty sale
     * price it gives "5000". All other fields are copied unchanged.
     */
    private static Book withEffectivePrice(Book book) {

        if (book.getSalePrice() != null && !book.getSalePrice().isEmpty()) {

            return new Book(book.getId(), book.getPartnerId(), book.getTitle(), book.getCategory(), book.getDescription(), book.getAuthor(), book.getPrice(), book.getSalePrice(),
                    book.getPageCount(), book.getYear(), book.getState(), "1", book.getSalePrice());
        } else {

            return new Book(book.getId(), book.getPartnerId(), book.getTitle(), book.getCategory(), book.getDescription(), book.getAuthor(), book.getPrice(), book.getSalePrice(),
                    book.getPageCount(), book.getYear(), book.getState(), "1", book.getPrice());
        }
    }
}
