/*
 * Stand-in for the Firebase Realtime Database client, which the registries here don't serve and
 * whose server can't be reached: one database per process, kept in memory as a tree of maps.
 * Nothing is sent anywhere.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Map<String, Object> root = new LinkedHashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Nothing outlives the process here, so there is no disk cache to turn on. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public DatabaseReference getReference(String path) {
        // Paths are not checked here; the library throws DatabaseException on characters such as .
        // # $ [ ].
        return new DatabaseReference(this, path);
    }
}
