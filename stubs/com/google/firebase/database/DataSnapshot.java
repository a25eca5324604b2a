// Stand-in for Firebase Realtime Database (see FirebaseDatabase): a copy of the data at one path.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    private final Object value;

    /** Takes a value that nothing else holds: its maps are not copied again. */
    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(node);
    }

    /** Null where nothing is stored; a Long, Double, String, Boolean, or a Map for a subtree. */
    public Object getValue() {
        return FirebaseDatabase.normalize(value);
    }

    static String[] segments(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }
}
