// Stand-in for the Firebase Realtime Database (not served): reads the database from a local JSON file.
package com.google.firebase.database;

import java.util.Collections;

/**
 * The database is the JSON file named by the system property {@value #FILE_PROPERTY}
 * (default {@value #DEFAULT_FILE}, relative to the working directory). The file is read
 * again on every {@link Query#addValueEventListener(ValueEventListener)} call.
 */
public class FirebaseDatabase {

    public static final String FILE_PROPERTY = "firebase.database.file";
    public static final String DEFAULT_FILE = "stubs/firebase-database.json";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The root of the database. */
    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }
}
