// Stand-in for the Firebase Realtime Database client: a path in the in-memory tree of
// FirebaseDatabase. Writes complete at once; Task listeners run on the main thread as on a device.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class DatabaseReference {
    private static final AtomicLong PUSH_COUNT = new AtomicLong();

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = name;
        return new DatabaseReference(database, childPath);
    }

    /**
     * A child under a new key on every call; keys sort in the order they were made.
     */
    public DatabaseReference push() {
        return child(String.format("%013d-%08d", System.currentTimeMillis(), PUSH_COUNT.incrementAndGet()));
    }

    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            Map<String, Object> node = database.tree;
            for (int i = 0; i < path.length - 1; i++) {
                Object next = node.get(path[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(path[i], next);
                }
                node = (Map<String, Object>) next;
            }
            node.put(path[path.length - 1], value);
        }
        return Tasks.forResult(null);
    }
}
