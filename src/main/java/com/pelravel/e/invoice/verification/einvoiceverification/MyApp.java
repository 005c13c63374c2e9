/*
 * Runs once at application start, before any activity. It turns on the Firebase Realtime Database
 * disk cache and configures Remote Config. Remote Config gets 60-second fetch settings, defaults
 * for the update-check and contact-number keys, and a fetch that applies new values without
 * waiting.
 */
package com.pelravel.e.invoice.verification.einvoiceverification;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Persistence must be enabled before any other use of the database instance.
        // Application.onCreate is early enough for that, because MainActivity writes to the
        // database later.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60)
                .setFetchTimeoutInSeconds(60)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // These defaults are what Remote Config returns until a fetch has been activated, for
        // example when offline on first launch.
        Map<String, Object> defaultValue = new HashMap<>();
        defaultValue.put("force_update_required", false);
        defaultValue.put("force_update_current_version", "1.0");
        defaultValue.put("contact_mobile_number", "9000000000");
        firebaseRemoteConfig.setDefaultsAsync(defaultValue);
        // fetchAndActivate runs in the background and its result is not observed. Reads made
        // before it completes still see the defaults above.
        firebaseRemoteConfig.fetchAndActivate();
    }
}
