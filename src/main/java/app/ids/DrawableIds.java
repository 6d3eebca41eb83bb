/*
 * Declares four public int constants that a static initializer sets once to consecutive values;
 * the abstract class carries no behavior.
 */
package app.ids;

public abstract class DrawableIds {

    public static final int firstDrawableId;

    public static final int secondDrawableId;

    public static final int thirdDrawableId;

    public static final int fourthDrawableId;

    static {
        firstDrawableId = 2130837534;
        secondDrawableId = 2130837535;
        thirdDrawableId = 2130837536;
        fourthDrawableId = 2130837537;
    }

}
