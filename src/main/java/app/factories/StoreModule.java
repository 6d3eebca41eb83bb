package app.factories;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The values the singleton providers beside it hand out.
 */
public final class StoreModule {

    /**
     * Holds only static methods, so the constructor is private and never called.
     */
    private StoreModule() {
    }

    public static StoreConfig config() {
        return new StoreConfig();
    }

    public static String packageName() {
        return "com.elvevo.elvevo";
    }

    public static int versionCode() {
        return 1;
    }

    /**
     * The installed app's version name, or null when the package manager has none.
     */
    public static String versionName(Context context) {
        try {
            // Flags 0 ask for the basic package info only, which already carries versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
