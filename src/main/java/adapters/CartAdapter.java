/*
 * Lists the cart's books with title, list price, count and line total, each row having a remove
 * card. A tap on that card hands the row's current adapter position to CartItemListener.
 * removeItem then drops that row from the backing list and animates its removal.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import utils.CartItemListener;
import app.storage.CartManager;
import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter {

    private final List items;
    private final CartManager cartManager;
    private CartItemListener listener;
    /**
     * Overwritten with the item view's context each time a holder is created.
     */
    private Context context;

    public CartAdapter(Context context, List items, CartItemListener listener) {

        this.context = context;
        this.items = items;
        this.cartManager = new CartManager(context);
        this.listener = listener;
    }

    /**
     * The position is read when the card is tapped, so rows that are not yet rebound after a
     * removal report their current one; a tap while it is unknown is ignored.
     */
    public void bindItem(CartHolder cartHolder, int position) {
        Book book = (Book) items.get(position);
        cartHolder.bind(book);
        // Replaces the click listener set in bind()
        cartHolder.cardView.setOnClickListener(view -> this.onRemoveClicked(cartHolder.getAdapterPosition(), view));
    }

    private void onRemoveClicked(int position, View view) {
        if (position == RecyclerView.NO_POSITION) return;
        listener.onItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CartHolder) holder, position);
    }

    @Override
    public CartHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false);
        return new CartHolder(view);
    }

    public void removeItem(int position) {
        // The position must be inside the list, or remove throws IndexOutOfBoundsException.
        // notifyItemRemoved shifts the later rows up, so each of their adapter positions drops by
        // one.
        items.remove(position);
        notifyItemRemoved(position);
    }

    class CartHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView priceView;
        private final TextView quantityView;
        private final TextView totalView;
        private final CardView cardView;

        CartHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_total);
            quantityView = itemView.findViewById(R.id.tv_qte);
            totalView = itemView.findViewById(R.id.tv_total_sub);
            cardView = itemView.findViewById(R.id.btn_supp);
            context = itemView.getContext();
        }

        private void onCardClicked(Book book, View view) {
            // Deletes this book through CartManager directly, outside the listener path that
            // bindItem sets up.
            cartManager.deleteFromCart(book);
        }

        void bind(Book book) {
            titleView.setText(book.getTitle());
            quantityView.setText("Quantité : " + book.getCartQuantity());
            priceView.setText(book.getPrice() + " FCFA");
            // The price line shows the list price, while the total is the line total stored on the
            // cart copy.
            totalView.setText("Total : " + book.getFinalCartQuantity() + " FCFA");


            cardView.setOnClickListener(view -> this.onCardClicked(book, view));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (items == null) {
            return 0;
        }
        return items.size();
    }
}
