/*
 * Declares three public int constants, each assigned once in a static initializer; there is no
 * behavior.
 */
package app.ids;

public abstract class ResourceIds {

    public static final int firstResourceId;

    public static final int secondResourceId;

    public static final int thirdResourceId;

    static {
        firstResourceId = 2131427330;
        secondResourceId = 2131427368;
        thirdResourceId = 2131427380;
    }

}
