// Stand-in for the Firebase Realtime Database (not served): a location in the local JSON database.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, null, null);
    }

    /** The location at {@code path} below this one; "a/b" goes down two levels. */
    public DatabaseReference child(String path) {
        List<String> childPath = new ArrayList<>(getPath());
        childPath.addAll(splitPath(path));
        return new DatabaseReference(Collections.unmodifiableList(childPath));
    }
}
