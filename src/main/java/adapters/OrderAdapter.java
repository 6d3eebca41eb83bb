/*
 * Shows a user's orders as cards with the partner name, purchase date and time, total cost and a
 * coloured status badge, and reports taps to an OrderClickListener. The list is shown as given,
 * with no filtering or reordering. Because of that, the position passed on a tap is also the
 * order's index in that list.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevo.elvevo.R;
import com.elvevo.elvevo.controller.model.Order;

import utils.OrderClickListener;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    private final List orders;
    private final OrderClickListener itemClickListener;
    private final Context context;

    public OrderAdapter(Context context, List orders, OrderClickListener itemClickListener) {
        this.context = context;
        this.orders = orders;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        bindOrder(holder, position);
    }

    public void bindOrder(OrderViewHolder holder, int position) {

        // Every element must be an Order, because the raw List is cast row by row.
        Order order = (Order) orders.get(position);
        holder.bind(order);
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.card_order, parent, false);
        return new OrderViewHolder(view);
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;
        private final TextView dateText;
        private final TextView totalText;
        private final TextView statusText;

        OrderViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.partner_name);
            dateText = itemView.findViewById(R.id.order_date);
            totalText = itemView.findViewById(R.id.order_total);
            statusText = itemView.findViewById(R.id.order_status);

            itemView.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {

            // The position is read when the tap happens, not when the row was bound, so it follows
            // any inserts or removals the adapter has been told about.
            int position = getAdapterPosition();
            itemClickListener.onItemClick(position);
        }

        void bind(Order order) {

            nameText.setText(order.getPartnerName());
            // The date and time strings are shown exactly as stored, joined with " à ".
            dateText.setText("Commande du : " + order.getPurchaseDate() + " à " + order.getPurchaseTime());
            // The total is shown as stored, with " FCFA" added, so "2500" shows as "Coût total :
            // 2500 FCFA".
            totalText.setText("Coût total : " + order.getTotalCost() + " FCFA");

            // Status is a string code: "0" is pending, "1" is processing and "2" is delivered. Any
            // other value, such as "3" or an empty string, gets the cancelled look. Every branch
            // sets the text, text colour and background together, so a reused holder never keeps
            // the colours of an earlier order.
            switch (order.getStatus()){

                case "0" :

                    statusText.setText("En attente");
                    statusText.setTextColor(context.getResources().getColor(R.color.blue2));
                    statusText.setBackgroundColor(context.getResources().getColor(R.color.orange1));
                    break;
                case "1" :

                    statusText.setText("En cours de traitement");
                    statusText.setTextColor(context.getResources().getColor(R.color.blue2));
                    statusText.setBackgroundColor(context.getResources().getColor(R.color.jaune));
                    break;
                case "2" :

                    statusText.setText("Livrée");
                    statusText.setTextColor(context.getResources().getColor(R.color.white));
                    statusText.setBackgroundColor(context.getResources().getColor(R.color.green));
                    break;
                default:

                    statusText.setText("Annulée");
                    statusText.setTextColor(context.getResources().getColor(R.color.white));
                    statusText.setBackgroundColor(context.getResources().getColor(R.color.teal_A));
                    break;

            }
        }

    }

}
