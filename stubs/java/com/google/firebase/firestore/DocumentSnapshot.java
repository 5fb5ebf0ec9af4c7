package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/** Stand-in for a read document: see FirebaseFirestore. A missing one has no fields. */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getString(String field) {
        return data == null ? null : (String) data.get(field);
    }

    public Long getLong(String field) {
        return data == null ? null : (Long) data.get(field);
    }

    /** Sets the type's declared fields from the fields of the same names; absent ones keep their defaults. */
    public <T> T toObject(Class<T> type) {
        if (data == null) return null;
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                Object value = data.get(field.getName());
                if (value == null || Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                field.set(object, value);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't map a document to " + type.getName(), e);
        }
    }
}
