package app.threading;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AndroidComponentsProbe {

    /**
     * True only if the implementation class can be loaded; a missing class yields false.
     */
    public static boolean isComponentsAvailable() {
        try {
            // Looking the class up by name forces the implementation class to load.
            Class.forName("app.threading.AndroidComponentsImpl");
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    /**
     * Any failure during loading, lookup or construction is swallowed and yields null, so callers
     * must handle a null result.
     */
    public static AndroidDefaults createComponents() {
        try {
            // Looking the class up by name forces the implementation class to load.
            Class.forName("app.threading.AndroidComponentsImpl");
            // Needs a public no-argument constructor; the result is cast to AndroidDefaults, so
            // the class must extend it.
            Constructor<?> constructor = AndroidComponentsImpl.class.getConstructor();
            return (AndroidDefaults) constructor.newInstance();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Checks if the current environment has a main looper.
     */
    public static boolean isMainLooperAvailable() {
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooperMethod = looperClass.getDeclaredMethod("getMainLooper");
            // Static method, so the receiver is null.
            Object mainLooper = getMainLooperMethod.invoke(null);
            return mainLooper != null;
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
        }
        return false;
    }

}
