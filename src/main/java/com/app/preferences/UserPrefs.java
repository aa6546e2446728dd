/*
 * Persists objects as Gson JSON strings, and also longs, in a private preferences file. It keeps
 * the signed-in user in memory after the first read. updateLoggedInUser first sets that cache,
 * then writes it, then tells the listeners, so readers and listeners see the same object.
 */
package com.app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.UserModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user and the app's other saved values, kept in SharedPreferences. Listeners hear
 * of every update of the user.
 */
public class UserPrefs {

    public interface UserPrefsListener {
        void loggedInUserUpdate(UserModel userModel);
    }

    private static final String KEY_USER = "logged_in_user";

    private final SharedPreferences preferences;
    private final List<UserPrefsListener> listeners = new ArrayList<>();
    private UserModel loggedInUser;

    public UserPrefs(Context context) {
        preferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    public void addListener(UserPrefsListener listener) {
        // A listener that is already registered is skipped, so it is told only once per update.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UserPrefsListener listener) {
        listeners.remove(listener);
    }

    public UserModel getLoggedInUser() {
        if (loggedInUser == null) {
            // The stored JSON is parsed only while the cache is empty. When nothing is stored, the
            // result stays null and the read is repeated on the next call.
            loggedInUser = getObject(KEY_USER, UserModel.class);
        }
        return loggedInUser;
    }

    public void updateLoggedInUser(UserModel userModel) {
        loggedInUser = userModel;
        saveObject(KEY_USER, userModel);
        // The loop runs over a copy, so a listener can add or remove listeners while it is being
        // told.
        for (UserPrefsListener listener : new ArrayList<>(listeners)) {
            listener.loggedInUserUpdate(userModel);
        }
    }

    public <T> T getObject(String key, Class<T> cls) {
        String json = preferences.getString(key, null);
        return json == null ? null : new Gson().fromJson(json, cls);
    }

    public void saveObject(String key, Object value) {
        // A null value stores a null string, which Android treats as removing the key, so
        // getObject then returns null. apply writes in the background.
        preferences.edit().putString(key, value == null ? null : new Gson().toJson(value)).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
