/*
 * Supplies the package name string from StoreModule.packageName() through one shared instance held
 * in a nested holder class; a null result makes getPackageName() and get() throw
 * NullPointerException.
 */
package app.factories;

import dagger.internal.Factory;
import java.util.Objects;

public final class PackageNameProvider implements Factory {
    
    public static PackageNameProvider getInstance() {
        return InstanceHolder.instance;
    }
    
    public static String getPackageName() {
        return Objects.requireNonNull(StoreModule.packageName());
    }
    
    @Override
    public String get() {
        return getPackageName();
    }
    
    private abstract static class InstanceHolder {
        
        private final static PackageNameProvider instance = new PackageNameProvider();
    }
}
