/*
 * Supplies the int from StoreModule.versionCode() through one shared instance; get() boxes it to
 * Integer, and no null check is done because the value is primitive.
 */
package app.factories;

import dagger.internal.Factory;

public final class VersionCodeProvider implements Factory {
    
    public static VersionCodeProvider getInstance() {
        return InstanceHolder.instance;
    }
    
    public static int getVersionCode() {
        return StoreModule.versionCode();
    }
    
    @Override
    public Integer get() {
        return getVersionCode();
    }
    
    private abstract static class InstanceHolder {
        
        private final static VersionCodeProvider instance = new VersionCodeProvider();
    }
}
