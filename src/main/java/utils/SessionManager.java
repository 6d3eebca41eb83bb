/*
 * Wraps the private "myloginapp" preferences with a login flag and the user serialised by Gson.
 * saveUser and getUser round-trip the user through JSON, and logout removes both keys.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvevo.elvevo.controller.model.User;
import com.google.gson.Gson;

/**
 * Keeps the logged-in user in the "myloginapp" preferences, as JSON.
 */
public class SessionManager {

    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("isLoggedIn", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("isLoggedIn", loggedIn).apply();
    }

    public void saveUser(User user) {
        prefs.edit().putString("user", new Gson().toJson(user)).apply();
    }

    public User getUser() {
        // With no saved user the stored string is null, and Gson returns null for it.
        return new Gson().fromJson(prefs.getString("user", null), User.class);
    }

    public void logout() {
        prefs.edit().remove("user").remove("isLoggedIn").apply();
    }
}
