// Stand-in for Cloud Firestore's CollectionReference: keeps documents in insertion order.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectionReference {
    final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
    private int nextId = 1;

    CollectionReference() {
    }

    public synchronized Task<DocumentReference> add(Map<String, Object> data) {
        // Ids come out as doc1, doc2 and so on, unlike Firestore's random 20-character auto-ids.
        String id = "doc" + nextId++;
        documents.put(id, new HashMap<>(data));
        return Tasks.forResult(new DocumentReference(this, id));
    }

    public synchronized Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        // Results follow insertion order, whereas Firestore orders query results by document id.
        for (Map.Entry<String, Map<String, Object>> e : documents.entrySet()) {
            result.add(new QueryDocumentSnapshot(new DocumentReference(this, e.getKey()), new HashMap<>(e.getValue())));
        }
        return Tasks.forResult(new QuerySnapshot(result));
    }
}
