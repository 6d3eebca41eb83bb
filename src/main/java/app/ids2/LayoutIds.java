/*
 * Holds a single int constant that other code references by name.
 */
package app.ids2;

public abstract class LayoutIds {
   public static final int layoutRes = 2130969546; // 0x7f0403ca
}
