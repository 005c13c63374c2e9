/*
 * Stand-in for the Firebase Remote Config client, which the registries here don't serve and
 * whose server can't be reached: it answers from the defaults it was given. There is no server,
 * so fetching activates nothing new.
 */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    private static final Pattern BOOLEAN_TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The settings pace fetches from the server; there is none. */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    /** Replaces the defaults with these. */
    public synchronized void setDefaultsAsync(Map<String, Object> defaultsMap) {
        // Applies at once and returns nothing, where the library returns a Task.
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /** No server answers, so the defaults stay the active values. */
    public void fetchAndActivate() {
    }

    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return BOOLEAN_TRUE.matcher(getString(key)).matches();
    }
}
