package com.google.firebase.firestore;

import java.util.Map;

/** Stand-in for a document found by a collection read: see FirebaseFirestore. */
public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(Map<String, Object> data) {
        super(data);
    }
}
