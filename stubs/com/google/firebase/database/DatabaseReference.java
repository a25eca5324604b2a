// Stand-in for Firebase Realtime Database (see FirebaseDatabase): a path into the in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = String.join("/", DataSnapshot.segments(path));
    }

    private static long lastPushKey;

    /** Keys may hold no '.', '#', '$', '[' or ']', as in the real database. */
    public DatabaseReference child(String path) {
        if (path.matches(".*[.#$\\[\\]].*")) {
            throw new IllegalArgumentException("Invalid database path: " + path);
        }
        return new DatabaseReference(database, this.path + "/" + path);
    }

    /** A child under a new key, later than every key that push made before it. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastPushKey = Math.max(System.currentTimeMillis(), lastPushKey + 1);
            return child(String.valueOf(lastPushKey));
        }
    }

    /** Stores the value here (null removes it), then tells the listeners at, above or under this path. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        String[] keys = DataSnapshot.segments(path);
        synchronized (database) {
            if (keys.length == 0) {
                database.root.clear();
                if (value instanceof Map) {
                    database.root.putAll((Map<String, Object>) FirebaseDatabase.normalize(value));
                }
            } else {
                Map<String, Object> node = database.root;
                for (int i = 0; i < keys.length - 1; i++) {
                    Object next = node.get(keys[i]);
                    if (!(next instanceof Map)) {
                        next = new LinkedHashMap<String, Object>();
                        node.put(keys[i], next);
                    }
                    node = (Map<String, Object>) next;
                }
                if (value == null) {
                    node.remove(keys[keys.length - 1]);
                } else {
                    node.put(keys[keys.length - 1], FirebaseDatabase.normalize(value));
                }
            }
        }
        for (Registration registration : new ArrayList<>(database.listeners)) {
            String other = registration.reference.path;
            if (related(path, other) || related(other, path)) {
                registration.deliver();
            }
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Registration registration = new Registration(this, listener);
        database.listeners.add(registration);
        registration.deliver();
        return listener;
    }

    /** The listener, added here, hears no more changes. */
    public void removeEventListener(ValueEventListener listener) {
        database.listeners.removeIf(registration -> registration.listener == listener && registration.reference.path.equals(path));
    }

    private static boolean related(String ancestor, String path) {
        return ancestor.isEmpty() || path.equals(ancestor) || path.startsWith(ancestor + "/");
    }

    static class Registration {
        final DatabaseReference reference;
        final ValueEventListener listener;

        Registration(DatabaseReference reference, ValueEventListener listener) {
            this.reference = reference;
            this.listener = listener;
        }

        /** Hands the listener the data at its path as it is now, on the main thread. */
        void deliver() {
            final DataSnapshot snapshot;
            synchronized (reference.database) {
                snapshot = new DataSnapshot(FirebaseDatabase.normalize(reference.database.root)).child(reference.path);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            });
        }
    }
}
