package app.threading;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

/**
 * Holds the logger and main-thread support; a single shared instance exists only when a
 * main looper is present.
 */
public abstract class AndroidDefaults {

    public final Logger logger;

    public final MainThreadSupport mainThreadSupport;

    public AndroidDefaults(Logger logger, MainThreadSupport mainThreadSupport) {
        this.logger = logger;
        this.mainThreadSupport = mainThreadSupport;
    }

    // Created once, and only when a main looper exists.
    private static final AndroidDefaults instance = AndroidComponentsProbe.isMainLooperAvailable()
            ? AndroidComponentsProbe.createComponents() : null;

    /**
     * False off a main looper or when the components could not be created.
     */
    public static boolean isAvailable() {
        return instance != null;
    }

    /**
     * May return null; check isAvailable first.
     */
    public static AndroidDefaults getInstance() {
        return instance;
    }

}
