// Stand-in for Firebase Realtime Database (see FirebaseDatabase): the in-memory database never fails.
package com.google.firebase.database;

public class DatabaseError {
}
