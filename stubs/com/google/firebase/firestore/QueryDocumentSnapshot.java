// Stand-in for Cloud Firestore's QueryDocumentSnapshot: reads a copy of the kept map.
package com.google.firebase.firestore;

import java.util.Date;
import java.util.Map;

public class QueryDocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    QueryDocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Object get(String field) {
        return data.get(field);
    }

    public String getString(String field) {
        return (String) data.get(field);
    }

    public Boolean getBoolean(String field) {
        return (Boolean) data.get(field);
    }

    // Firestore keeps whole numbers as 64-bit, so an int that was added reads back as a Long.
    public Long getLong(String field) {
        Number n = (Number) data.get(field);
        return n == null ? null : n.longValue();
    }

    public Date getDate(String field) {
        return (Date) data.get(field);
    }
}
