/*
 * Read-only checkout list of cart books, each row showing title, list price, chosen count and line
 * total. No listeners are set, so rows only display the data passed in at construction.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Book;

import java.util.List;

public class CheckoutAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * The caller's list is kept by reference, so changes the caller makes appear after a notify
     * call.
     */
    private final List items;

    public CheckoutAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void bindItem(CheckoutHolder checkoutHolder, int position) {
        Book book = (Book) items.get(position);
        checkoutHolder.bind(book);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CheckoutHolder) holder, position);
    }

    @Override
    public CheckoutHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checkout, parent, false);
        return new CheckoutHolder(view);
    }

    class CheckoutHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView priceView;
        private final TextView quantityView;
        private final TextView totalView;

        CheckoutHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            priceView = itemView.findViewById(R.id.tv_total);
            quantityView = itemView.findViewById(R.id.tv_qte);
            totalView = itemView.findViewById(R.id.tv_total_sub);
        }

        void bind(Book book) {
            titleView.setText(book.getTitle());
            quantityView.setText("Quantité : " + book.getCartQuantity());
            priceView.setText(book.getPrice() + " FCFA");
            // The total is the line total stored on the cart copy, not recomputed from price and
            // count.
            totalView.setText("Total : " + book.getFinalCartQuantity() + " FCFA");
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
