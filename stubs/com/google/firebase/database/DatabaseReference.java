// Replacement for Firebase Realtime Database's DatabaseReference: a slash-separated path into the
// tree that FirebaseDatabase holds. Objects are mapped to JSON by Gson.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> keys = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, String.join("/", keys) + "/" + path);
    }

    // Stores value at this path, replacing what was there; null removes it.
    public void setValue(Object value) {
        synchronized (database) {
            JsonObject node = database.root;
            for (String key : keys.subList(0, Math.max(0, keys.size() - 1))) {
                JsonElement next = node.get(key);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(key, next);
                }
                node = next.getAsJsonObject();
            }
            if (keys.isEmpty()) {
                for (String key : new ArrayList<>(node.keySet())) {
                    node.remove(key);
                }
            } else if (value == null) {
                node.remove(keys.get(keys.size() - 1));
            } else {
                node.add(keys.get(keys.size() - 1), new Gson().toJsonTree(value));
            }
        }
    }

    // Calls the listener once, on the main looper, with what is at this path now.
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (database) {
            JsonElement node = database.root;
            for (String key : keys) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
            }
            snapshot = new DataSnapshot(node == null ? null : node.deepCopy());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
