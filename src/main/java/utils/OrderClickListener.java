/*
 * Single-method callback that receives the adapter position of a tapped order.
 */
package utils;

public interface OrderClickListener {
    void onItemClick(int position);
}
