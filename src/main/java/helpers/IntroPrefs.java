/*
 * Stores one boolean flag in a private "intro" preferences file. isFirstTimeLaunch reads true
 * until setFirstTimeLaunch(false) has been applied.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the intro slides were already shown.
 */
public class IntroPrefs {

    private final SharedPreferences prefs;

    public IntroPrefs(Context context) {
        prefs = context.getSharedPreferences("intro", Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean firstTime) {
        // apply writes asynchronously, but later reads see the new value at once.
        prefs.edit().putBoolean("isFirstTimeLaunch", firstTime).apply();
    }

    public boolean isFirstTimeLaunch() {
        return prefs.getBoolean("isFirstTimeLaunch", true);
    }
}
