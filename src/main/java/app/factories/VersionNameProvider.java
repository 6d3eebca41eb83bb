/*
 * Supplies a version name string, resolving a Context from the injected provider on each get()
 * call and passing it to StoreModule.versionName. A null result throws NullPointerException from
 * getVersionName.
 */
package app.factories;

import android.content.Context;

import dagger.internal.Factory;
import java.util.Objects;
import javax.inject.Provider;

public final class VersionNameProvider implements Factory {
    
    private final Provider contextProvider;
    
    public VersionNameProvider(Provider contextProvider)  {
        this.contextProvider = contextProvider;
    }
    
    public static VersionNameProvider create(Provider contextProvider) {
        return new VersionNameProvider(contextProvider);
    }
    
    public static String getVersionName(Context context) {
        return Objects.requireNonNull(StoreModule.versionName(context));
    }
    
    @Override
    public String get() {
        // The cast assumes the provider yields a Context; any other type throws
        // ClassCastException.
        return getVersionName((Context) this.contextProvider.get());
    }
}
