// Stand-in for Firebase Realtime Database's DatabaseReference.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public Task<Void> setValue(Object value) {
        database.values.put(path, value);
        database.notify(path);
        return Tasks.forResult(null);
    }

    // Called once with the current value and again on every change, as the SDK does.
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        listener.onDataChange(new DataSnapshot(database.values.get(path)));
        return listener;
    }
}
