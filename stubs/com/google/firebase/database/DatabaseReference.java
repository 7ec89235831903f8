/*
 * Stand-in for the Firebase Realtime Database client: a path in the JSON tree of FirebaseDatabase.
 * Like the server, it answers on the main thread after the call has returned.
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
import java.util.List;

public class DatabaseReference {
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
        addListenerForSingleValueEvent(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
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
