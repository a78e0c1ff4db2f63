// Stand-in for Cloud Firestore: an in-process store of collections of documents.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    /**
     * Any path is accepted, unlike Firestore, which throws for a path with an even number of
     * segments.
     */
    public synchronized CollectionReference collection(String collectionPath) {
        return collections.computeIfAbsent(collectionPath, p -> new CollectionReference());
    }
}
