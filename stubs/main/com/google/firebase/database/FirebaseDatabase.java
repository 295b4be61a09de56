// Stand-in for the Firebase Realtime Database client, which no registry here serves: the members
// the app calls, over one tree of values kept in memory.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * The whole database: each key holds a value or a Map of children.
     */
    public final Map<String, Object> tree = new LinkedHashMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }
}
