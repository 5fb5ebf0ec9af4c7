package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

/** Stand-in for a Firestore document: see FirebaseFirestore. Every Source reads the same file. */
public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public CollectionReference collection(String id) {
        return new CollectionReference(FirebaseFirestore.normalize(path + "/" + id));
    }

    public Task<DocumentSnapshot> get() {
        return get(Source.DEFAULT);
    }

    public Task<DocumentSnapshot> get(Source source) {
        return FirebaseFirestore.read(documents -> new DocumentSnapshot(documents.get(path)));
    }
}
