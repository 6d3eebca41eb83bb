/*
 * Supplies the StoreConfig from StoreModule.config() through one shared factory instance; get()
 * and the static getConfig() do the same lookup and throw NullPointerException if it returns null.
 */
package app.factories;

import dagger.internal.Factory;
import java.util.Objects;

public final class ConfigProvider implements Factory {
    
    public static ConfigProvider getInstance() {
        return InstanceHolder.instance;
    }
    
    public static StoreConfig getConfig() {
        return Objects.requireNonNull(StoreModule.config());
    }
    
    @Override
    public StoreConfig get() {
        return getConfig();
    }
    
    private abstract static class InstanceHolder {
        
        private final static ConfigProvider instance = new ConfigProvider();
    }
}
