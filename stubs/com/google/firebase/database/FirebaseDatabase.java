/*
 * Stand-in for the Firebase Realtime Database client (not served here): a small working
 * replacement that answers from a JSON tree in a file on this machine instead of the server.
 * The file is the one named by the system property "firebase.database", by default
 * stubs/database.json.
 */
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }
}
