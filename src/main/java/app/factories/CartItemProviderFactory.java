package app.factories;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.google.android.datatransport.runtime.time.Clock;

public final class CartItemProviderFactory implements Factory {
    
    private final Provider contextProvider;
    
    private final Provider storeProvider;
    
    private final Provider clockProvider;
    
    private final Provider idProvider;
    
    private final Provider configProvider;
    
    public CartItemProviderFactory(Provider contextProvider, Provider storeProvider, Provider clockProvider, Provider idProvider, Provider configProvider)  {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.clockProvider = clockProvider;
        this.idProvider = idProvider;
        this.configProvider = configProvider;
    }
    
    public static CartItemProviderFactory create(Provider contextProvider, Provider storeProvider, Provider clockProvider, Provider idProvider, Provider configProvider) {
        return new CartItemProviderFactory(contextProvider, storeProvider, clockProvider, idProvider, configProvider);
    }
    
    /**
     * Parameter names do not follow the casts: the third argument must be a StoreConfig and the
     * fourth a Widget, or a ClassCastException is thrown.
     */
    public static CartItemProvider newInstance(Clock context, Clock store, Object clock, Object id, Provider config) {
        return new CartItemProvider(context, store, (StoreConfig) clock, (Widget) id, config);
    }
    
    @Override
    public CartItemProvider get() {
        // Builds a new CartItemProvider on every call, and passes the config Provider itself
        // rather than a value read here.
        return newInstance((Clock) this.contextProvider.get(), (Clock) this.storeProvider.get(), this.clockProvider.get(), this.idProvider.get(), this.configProvider);
    }
}
