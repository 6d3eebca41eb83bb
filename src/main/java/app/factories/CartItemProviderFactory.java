/*
 * Builds a CartItemProvider from five injected providers. get() resolves the two clocks, the store
 * config and the widget, then passes them to newInstance along with the config provider itself.
 * newInstance casts the two untyped values and calls the constructor. create and the constructor
 * only store the providers, so nothing is resolved until get() runs, and each get() call builds a
 * new instance.
 */
package app.factories;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.google.android.datatransport.runtime.time.Clock;

public final class CartItemProviderFactory implements Factory {
    
    private final Provider clockProvider;
    
    private final Provider storeClockProvider;
    
    private final Provider storeConfigProvider;
    
    private final Provider widgetProvider;
    
    private final Provider configProvider;
    
    /**
     * Stores the providers without calling any of them; their values are requested only inside
     * get().
     */
    public CartItemProviderFactory(Provider clockProvider, Provider storeClockProvider, Provider storeConfigProvider, Provider widgetProvider, Provider configProvider)  {
        this.clockProvider = clockProvider;
        this.storeClockProvider = storeClockProvider;
        this.storeConfigProvider = storeConfigProvider;
        this.widgetProvider = widgetProvider;
        this.configProvider = configProvider;
    }
    
    public static CartItemProviderFactory create(Provider clockProvider, Provider storeClockProvider, Provider storeConfigProvider, Provider widgetProvider, Provider configProvider) {
        return new CartItemProviderFactory(clockProvider, storeClockProvider, storeConfigProvider, widgetProvider, configProvider);
    }
    
    /**
     * The third argument must be a StoreConfig and the fourth a Widget, or a ClassCastException is
     * thrown.
     */
    public static CartItemProvider newInstance(Clock clock, Clock storeClock, Object storeConfig, Object widget, Provider configProvider) {
        return new CartItemProvider(clock, storeClock, (StoreConfig) storeConfig, (Widget) widget, configProvider);
    }
    
    @Override
    public CartItemProvider get() {
        // configProvider is passed through unresolved, leaving when and whether its value is read
        // up to CartItemProvider.
        return newInstance((Clock) this.clockProvider.get(), (Clock) this.storeClockProvider.get(), this.storeConfigProvider.get(), this.widgetProvider.get(), this.configProvider);
    }
}
