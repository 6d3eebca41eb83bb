/*
 * Holds three consecutive int constants that other code references by name.
 */
package app.ids2;

public abstract class DrawableIds {
   public static final int firstRes = 2131165332;   // 0x7f070094
   public static final int secondRes = 2131165333;   // 0x7f070095
   public static final int thirdRes = 2131165334;   // 0x7f070096
}
