/*
 * Stand-in for the Firebase Realtime Database client: a path in the JSON tree of FirebaseDatabase.
 * Like the server, it answers on the main thread after the call has returned, and a value listener
 * stays attached, hearing the tree again on each change, until it is removed.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private static final Map<ValueEventListener, DatabaseReference> ATTACHED = new LinkedHashMap<>();
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(childPath);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        // Adding a listener to a second reference moves it here; Firebase would serve both.
        ATTACHED.put(listener, this);
        post(listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        // Detaches it from any reference, where Firebase detaches it from this one only.
        ATTACHED.remove(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        post(listener, false);
    }

    /** The host's side of the server: the file has changed, so each attached listener hears it. */
    public static void changed() {
        for (Map.Entry<ValueEventListener, DatabaseReference> attached : ATTACHED.entrySet()) {
            attached.getValue().post(attached.getKey(), true);
        }
    }

    /** The host's side of the server: a new run of the app, with no listener attached yet. */
    public static void detachAll() {
        ATTACHED.clear();
    }

    private void post(final ValueEventListener listener, final boolean attached) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (attached && ATTACHED.get(listener) != DatabaseReference.this) {
                    return;
                }
                String file = System.getProperty("firebase.database", "stubs/database.json");
                DataSnapshot snapshot;
                try {
                    snapshot = new DataSnapshot(new JSONTokener(
                            new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).nextValue());
                } catch (IOException | JSONException e) {
                    listener.onCancelled(new DatabaseError("cannot read " + file + ": " + e));
                    return;
                }
                for (String key : path) {
                    snapshot = snapshot.child(key);
                }
                listener.onDataChange(snapshot);
            }
        });
    }
}
