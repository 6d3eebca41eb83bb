/*
 * Read-only order summary, each row showing a book's title, author, list price, count and line
 * total. Rows have no click handling.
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

public class OrderSummaryAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List books;

    public OrderSummaryAdapter(Context context, List books) {
        this.context = context;
        this.books = books;
    }

    public void bindItem(SummaryHolder summaryHolder, int position) {
        Book book = (Book) books.get(position);
        summaryHolder.bind(book);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SummaryHolder) holder, position);
    }

    @Override
    public SummaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_summary, parent, false);
        return new SummaryHolder(view);
    }

    class SummaryHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView authorView;
        private final TextView priceView;
        private final TextView quantityView;
        private final TextView totalView;

        SummaryHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            authorView = itemView.findViewById(R.id.tv_auteur);
            // This layout keeps the price in tv_price and the total in tv_total, whereas in the
            // cart and checkout rows tv_total holds the price.
            priceView = itemView.findViewById(R.id.tv_price);
            quantityView = itemView.findViewById(R.id.tv_qte);
            totalView = itemView.findViewById(R.id.tv_total);
        }

        void bind(Book book) {
            titleView.setText(book.getTitle());
            authorView.setText("Auteur : " + book.getAuthor());
            priceView.setText("Prix : " + book.getPrice() + " FCFA");
            quantityView.setText("Quantité : " + book.getCartQuantity());
            // The line total as stored on the cart copy, shown without a "Total :" prefix.
            totalView.setText(book.getFinalCartQuantity() + " FCFA");
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (books == null) {
            return 0;
        }
        return books.size();
    }
}
