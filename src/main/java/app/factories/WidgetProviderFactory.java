/*
 * Builds a new Widget on each get() call from three providers, resolved in the order context,
 * name, size. newWidget can also be called directly with plain values, bypassing the providers.
 */
package app.factories;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WidgetProviderFactory implements Factory {
    
    private final Provider contextProvider;
    
    private final Provider nameProvider;
    
    private final Provider sizeProvider;
    
    public WidgetProviderFactory(Provider contextProvider, Provider nameProvider, Provider sizeProvider)  {
        this.contextProvider = contextProvider;
        this.nameProvider = nameProvider;
        this.sizeProvider = sizeProvider;
    }
    
    public static WidgetProviderFactory create(Provider contextProvider, Provider nameProvider, Provider sizeProvider) {
        return new WidgetProviderFactory(contextProvider, nameProvider, sizeProvider);
    }
    
    public static Widget newWidget(Context context, String name, int size) {
        return new Widget(context, name, size);
    }
    
    @Override
    public Widget get() {
        // The size is cast to Integer and auto-unboxed into newWidget's int parameter, so a null
        // size throws NullPointerException.
        return newWidget((Context) this.contextProvider.get(), (String) this.nameProvider.get(), (Integer) this.sizeProvider.get());
    }
}
