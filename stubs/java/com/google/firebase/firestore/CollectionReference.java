/*
 * Collection reads come from the local JSON documents file, not a server.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for a Firestore collection: see FirebaseFirestore. */
public class CollectionReference {
    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(FirebaseFirestore.normalize(path + "/" + id));
    }

    /** Lists the documents directly under this collection's path. */
    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.read(documents -> {
            List<QueryDocumentSnapshot> found = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                String name = document.getKey();
                // levels/a counts under levels; levels/a/b/c does not.
                if (name.startsWith(path + "/") && name.indexOf('/', path.length() + 1) < 0) {
                    found.add(new QueryDocumentSnapshot(document.getValue()));
                }
            }
            return new QuerySnapshot(found);
        });
    }
}
