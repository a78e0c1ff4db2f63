// Stand-in for Cloud Firestore's DocumentReference.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final CollectionReference collection;
    private final String id;

    DocumentReference(CollectionReference collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns a completed task; Firestore's completes after the server write.
     */
    public Task<Void> delete() {
        synchronized (collection) {
            collection.documents.remove(id);
        }
        return Tasks.forResult(null);
    }
}
