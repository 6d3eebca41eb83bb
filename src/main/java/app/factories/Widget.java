package app.factories;

import android.content.Context;

/**
 * A named part of the store, built by WidgetProviderFactory from a context, a name and a size.
 */
public final class Widget {

    private final Context context;

    private final String name;

    private final int size;

    /**
     * The three values are stored as given, with no null or range check.
     */
    public Widget(Context context, String name, int size) {
        this.context = context;
        this.name = name;
        this.size = size;
    }
}
