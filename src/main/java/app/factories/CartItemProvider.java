package app.factories;

import com.google.android.datatransport.runtime.time.Clock;

import javax.inject.Provider;

/**
 * Built by CartItemProviderFactory from two clocks, the store config, a Widget and a provider
 * that is kept and read later.
 */
public final class CartItemProvider {

    private final Clock clock;

    private final Clock storeClock;

    private final StoreConfig config;

    private final Widget widget;

    /**
     * A raw Provider, so what it hands out is untyped and must be cast by whoever reads it.
     */
    private final Provider configProvider;

    public CartItemProvider(Clock clock, Clock storeClock, StoreConfig config, Widget widget, Provider configProvider) {
        this.clock = clock;
        this.storeClock = storeClock;
        this.config = config;
        this.widget = widget;
        this.configProvider = configProvider;
    }
}
