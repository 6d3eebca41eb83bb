/*
 * Holds one public int constant, assigned once in a static initializer.
 */
package app.ids;

public abstract class StringIds {

    public static final int stringId;

    static {
        stringId = 2131886080;
    }

}
