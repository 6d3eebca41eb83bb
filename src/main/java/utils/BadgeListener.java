/*
 * Single-method callback that receives an integer count to display.
 */
package utils;

public interface BadgeListener {
    void updateBadgeCount(int count);
}
