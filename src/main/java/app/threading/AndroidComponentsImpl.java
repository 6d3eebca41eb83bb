package app.threading;

import org.greenrobot.eventbus.android.AndroidLogger;

/**
 * The implementation AndroidComponentsProbe loads by name: EventBus's Android logger and the
 * main-looper thread support.
 */
public class AndroidComponentsImpl extends AndroidDefaults {

    /**
     * Takes no arguments, so it can be built from its class name alone; logs under "EventBus".
     */
    public AndroidComponentsImpl() {
        super(new AndroidLogger("EventBus"), new AndroidMainThreadSupport());
    }

}
