package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for the Firestore client: the game's data server can't be had here, so every read is
 * answered from one JSON file of documents keyed by their paths. The file is the system property
 * "firestore.documents" (by default stubs/firestore.json); when it can't be read, every read
 * fails. Results are play-services Tasks, completed on the main thread after the caller has
 * returned. Whole numbers come back as Long, as Firestore's do.
 */
public class FirebaseFirestore {
    public static final String DOCUMENTS_PROPERTY = "firestore.documents";
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(normalize(path));
    }

    public DocumentReference document(String path) {
        return new DocumentReference(normalize(path));
    }

    /** Drops empty path segments, so "/levels//x" and "levels/x" name the same document. */
    static String normalize(String path) {
        StringBuilder normalized = new StringBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            if (normalized.length() > 0) normalized.append('/');
            normalized.append(segment);
        }
        return normalized.toString();
    }

    /** Reads the documents file afresh on the main thread and completes the task with the answer. */
    static <T> Task<T> read(Function<Map<String, Map<String, Object>>, T> answer) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                source.setResult(answer.apply(load()));
            } catch (IOException | JSONException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private static Map<String, Map<String, Object>> load() throws IOException, JSONException {
        String file = System.getProperty(DOCUMENTS_PROPERTY, "stubs/firestore.json");
        JSONObject all = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        Map<String, Map<String, Object>> documents = new HashMap<>();
        for (Iterator<String> paths = all.keys(); paths.hasNext(); ) {
            String path = paths.next();
            JSONObject fields = all.getJSONObject(path);
            Map<String, Object> data = new HashMap<>();
            for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
                String name = names.next();
                Object value = fields.get(name);
                data.put(name, value instanceof Integer ? Long.valueOf((Integer) value) : value);
            }
            documents.put(normalize(path), data);
        }
        return documents;
    }
}
