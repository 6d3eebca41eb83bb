/*
 * Single-method callback that receives the adapter position of a tapped item.
 */
package utils;

public interface BookClickListener {
    void onItemClick(int position);
}
