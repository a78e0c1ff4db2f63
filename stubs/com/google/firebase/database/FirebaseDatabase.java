// Stand-in for Firebase Realtime Database: values kept in process, listeners called on each change.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final Map<String, Object> values = new HashMap<>();
    final Map<String, List<ValueEventListener>> listeners = new HashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /**
     * Listeners run synchronously inside setValue, unlike the SDK, which delivers them later on
     * the main thread.
     */
    void notify(String path) {
        DataSnapshot snapshot = new DataSnapshot(values.get(path));
        for (ValueEventListener l : new ArrayList<>(listeners.getOrDefault(path, new ArrayList<>()))) {
            l.onDataChange(snapshot);
        }
    }
}
