// Stand-in for the Firebase Realtime Database (not served): the error given to ValueEventListener.onCancelled.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
