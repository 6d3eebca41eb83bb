/*
 * Single-method callback that receives the position of a removed item.
 */
package utils;

public interface CartItemListener {
    void onItemRemoved(int position);
}
