// Stand-in for Firebase Auth: anonymous sign-in succeeds at once and leaves a current user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public Task<AuthResult> signInAnonymously() {
        if (currentUser == null) currentUser = new FirebaseUser();
        return Tasks.forResult(new AuthResult() { });
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
